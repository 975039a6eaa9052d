/*
 * Declares a final class with no fields, methods or explicit constructors.
 */
package com.velvabex.gametools;

public final class UnityProxy {
}
