/*
 * Issues tokens locally when the Spring Cloud LoadBalanced annotation is absent from the
 * classpath. The AuthenticationManager checks the credentials, and JwtCreator turns the resulting
 * user into an OAuth2Token carrying extra information from Oauth2UserEnhancer.
 * Oauth2AgentServiceRest carries the opposite condition, so only one of the two
 * IOauth2AgentService beans is created.
 */
package com.calnelor.delivery.cloud.system.service.impl;

import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.exception.ErrorCodeException;
import com.calnelor.delivery.cloud.permission.component.Oauth2UserDetails;
import com.calnelor.delivery.cloud.permission.component.Oauth2UserEnhancer;
import com.calnelor.delivery.cloud.secure.jjwt.JwtCreator;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2AdditionalInfo;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2Token;
import com.calnelor.delivery.cloud.system.service.IOauth2AgentService;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingClass;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
@ConditionalOnMissingClass("org.springframework.cloud.client.loadbalancer.LoadBalanced")
public class Oauth2AgentServiceImpl implements IOauth2AgentService {
    private static final Logger log = LoggerFactory.getLogger(Oauth2AgentServiceImpl.class);

    @Autowired
    private JwtCreator jwtCreator;

    @Autowired
    private AuthenticationManager authenticationManager;

    @Override
    public Optional<OAuth2Token> accessToken(String username, String password) {

        // With Spring Security, rejected credentials surface as an AuthenticationException thrown
        // here rather than as an empty result; only a null return maps to Optional.empty.
        Authentication authentication = authenticationManager.authenticate(new UsernamePasswordAuthenticationToken(username, password));
        if(authentication == null){
            return Optional.empty();
        }
        // The cast requires the authentication providers to put an Oauth2UserDetails in the
        // principal.
        Oauth2UserDetails oauth2UserDetails = (Oauth2UserDetails) authentication.getPrincipal();
        OAuth2AdditionalInfo additionalInfo = Oauth2UserEnhancer.toAdditionalInformation(oauth2UserDetails);
        return Optional.of(jwtCreator.newOAuth2Token(oauth2UserDetails, additionalInfo));
    }

    @Override
    public Optional<OAuth2Token> refreshToken(String refreshToken) {
        // Refresh is not supported locally; every call throws instead of returning.
        throw new ErrorCodeException(ResultCode.METHOD_NOT_IMPLEMENT);
    }
}
