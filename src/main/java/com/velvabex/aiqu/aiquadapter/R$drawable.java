/*
 * Lists drawable names as non-final static int fields, so any code can reassign them, while the
 * private constructor keeps the class from being instantiated. The values rise in listing order,
 * and the wancms_ entries are consecutive, from wancms_color_selector at 2131165298 to
 * wancms_splash_p at 2131165312.
 */
package com.velvabex.aiqu.aiquadapter;

public final class R$drawable {
  public static int ic_launcher_background = 2131165273;

  public static int ic_launcher_foreground = 2131165274;

  public static int round_5_dp = 2131165290;

  public static int wancms_color_selector = 2131165298;

  public static int wancms_corner_10dp = 2131165299;

  public static int wancms_corner_5dp = 2131165300;

  public static int wancms_float = 2131165301;

  public static int wancms_ic_alipay = 2131165302;

  public static int wancms_ic_back = 2131165303;

  public static int wancms_ic_ptb = 2131165304;

  public static int wancms_ic_voucher = 2131165305;

  public static int wancms_ic_wechat = 2131165306;

  public static int wancms_indicator = 2131165307;

  public static int wancms_selector = 2131165308;

  public static int wancms_selector_false = 2131165309;

  public static int wancms_selector_true = 2131165310;

  public static int wancms_splash_lan = 2131165311;

  public static int wancms_splash_p = 2131165312;

  private R$drawable() {}
}
