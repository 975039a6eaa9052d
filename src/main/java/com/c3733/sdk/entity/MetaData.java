package com.c3733.sdk.entity;

/**
 * 平台注册信息: HS_APPID, HS_AGENT, HS_CLIENTID and HS_CLIENTKEY
 */
public class MetaData {
    public int appid;
    public String agentid;
    public int clientId;
    public String clientKey;
}
