/*
 * Eight non-final static int fields named after strings, listed in ascending value order; the
 * private constructor keeps the class from being instantiated.
 */
package com.velvabex.aiqu.aiquadapter;

public final class R$string {
  public static int action_settings = 2131558427;

  public static int app_name = 2131558429;

  public static int first_fragment_label = 2131558431;

  public static int hello_first_fragment = 2131558433;

  public static int hello_second_fragment = 2131558434;

  public static int next = 2131558435;

  public static int previous = 2131558436;

  public static int second_fragment_label = 2131558439;

  private R$string() {}
}
