/*
 * Empty abstract base type for event trackers, declaring no members.
 */
package com.velvabex.gametools.analytics;

public abstract class EventTracker {
}
