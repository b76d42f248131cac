/*
 * Plain mutable holder for a PaaS user together with its nested tenant and account records. Lombok
 * supplies a no-argument constructor, getters and setters, and with chain = false the setters
 * return void.
 */
package com.calnelor.delivery.cloud.tax.usercenter.domain;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

@NoArgsConstructor
@Getter
@Setter
@Accessors(chain = false)
public class PaaSUserBean {
    private String id;
    private String tenantId;
    private String tenantCode;
    private String tenantName;
    private String accountId;
    private String userName;
    private String userCode;
    private String userNumber;
    private String userPhone;
    private String userSex;
    private String userEmailAddr;
    private String userIdCard;
    private Date userPeriodTime;
    private String userWorkTel;
    /**
     * Both status fields are boxed, so a missing value stays null and is not read as 0.
     */
    private Long activeStatus;
    private Long status;
    private Date createTime;
    private String createrId;
    private String createrName;
    private String updaterName;
    private Date updateTime;
    private String contactAddr;
    private PaaSAccountBean account;
    private PaaSTenantBean tenant;
    /**
     * This field is a primitive, so a bean that never has it set reports 0.
     */
    private int cachedExtraInfoDimension;
    private List<String> hostCompanies;
    /**
     * Boxed Boolean flags have three states, so callers must handle null as well as true and
     * false.
     */
    private Boolean mock;
    private Boolean admin;

    @NoArgsConstructor
    @Getter
    @Setter
    @Accessors(chain = false)
    public static class PaaSTenantBean {
        private String tenantId;
        private String tenantName;
        private String tenantCode;
        private String tenantDesc;
        private String operateReason;
        private String tenantLogo;
        /**
         * The tenant status is a primitive int, unlike the user's Long status, so an unset tenant
         * reads as 0 and never as null.
         */
        private int status;
        private Date createTime;
        private String createrId;
        private String createrName;
        private String updaterId;
        private String updaterName;
        private Date updateTime;
    }

    @NoArgsConstructor
    @Getter
    @Setter
    @Accessors(chain = false)
    public static class PaaSAccountBean {
        private String accountId;
        private String email;
        private String password;
        private String telPhone;
        private Long status;
        private String username;
        private String salt;
        private Date createTime;
        private String createrId;
        private String createrName;
        private String updaterId;
        private String updaterName;
        private Date updateTime;
        /**
         * These flags and passwdLength are primitives, so they default to false and 0 when the
         * source gives no value.
         */
        private boolean changePasswordFlag;
        private boolean doubleAuthFlag;
        private boolean bindAuthFlag;
        private int passwdLength;
    }
}
