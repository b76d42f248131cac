/*
 * Sends a JSON body to a configured URL, turns the HTTP outcome into an AjaxResult, and reports
 * that outcome to ISealedMessageCallback.ack. doPost(String, Object) looks up a Config by key and
 * hands off to doPost(Config, Object). That method wraps executeRequest: it acknowledges the
 * result's isOk flag and message, or acknowledges false with the root-cause message when anything
 * is thrown. executeRequest also records the raw response body, or the root-cause stack trace, on
 * the current AopOp taken from AopOpStackHandler.
 */
package com.calnelor.delivery.cloud.tax.api.component;

import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpStackHandler;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.client.ExternalRestClient;
import com.calnelor.delivery.cloud.common.util.ExceptionUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.tax.api.properties.DispatchBusProperties;
import com.calnelor.delivery.cloud.tax.api.service.ISealedMessageCallback;

import java.util.Optional;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@ConditionalOnProperty(prefix ="delivery.cloud.commons.dispatch.bus" , name = "enabled", havingValue = "true", matchIfMissing = true)
public class DispatchBusRestClient {

  @Autowired
  private ExternalRestClient externalRestClient;

  @Autowired
  private DispatchBusProperties dispatchBusProperties;

  @Autowired
  private ISealedMessageCallback iSealedMessageCallback;

  /**
   * 请求总线, 调用成功时,无论业务是否成功,ViewResult.ok(...), 业务结果请根据code&message判断
   */
  @AopOp(operateType = AopOpOperateType.DISPATCH, keyword = "#{#p0}")
  public AjaxResult doPost(String configKey, Object body) {
    log.debug("dispatch bus config key -> {}", configKey);
    // An unknown key gives a null config, which executeRequest turns into a validateFailed result
    // instead of an exception.
    DispatchBusProperties.Config config = dispatchBusProperties.getConfig().get(configKey);
    return doPost(config, body);
  }

  @AopOp(operateType = AopOpOperateType.DISPATCH, keyword = "#{#p0.url}")
  public AjaxResult doPost(DispatchBusProperties.Config config, Object body){
    AjaxResult ajaxResult;
    try {
      ajaxResult = executeRequest(config, body);
      // ack runs on every path that returns normally, including failure results built by
      // executeRequest.
      iSealedMessageCallback.ack(ajaxResult.isOk(), ajaxResult.getMessage());
    } catch (Throwable e) {
      ajaxResult = ViewResult.of(e);
      // The callback learns of the failure before ExceptionUtils.rethrow is called, so the
      // ViewResult built from the exception only matters if rethrow returns.
      iSealedMessageCallback.ack(false, ExceptionUtils.getRootCauseMessage(e));
      ExceptionUtils.rethrow(e);
    }
    return ajaxResult;
  }

  private AjaxResult executeRequest(DispatchBusProperties.Config config, Object body) {
    if(config == null){
      return ViewResult.validateFailed("[请求总线]失败,原因：没有配置调用属性");
    }
    log.debug("===> [请求总线]地址 -> {}", config.getUrl());
    String jsonBody = JsonUtils.toJson(body);
    // Configured headers are used when present; otherwise an empty HttpHeaders is created, and the
    // JSON content type is set on whichever object was chosen.
    HttpHeaders httpHeaders = Optional.ofNullable(config.getHeaders()).orElseGet(HttpHeaders::new);
    // The guard skips building the single-value header map when debug logging is off.
    if(log.isDebugEnabled()){
      log.debug("===> [请求总线]请求头 -> {}", httpHeaders.toSingleValueMap());
      log.debug("===> [请求总线]请求体 -> {}", jsonBody);
    }
    httpHeaders.setContentType(MediaType.APPLICATION_JSON);
    HttpEntity<String> requestEntity = new HttpEntity<>(jsonBody, httpHeaders);
    ViewResult<String> esbViewResult = externalRestClient.postForObject(config.getUrl(), requestEntity, String.class);
    if(esbViewResult.isOk()){
      String esbRespData = esbViewResult.getData();
      log.debug("<=== [请求总线]响应体 -> {}", esbRespData);
      // On success the raw response string becomes the return value of the enclosing operation
      // record, if one is on the stack.
      AopOpStackHandler.getOp().ifPresent(op -> op.setReturnValue(esbRespData));
      return esbViewResult;
    } else {
      Throwable throwable = ExceptionUtils.getRootCause(esbViewResult.getThrowable());
      log.warn("<=== [请求总线]失败 -> {}", esbViewResult.getMessage());
      // A root cause gives a retryable result carrying its localized message plus a stored stack
      // trace. With no throwable, the result is a plain failure that carries the client's message.
      if(null != throwable){
        AopOpStackHandler.getOp().ifPresent(op -> op.setStackTrace(ExceptionUtils.toStringRootCauseStackTrace(throwable)));
        return ViewResult.retryWith(throwable.getLocalizedMessage());
      } else {
        return ViewResult.failed("[请求总线]失败,原因："+esbViewResult.getMessage());
      }
    }
  }

}
