/*
 * Holds the string keys under which values are saved in GTStorage; the class is abstract and holds
 * only constants. Changing a value leaves data already stored under the old key unread.
 */
package com.velvabex.gametools.storage;

public abstract class StorageKey {

    public static final String DISTRIBUTION_CHANNEL = "INTERNAL_DISTRIBUTION_CHANNEL";
    public static final String OPEN_ID = "INTERNAL_STORAGE_OPEN_ID";
    public static final String PRIVACY_POLICY = "PRIVACY_POLICY";

    public static final String CADPA_TIP = "INTERNAL_CADPA_TIP";

    public static final String AVATAR_URL = "INTERNAL_STORAGE_AVATAR_URL";
    public static final String NICKNAME = "INTERNAL_STORAGE_NICKNAME";
    public static final String UNION_ID = "INTERNAL_STORAGE_UNION_ID";
    public static final String USERID = "INTERNAL_STORAGE_USERID";
    public static final String APPID = "INTERNAL_STORAGE_APPID";
}
