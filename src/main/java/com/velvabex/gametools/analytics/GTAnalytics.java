package com.velvabex.gametools.analytics;

/**
 * 统计信息
 */
public final class GTAnalytics {
}
