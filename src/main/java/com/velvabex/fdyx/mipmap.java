/*
 * Holds integer resource ids for the launcher and wsdk_icon images.
 */
package com.velvabex.fdyx;

final class mipmap {
    public static final int ic_launcher = 2131492864;
    public static final int wsdk_icon = 2131492865;
}
