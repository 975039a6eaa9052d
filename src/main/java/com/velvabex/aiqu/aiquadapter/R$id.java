/*
 * Declares thirty-one non-final static int fields named after views, with a private constructor so
 * no instance can exist. The fields appear in ascending value order, which here also matches
 * alphabetical name order.
 */
package com.velvabex.aiqu.aiquadapter;

public final class R$id {
  public static int body = 2131230785;

  public static int btn = 2131230787;

  public static int btn_change = 2131230788;

  public static int btn_charge = 2131230789;

  /**
   * The prefixes group the names: btn_ for buttons, et_ for edit fields, iv_ for images, ll_ for
   * linear layouts and tv_ for text views, matching how the names are spelled.
   */
  public static int btn_exit = 2131230791;

  public static int btn_login = 2131230792;

  public static int btn_logout = 2131230793;

  public static int btn_register = 2131230794;

  public static int et_id = 2131230817;

  public static int et_name = 2131230818;

  public static int et_password = 2131230819;

  public static int et_username = 2131230820;

  public static int iv = 2131230835;

  public static int iv_agree = 2131230836;

  public static int iv_back = 2131230837;

  public static int iv_float = 2131230838;

  public static int iv_select = 2131230839;

  public static int ll_agree = 2131230844;

  public static int ll_window = 2131230845;

  public static int lv = 2131230846;

  public static int tv_agreement = 2131230924;

  public static int tv_amount = 2131230925;

  public static int tv_extra = 2131230926;

  public static int tv_login = 2131230927;

  public static int tv_name = 2131230928;

  public static int tv_price = 2131230929;

  public static int tv_privacy = 2131230930;

  public static int tv_register = 2131230931;

  public static int tv_title = 2131230932;

  public static int tv_username = 2131230933;

  public static int wv = 2131230945;

  private R$id() {}
}
