/*
 * One non-final static int field; the private constructor blocks instances.
 */
package com.velvabex.aiqu.aiquadapter;

public final class R$xml {
  public static int network_security_config = 2131755008;

  private R$xml() {}
}
