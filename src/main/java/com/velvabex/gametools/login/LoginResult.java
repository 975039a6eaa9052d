/*
 * A plain holder for what a login adapter reports back; every field starts as an empty string, not
 * null.
 */
package com.velvabex.gametools.login;

public class LoginResult {
    public String  openid = "";
    public String unionid = "";
    public String nickname = "";
    public String avatar = "";
    public String msg = "";
    public String code = "";
    public String qrcodeImagePath = "";
}
