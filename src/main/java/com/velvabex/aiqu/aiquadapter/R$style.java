/*
 * Three non-final static int fields named after styles, with a private constructor.
 */
package com.velvabex.aiqu.aiquadapter;

public final class R$style {
  public static int AppTheme = 2131623941;

  public static int Theme_Wsdk_AppBarOverlay = 2131624203;

  public static int Theme_Wsdk_PopupOverlay = 2131624204;

  private R$style() {}
}
