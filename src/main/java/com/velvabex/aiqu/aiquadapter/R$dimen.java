/*
 * Two non-final static int fields named after dimensions; the private constructor blocks
 * instantiation.
 */
package com.velvabex.aiqu.aiquadapter;

public final class R$dimen {
  public static int fab_margin = 2131099738;

  public static int x_1 = 2131099769;

  private R$dimen() {}
}
