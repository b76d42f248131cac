/*
 * Wraps a body map in an ESBRequest with a bizTransactionId, posts it as JSON through
 * ExternalRestClient and turns the ESB's answer into a ViewResult that carries the parsed
 * ESBResponse. The url comes from the delivery.cloud.cqp.esb settings through the setter. Each
 * call goes through the same steps: check the url, build and serialise the envelope, post, then
 * judge the answer. A transport failure maps to a retry result so callers can queue the call
 * again. A received answer is judged only by its head code.
 */
package com.calnelor.delivery.cloud.cqp.esb.support;

import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.client.ExternalRestClient;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.common.util.UUIDUtils;
import com.calnelor.delivery.cloud.cqp.esb.domain.ESBRequest;
import com.calnelor.delivery.cloud.cqp.esb.domain.ESBResponse;

import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;

/**
 * 请求ESB: posts the map as body of an ESB request报文 to {url}/{module} and reads the ESB answer.
 * A failed call (no answer, error status) gives a retry result, an answer whose head code is not
 * 200 a failure.
 */
@Component
@ConfigurationProperties(prefix = "delivery.cloud.cqp.esb")
public class CqpEsbClient {

    private static final Logger log = LoggerFactory.getLogger(CqpEsbClient.class);

    /**
     * ESB地址, the module is appended as path
     */
    private String url;

    /**
     * The client reports a failed call as a ViewResult instead of throwing, and the isOk check
     * below relies on that.
     */
    @Autowired
    private ExternalRestClient externalRestClient;

    /**
     * With a new bizTransactionId.
     */
    public ViewResult<ESBResponse> post(String module, Map<String, Object> body) {
        // Callers that must resend under the same bizTransactionId, for example on a retry, use
        // the three-argument overload instead.
        return post(module, body, UUIDUtils.uuid32());
    }

    public ViewResult<ESBResponse> post(String module, Map<String, Object> body, String txId) {
        // The url is checked on every call, not at startup. A missing setting then gives a
        // validate-failed result rather than a retry result, which callers can tell apart from a
        // transport failure.
        if (StringUtils.isBlank(url)) {
            return ViewResult.validateFailed("[请求ESB]失败,原因：没有配置ESB地址");
        }
        ESBRequest esbRequest = new ESBRequest();
        esbRequest.getRequest().getHead().setBizTransactionId(txId);
        esbRequest.getRequest().setBody(JsonUtils.getObjectMapper().valueToTree(body));
        String jsonBody = JsonUtils.toJson(esbRequest);
        log.debug("===> [请求ESB]{} -> {}", module, jsonBody);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setContentType(MediaType.APPLICATION_JSON);
        // The module is joined with one slash: url "U" and module "M" post to "U/M".
        ViewResult<String> viewResult = externalRestClient.postForObject(url + "/" + module, new HttpEntity<>(jsonBody, httpHeaders), String.class);
        // Any failure of the call itself, such as no answer or an error status, becomes retryWith,
        // and the client's message is kept.
        if (!viewResult.isOk()) {
            log.warn("<=== [请求ESB]{} 失败 -> {}", module, viewResult.getMessage());
            return ViewResult.retryWith("[请求ESB]失败,原因：" + viewResult.getMessage());
        }
        log.debug("<=== [请求ESB]{} 响应 -> {}", module, viewResult.getData());
        // When toBean yields nothing, an empty ESBResponse is used instead. Its head code is null,
        // so the answer counts as a failure with the default message instead of throwing.
        ESBResponse esbResponse = JsonUtils.toBean(viewResult.getData(), ESBResponse.class).orElseGet(ESBResponse::new);
        ESBResponse.Head head = esbResponse.getResponse().getHead();
        // Objects.equals tolerates a null code, so an answer without a code is not ok.
        boolean ok = Objects.equals(ResultCode.SUCCESS.getCode(), head.getCode());
        // The ESB's own head message wins and the default text is used only when it is blank. The
        // whole esbResponse is the data in both outcomes, so a caller can read the body even on
        // failure.
        return ViewResult.of(ok ? ResultCode.SUCCESS : ResultCode.FAILED, StringUtils.blankToDefault(head.getMessage(), ok ? "ESB接收成功" : "ESB未接收"), esbResponse);
    }

    public String getUrl() {
        return url;
    }

    /**
     * Spring calls this setter when it binds delivery.cloud.cqp.esb.url to the component.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
