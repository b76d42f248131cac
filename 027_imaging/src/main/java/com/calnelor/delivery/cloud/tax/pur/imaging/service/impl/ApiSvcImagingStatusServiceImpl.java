/*
 * Reports bill status changes to the imaging platform through the Janus client, and copies each
 * successful change into the local bill table. It also submits charge-backs to a BPM action that
 * carries a SaaS platform token. updateBillStatus runs a fixed sequence of before, send and after
 * hooks, each called through the injected self proxy so Spring advice wraps them. The before hook
 * can stop the chain, and the after hook writes locally only when the remote call succeeded. The
 * token comes from an internal login call and is held in a Guava loading cache built by the
 * constructor.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.calnelor.apollo.utils.JacksonUtil;
import com.calnelor.core.common.configuration.JanusConfig;
import com.calnelor.core.common.configuration.SaaSConfig;
import com.calnelor.core.common.domain.JanusRequest;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.common.utils.XHttpClientUtils;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.common.util.UUIDUtils;
import com.calnelor.delivery.cloud.tax.api.properties.JanusActionProperties;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ChargeBackRequest;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingStatusUpdate;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IApiSvcImagingStatusService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketBillMainService;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ImagingJanusClient;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.groovy.util.Maps;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ApiSvcImagingStatusServiceImpl implements IApiSvcImagingStatusService {

    private static final Logger log = LoggerFactory.getLogger(ApiSvcImagingStatusServiceImpl.class);
    private static final int UIA_SIGN_CACHE_DURATION = 5;
    private final String SAAS_INTERNAL_LOGIN_URL = "/api/internal/login";

    @Autowired
    private JanusConfig janusConfig;

    @Autowired
    private ImagingJanusClient imagingJanusClient;

    @Autowired
    private JanusActionProperties janusActionProperties;

    /**
     * This bean's own proxy. The hook methods are invoked through it rather than through this, so
     * annotations and advice on them apply when they run.
     */
    @Autowired
    private IApiSvcImagingStatusService self;

    @Autowired
    private ISvcTicketBillMainService iSvcTicketBillMainService;

    private SaaSConfig saaSConfig;

    /**
     * Login tokens keyed by "username|password". The cache is built once in the constructor, and
     * getSaaSToken is its only reader.
     */
    private LoadingCache<String, String> uiaSignCache;

    public ApiSvcImagingStatusServiceImpl(SaaSConfig saaSConfig, XHttpClientUtils xHttpClientUtils){
        this.saaSConfig = saaSConfig;
        // 缓存接口调用
        CacheLoader<String, String> uiaSignCacheLoader = new CacheLoader<String, String>() {
            @Override
            public String load(String key) throws Exception {
                // The loader ignores its key and logs in with the configured normal-login
                // credentials. The reply's data string must parse to JSON with code "1" and a
                // non-blank token under data. Otherwise a RuntimeException is thrown and Guava
                // caches nothing, so the next call tries again.
                String url = saaSConfig.getBaseHost() + SAAS_INTERNAL_LOGIN_URL;
                SaaSConfig.NormalLoginConfig normalLoginConfig = saaSConfig.getNormalLogin();
                String body = JacksonUtil.getInstance().toJson(normalLoginConfig);
                Future<JsonResult> jsonResultFuture = xHttpClientUtils.post(url, body);
                // Blocks the loading thread for up to 60 seconds. A timeout or interruption is a
                // checked exception, which Guava hands to getSaaSToken as an ExecutionException.
                JsonResult<String> jsonResult = jsonResultFuture.get(60, TimeUnit.SECONDS);
                if (jsonResult.isSuccess()) {
                    JSONObject saaSJson = JSONObject.parseObject(jsonResult.getData());
                    String saaSCode = saaSJson.getString("code");
                    String saaSMessage = saaSJson.getString("message");
                    JSONObject saaSData = saaSJson.getJSONObject("data");
                    if ("1".equalsIgnoreCase(saaSCode) && saaSData != null) {
                        String saasToken = saaSData.getString("xforce-saas-token");
                        if (StringUtils.isBlank(saasToken)) {
                            log.debug("返回的SaaS平台令牌是空{}", saaSMessage);//令牌不应该出现在日志里面
                            throw new RuntimeException("返回的SaaS平台令牌是空!!!!"+saaSMessage);
                        }
                        return saasToken;
                    }else{
                        log.debug("登录SaaS平台失败!!!!{}", jsonResult.getMessage());
                        throw new RuntimeException("登录SaaS平台失败!!!!"+saaSMessage);
                    }
                } else {
                    log.debug("访问SaaS平台失败!!!!{}", jsonResult.getMessage());
                    throw new RuntimeException("访问SaaS平台失败!!!!"+jsonResult.getMessage());
                }
            }
        };

        // The cache holds at most 3 entries, and each entry is dropped 1 hour after it was
        // written. The first request after that triggers a fresh login.
        this.uiaSignCache = CacheBuilder.newBuilder()
                .maximumSize(3)
                .expireAfterWrite(1, TimeUnit.HOURS)
                .build(uiaSignCacheLoader);
    }

    /**
     * Rolls back on any exception. A blank bill code returns a validation failure before any hook
     * runs or Janus is called. The send result goes to the after hook whether or not it succeeded,
     * and that hook's return value is this method's result.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    @AopOp(businessTypeCode = "BILL_STATUS", operateType = AopOpOperateType.UPLOAD,businessKey = "#{#p0.billCode}",
    keyword = "#{'状态: '+#p0.status + ', 退回类型: ' + #p0.handleType}")
    public AjaxResult updateBillStatus(ImagingStatusUpdate imagingStatusUpdate) {
        String billCode = imagingStatusUpdate.getBillCode();
        if(StringUtils.isBlank(billCode)){
            return ViewResult.validateFailed("单据号不能为空");
        }
        AjaxResult viewResult = self.onBeforeUpdateBillStatus(imagingStatusUpdate);
        if(!viewResult.isOk()){
            return viewResult;
        }

        viewResult = self.onSendUpdateBillStatus(imagingStatusUpdate);

        return self.onAfterUpdateBillStatus(imagingStatusUpdate,viewResult);
    }

    protected String getSaaSToken(){
        SaaSConfig.NormalLoginConfig normalLogin = saaSConfig.getNormalLogin();
        // For example, username u and password p give the key "u|p". Changing either value in the
        // configuration misses the cache and forces a new login.
        String tokenKey = String.format("%s|%s", normalLogin.getUsername(), normalLogin.getPassword());
        try {
            return uiaSignCache.get(tokenKey);
        } catch (ExecutionException e) {
            // Only checked load failures arrive here. The RuntimeExceptions thrown inside load
            // reach the caller in Guava's unchecked wrapper instead.
            throw new RuntimeException(e);
        }
    }

    @Override
    public AjaxResult chargeBackByBillCode(String billCode) {
        JSONObject httpBody = new JSONObject();
        // Each call gets a new random businessKey, and the bill code serves as the payload id. The
        // revoke request goes under variables.billRevokes with fixed status and handle-type
        // values.
        httpBody.put("businessKey", UUIDUtils.uuid());
        ChargeBackRequest chargeBackRequest = new ChargeBackRequest();
        chargeBackRequest.setBillCode(billCode);
        chargeBackRequest.setStatus("1");
        chargeBackRequest.setHandleType("2");
        chargeBackRequest.setXforceSaasToken(getSaaSToken());
        chargeBackRequest.setBizTenantId(janusConfig.getTenantId());
        httpBody.put("variables", Maps.of("billRevokes", chargeBackRequest));

        JanusRequest janusRequest = new JanusRequest();
        janusRequest.setData(httpBody);
        janusRequest.setPayLoadId(billCode);
        janusRequest.setAction(janusActionProperties.getBpmChargeBack());
        AjaxResult ajaxResult = imagingJanusClient.doPost(janusRequest,null);
        // Success is judged only by the reply message, overriding whatever code the client
        // returned. "success" in any letter case sets the success code; anything else, for example
        // "ok", sets the failed code.
        ajaxResult.setCode("success".equalsIgnoreCase(ajaxResult.getMessage())?ResultCode.SUCCESS.getCode():ResultCode.FAILED.getCode());
        return ajaxResult;
    }

    @Override
    public AjaxResult onBeforeUpdateBillStatus(ImagingStatusUpdate imagingStatusUpdate) {
        return ViewResult.success();
    }

    @Override
    public AjaxResult onSendUpdateBillStatus(ImagingStatusUpdate imagingStatusUpdate) {
        // Replaces the caller's tenant id with the configured one before sending. The after hook
        // later receives this same changed object.
        imagingStatusUpdate.setTenantId(janusConfig.getTenantId());
        JanusRequest janusRequest = new JanusRequest();
        janusRequest.setData(imagingStatusUpdate);
        janusRequest.setPayLoadId(imagingStatusUpdate.getBillCode());
        janusRequest.setAction(janusActionProperties.getUpdateBillStatus());
        return imagingJanusClient.doPost(janusRequest);
    }

    @Override
    public AjaxResult onAfterUpdateBillStatus(ImagingStatusUpdate imagingStatusUpdate,AjaxResult viewResult) {

        // The local bill status changes only when the remote update reports ok. A failed result is
        // returned unchanged.
        if(viewResult.isOk()){
            iSvcTicketBillMainService.updateStatus(imagingStatusUpdate);
        }
        return viewResult;
    }
}
