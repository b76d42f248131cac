package com.calnelor.delivery.cloud.common.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 全局参数
 */
@Configuration
@ConfigurationProperties(prefix = "delivery.cloud.global")
public class GlobalProperties {

    /**
     * Client credentials this service uses towards other services and actuators.
     */
    private ClientSecretProperties oauth = new ClientSecretProperties();

    /**
     * Package scanned for annotated endpoints.
     */
    private String basePackage = "com.calnelor.delivery.cloud";

    /**
     * Rows per DELETE ... LIMIT in batch removes; must be above 0.
     */
    private int removeBatchSize = 1000;

    /**
     * SSO logout page template, a file path or else a class path.
     */
    private String ssoLogoutHtml = "sso-logout.html";

    public ClientSecretProperties getOauth() {
        return oauth;
    }

    public void setOauth(ClientSecretProperties oauth) {
        this.oauth = oauth;
    }

    public String getBasePackage() {
        return basePackage;
    }

    public void setBasePackage(String basePackage) {
        this.basePackage = basePackage;
    }

    public int getRemoveBatchSize() {
        return removeBatchSize;
    }

    public void setRemoveBatchSize(int removeBatchSize) {
        this.removeBatchSize = removeBatchSize;
    }

    public String getSsoLogoutHtml() {
        return ssoLogoutHtml;
    }

    public void setSsoLogoutHtml(String ssoLogoutHtml) {
        this.ssoLogoutHtml = ssoLogoutHtml;
    }
}
