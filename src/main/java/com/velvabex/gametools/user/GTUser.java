package com.velvabex.gametools.user;

/**
 * The current player: the channel the app was packaged for, the login's OpenID and the game's
 * user id. All static, shared by every caller.
 */
public final class GTUser {
    public static String LaunchChannel;
    public static String OpenID;
    public static String UserID;
}
