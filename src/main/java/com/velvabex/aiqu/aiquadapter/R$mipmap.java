/*
 * Two non-final static int fields for launcher icons; instantiation is blocked.
 */
package com.velvabex.aiqu.aiquadapter;

public final class R$mipmap {
  public static int ic_launcher = 2131492864;

  public static int ic_launcher_round = 2131492865;

  private R$mipmap() {}
}
