package com.calnelor.delivery.cloud.secure.oauth;

import java.security.PublicKey;

/**
 * 公钥获取接口
 *
 * @see com.calnelor.delivery.cloud.secure.component.AuthCenterPublicKey
 */
@FunctionalInterface
public interface OAuth2PublicKey {

    /**
     * @return return the public key
     */
    PublicKey getPublicKey();
}
