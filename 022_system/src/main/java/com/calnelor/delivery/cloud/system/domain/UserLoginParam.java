/*
 * Holds the JSON body of /signIn as username, password and vcode, bound through the setters; any
 * field missing from the body stays null.
 */
package com.calnelor.delivery.cloud.system.domain;

/**
 * Login body of /signIn. The verification code is accepted but not checked.
 */
public class UserLoginParam {
    private String username;
    private String password;
    private String vcode;

    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(final String vcode) {
        this.vcode = vcode;
    }
}
