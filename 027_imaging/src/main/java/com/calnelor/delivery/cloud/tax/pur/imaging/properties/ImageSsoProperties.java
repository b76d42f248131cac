/*
 * Binds the delivery.cloud.imaging.sso settings: the key used to check request signatures and a
 * flag that skips that check.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 影像系统认证参数
 */
@Configuration
@ConfigurationProperties(prefix = "delivery.cloud.imaging.sso")
public class ImageSsoProperties {

    /**
     * 签名校验密钥
     */
    private String checkCode;

    /**
     * debug，忽略验签
     */
    private boolean skipCheckSum;

    /**
     * The default key is set in application.yml (delivery.cloud.imaging.sso.check-code).
     */
    public void setCheckCode(final String checkCode) {
        this.checkCode = checkCode;
    }

    public void setSkipCheckSum(final boolean skipCheckSum) {
        // When true, signature checking is bypassed; the flag stays false if the property is
        // unset.
        this.skipCheckSum = skipCheckSum;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public boolean isSkipCheckSum() {
        return skipCheckSum;
    }
}
