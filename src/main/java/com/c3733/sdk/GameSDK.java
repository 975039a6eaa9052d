package com.c3733.sdk;

import com.c3733.sdk.entity.MetaData;

/**
 * 平台SDK入口, holding the platform registration read from the manifest
 */
public final class GameSDK {
    private static final GameSDK defaultSDK = new GameSDK();

    private MetaData metaData;

    public static GameSDK defaultSDK() {
        return defaultSDK;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }
}
