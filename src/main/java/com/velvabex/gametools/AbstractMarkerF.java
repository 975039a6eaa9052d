/*
 * Declares an empty abstract class with no fields, methods or constructors of its own.
 */
package com.velvabex.gametools;

public abstract class AbstractMarkerF {
}
