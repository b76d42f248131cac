/*
 * Renders an HTML logout page into the response. A SsoLogoutProperties is filled with the current
 * time, the result message, the SSO_USER_CODE header, the trace id when one exists, and a logout
 * URL. The URL is built from SsoOAuth2Properties: each "{name}" placeholder is replaced by the
 * matching property value, then a redirctToUrl query parameter is added that points back to this
 * application's /sso/redirect/<app name> path. The template output is written as UTF-8 text/html.
 */
package com.calnelor.delivery.cloud.tax.api.component;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.component.SsoLogoutTemplateHandler;
import com.calnelor.delivery.cloud.common.properties.SsoLogoutProperties;
import com.calnelor.delivery.cloud.common.util.DateUtils;
import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.common.util.TraceUtils;
import com.calnelor.delivery.cloud.common.util.WebUtils;
import com.calnelor.delivery.cloud.secure.properties.SsoOAuth2Properties;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.stereotype.Component;
import org.springframework.web.util.UriComponentsBuilder;

@Component
public class SsoLogoutWriter {
    private static final Logger log = LoggerFactory.getLogger(SsoLogoutWriter.class);

    @Autowired
    private SsoOAuth2Properties ssoOAuth2Properties;

    @Autowired
    private SsoLogoutTemplateHandler ssoLogoutTemplateHandler;

    public void logoutTo(final HttpServletRequest request, HttpServletResponse response, AjaxResult ajaxResult) throws IOException {
        SsoLogoutProperties ssoLogoutProperties = new SsoLogoutProperties();
        ssoLogoutProperties.setCurrTime(DateUtils.format());
        ssoLogoutProperties.setMessage(ajaxResult.getMessage());
        // getHeader returns null when the header is missing, so userCode may be null.
        ssoLogoutProperties.setUserCode(request.getHeader("SSO_USER_CODE"));

        TraceUtils.getTraceId().ifPresent(ssoLogoutProperties::setTraceId);

        String sLogoutUrl = ssoOAuth2Properties.getLogoutUrl();
        // A blank or null logout URL skips all rewriting and goes to the template unchanged.
        if(StringUtils.isNotBlank(sLogoutUrl)){
            // BeanMap exposes every bean property of SsoOAuth2Properties as a name and value. For
            // example, a property x with value "y" turns "…?p={x}" into "…?p=y"; placeholders
            // whose property is null stay literal.
            Set<Map.Entry<String, String>> entrySet = BeanMap.create(ssoOAuth2Properties).entrySet();
            for(Map.Entry<String, String> entry : entrySet){
                if(null == entry.getValue()){
                    continue;
                }
                sLogoutUrl = sLogoutUrl.replace("{"+entry.getKey()+"}", entry.getValue());
            }

            // Builds the return address from the gateway origin URI, or from the request URL if
            // there is none. The path becomes /sso/redirect/<app name>, and the state and code
            // parameters are removed so they are not carried back.
            String redirctToUrl = UriComponentsBuilder.fromUriString(WebUtils.getGwOriginUri(request).orElseGet(() -> request.getRequestURL().toString()))
                .replacePath("/sso/redirect/"+ SpringUtils.getAppName())
                .replaceQueryParam("state").replaceQueryParam("code")
                .build().toUriString();
            // replaceQueryParam overwrites any existing redirctToUrl. encode then escapes the
            // nested URL's characters that are not allowed inside a query value.
            sLogoutUrl = UriComponentsBuilder.fromUriString(sLogoutUrl)
                .replaceQueryParam("redirctToUrl", redirctToUrl)
                .encode(StandardCharsets.UTF_8).build()
                .toUriString();
        }
        ssoLogoutProperties.setLogoutUrl(sLogoutUrl);
        // Content type and UTF-8 encoding must be set before getWriter, or the writer would use
        // the container's default charset.
        response.setContentType("text/html");
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        response.getWriter().write(ssoLogoutTemplateHandler.doRender(ssoLogoutProperties));

    }


}
