/*
 * Request body for a password change: oldPsw is checked against the stored encoded password and
 * newPsw is encoded; the controller rejects the change if either is blank.
 */
package com.calnelor.delivery.cloud.system.domain;

public class PswParam {
    /**
     * 原密码
     */
    String oldPsw;
    /**
     * 新密码
     */
    String newPsw;

    public void setOldPsw(final String oldPsw) {
        this.oldPsw = oldPsw;
    }

    public void setNewPsw(final String newPsw) {
        this.newPsw = newPsw;
    }

    public String getOldPsw() {
        return oldPsw;
    }

    public String getNewPsw() {
        return newPsw;
    }
}
