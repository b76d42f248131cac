package com.calnelor.delivery.cloud.secure.oauth;

import java.util.Collection;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * User details carried in the token's additionalInfo claim and returned with the token.
 */
@NoArgsConstructor
@Getter
@Setter
public class OAuth2AdditionalInfo {

    private String userId;

    private String userName;

    private String nickName;

    /**
     * 角色ID列表
     */
    private Collection<String> roles;
}
