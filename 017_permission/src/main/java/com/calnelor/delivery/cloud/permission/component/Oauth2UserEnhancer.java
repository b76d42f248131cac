/*
 * Copies a logged-in user's id, name, nickname and roles into a new OAuth2AdditionalInfo.
 */
package com.calnelor.delivery.cloud.permission.component;

import com.calnelor.delivery.cloud.permission.entity.User;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2AdditionalInfo;

public class Oauth2UserEnhancer {

    public static OAuth2AdditionalInfo toAdditionalInformation(Oauth2UserDetails userDetails) {

        User user = userDetails.getUser();

        OAuth2AdditionalInfo additionalInfo = new OAuth2AdditionalInfo();
        // The numeric id is stored as its decimal string, e.g. 42 becomes "42".
        additionalInfo.setUserId(user.getUserId().toString());
        additionalInfo.setUserName(user.getUserName());
        additionalInfo.setNickName(user.getNickName());
        additionalInfo.setRoles(userDetails.getRoles());
        return additionalInfo;
    }
}
