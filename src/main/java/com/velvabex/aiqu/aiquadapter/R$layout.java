package com.velvabex.aiqu.aiquadapter;

/**
 * Eleven non-final static int fields named after layouts, whose values run consecutively from
 * wan_activity_splash to wancms_window; the private constructor prevents instances.
 */
public final class R$layout {
  public static int wan_activity_splash = 2131427373;

  public static int wancms_activity_charge = 2131427374;

  public static int wancms_activity_login = 2131427375;

  public static int wancms_activity_web = 2131427376;

  public static int wancms_dialog_auth = 2131427377;

  public static int wancms_dialog_exit = 2131427378;

  public static int wancms_item_pay_way = 2131427379;

  public static int wancms_view_float = 2131427380;

  public static int wancms_view_login = 2131427381;

  public static int wancms_view_register = 2131427382;

  public static int wancms_window = 2131427383;

  private R$layout() {}
}
