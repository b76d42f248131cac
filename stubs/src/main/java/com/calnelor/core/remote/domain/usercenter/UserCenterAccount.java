// Stand-in for the maker's remote-call data class UserCenterAccount.
package com.calnelor.core.remote.domain.usercenter;

import lombok.Data;

@Data
public class UserCenterAccount {

    private String userCode;

    private String userName;

    private String userNumber;

    private String status;

    private String userEmailAddr;

    private String userPhone;

    private String userSex;

    private UserAccount account = new UserAccount();

    @Data
    public static class UserAccount {

        private String accountId;

        private String telPhone;

        private String email;

        private Boolean enableSendMsg;

        private String openId;

        private String password;

        private Boolean randomPassword;

        private Integer status;

        private String type;

        private String username;
    }
}
