/*
 * Sends invoice outcome notices (issued invoice, void, red flush, auto-make result, sales bill
 * result) to the customer system named by the payload's systemOrig, signing each call the way that
 * system expects. Every push method turns its parameter into JSON and then takes one of three
 * paths. BLUETOPO gets a map that is Base64-wrapped, MD5-signed and sent through
 * DispatchBusRestClient by config key. MYSPACEX first fetches a token and then posts with tenant
 * headers. Any other value, or a blank default, goes to MYDC with an app-code/timestamp/key MD5
 * header signature. Hosts, keys and URL paths come from CustomerSystemConfig.
 */
package com.calnelor.delivery.cloud.polydc.invoker;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.crypto.digest.DigestUtil;
import cn.hutool.crypto.digest.MD5;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.UUIDUtils;
import com.calnelor.delivery.cloud.polydc.common.CustomerSystemConfig;
import com.calnelor.delivery.cloud.polydc.domain.InvoiceInvalidParam;
import com.calnelor.delivery.cloud.polydc.domain.InvoiceRedParam;
import com.calnelor.delivery.cloud.polydc.domain.SalesbillResultParam;
import com.calnelor.delivery.cloud.polydc.domain.SellerInvoiceParam;
import com.calnelor.delivery.cloud.polydc.enums.CustomerSystemEnum;
import com.calnelor.delivery.cloud.polydc.utils.WebUtils;
import com.calnelor.delivery.cloud.tax.api.component.DispatchBusRestClient;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class CmnCustomInvoker {
    
    private static final Logger log = LoggerFactory.getLogger(CmnCustomInvoker.class);
    
    /**
     * Source of the hosts, keys, tenant code and per-event URL paths for all three customer
     * systems.
     */
    @Autowired
    private CustomerSystemConfig customerSystemConfig;
    
    /**
     * Used only by the BLUETOPO overload of doPost, which passes it a URL config key rather than a
     * URL.
     */
    @Autowired
    private DispatchBusRestClient dispatchBusRestClient;
    
    /**
     * 描述: 开票结果推送
     */
    @AopOp(businessTypeCode = "INVOICE_NOTIFY_EVENTV4", operateType = AopOpOperateType.DISPATCH, businessKey = "#{#p0.invoiceMain.invoiceCode+'_'+#p0.invoiceMain?.invoiceNo}", keyword = "#{#p0.invoiceMain?.salesbillNo}")
    public ViewResult<?> pushInvoice(SellerInvoiceParam reqPara) {
        // systemOrig sits on the nested invoiceMain, so reqPara.getInvoiceMain() must be non-null
        // or this line throws.
        String systemOrig = reqPara.getInvoiceMain().getSystemOrig();
        // Spring's isEmpty is true only for null or "", so a value of spaces passes here, matches
        // no enum code and ends in the MYDC branch.
        if (StringUtils.isEmpty(systemOrig)) {
            log.info("systemOrig is empty, failed");
            return ViewResult.failed("systemOrig is empty, failed");
        }
        // The JSON body is used by the MYSPACEX and MYDC paths only; BLUETOPO takes a bean map
        // instead, because its doPost adds serialNo and serializes again itself.
        String content = JsonUtils.toJson(reqPara);
        // Codes are compared case-insensitively, so "bluetopo" matches as well as the enum's own
        // spelling.
        if (CustomerSystemEnum.BLUETOPO.getCode().equalsIgnoreCase(systemOrig)) {
            // A Map argument selects the BLUETOPO overload of doPost; the string is a config key
            // for DispatchBusRestClient, not a URL.
            AjaxResult ajaxResult = this.doPost("invoicePushUrl", BeanUtil.beanToMap(reqPara));
            
            // Only code and message carry over from the AjaxResult; no data is passed back to the
            // caller on this path.
            return ViewResult.of(ajaxResult.getCode(), ajaxResult.getMessage());
            
        } else if (CustomerSystemEnum.MYSPACEX.getCode().equalsIgnoreCase(systemOrig)) {
            // The configured value is a path; doPostForMySpacex puts the MYSPACEX host in front of
            // it.
            return doPostForMySpacex(customerSystemConfig.getMyspacexSystem().getInvoicePushUrl(), content);
            
        } else { //更多客户 MYDC
            // A String body selects the MYDC overload, which puts the MYDC host in front of this
            // path.
            return doPost(customerSystemConfig.getMydcSystem().getInvoicePushUrl(), content);
        }
        
    }
    
    /**
     * 描述: 作废反馈
     */
    @AopOp(businessTypeCode = "INVOICE_OPERATION_TYPE", operateType = AopOpOperateType.DISPATCH, businessKey = "#{#p0.invoiceCode+'_'+#p0?.invoiceNo}", keyword = "#{#p0.invoiceNo}")
    public ViewResult<?> pushInvalid(InvoiceInvalidParam reqPara) {
        // Unlike pushInvoice, systemOrig is read straight from the parameter, so no nested object
        // has to be present.
        String systemOrig = reqPara.getSystemOrig();
        if (StringUtils.isEmpty(systemOrig)) {
            log.info("systemOrig is empty, failed");
            return ViewResult.failed("systemOrig is empty, failed");
        }
        String content = JsonUtils.toJson(reqPara);
        if (CustomerSystemEnum.BLUETOPO.getCode().equalsIgnoreCase(systemOrig)) {
            // Same routing as pushInvoice; only the config keys and URL paths differ, here the
            // ones for void results.
            AjaxResult ajaxResult = this.doPost("invalidResultUrl", BeanUtil.beanToMap(reqPara));
            
            return ViewResult.of(ajaxResult.getCode(), ajaxResult.getMessage());
            
        } else if (CustomerSystemEnum.MYSPACEX.getCode().equalsIgnoreCase(systemOrig)) {
            return doPostForMySpacex(customerSystemConfig.getMyspacexSystem().getInvalidResultUrl(), content);
            
        } else { //更多客户 MYDC
            
            return doPost(customerSystemConfig.getMydcSystem().getInvalidResultUrl(), content);
        }
        
    }
    
    /**
     * 描述: 红冲反馈
     */
    @AopOp(businessTypeCode = "INVOICE_OPERATION_TYPE", operateType = AopOpOperateType.DISPATCH, businessKey = "#{#p0.originInvoiceCode+'_'+#p0?.originInvoiceNo}", keyword = "#{#p0.originInvoiceNo}")
    public ViewResult<?> pushRed(InvoiceRedParam reqPara) {
        String systemOrig = reqPara.getSystemOrig();
        if (StringUtils.isEmpty(systemOrig)) {
            log.info("systemOrig is empty, failed");
            return ViewResult.failed("systemOrig is empty, failed");
        }
        String content = JsonUtils.toJson(reqPara);
        if (CustomerSystemEnum.BLUETOPO.getCode().equalsIgnoreCase(systemOrig)) {
            AjaxResult ajaxResult = this.doPost("redResultUrl", BeanUtil.beanToMap(reqPara));
            
            return ViewResult.of(ajaxResult.getCode(), ajaxResult.getMessage());
            
        } else if (CustomerSystemEnum.MYSPACEX.getCode().equalsIgnoreCase(systemOrig)) {
            return doPostForMySpacex(customerSystemConfig.getMyspacexSystem().getRedResultUrl(), content);
            
        } else { //更多客户 MYDC
            
            return doPost(customerSystemConfig.getMydcSystem().getRedResultUrl(), content);
        }
        
    }
    
    /**
     * 描述: 自开推送
     */
    @AopOp(businessTypeCode = "SELLER_SALESBILL_AUTOMAKEINOICETYPE", operateType = AopOpOperateType.DISPATCH, businessKey = "#{#p0['salesBillNos']}", keyword = "#{#p0['salesBillNos']}")
    public ViewResult<?> pushMakeInvoiceResult(Map<String, Object> dataMap) {
        // The + "" turns a missing key into the text "null", which is not blank, so MYDC is
        // substituted only for empty or whitespace values; "null" matches no code and still
        // reaches the MYDC branch.
        String systemOrig = org.apache.commons.lang3.StringUtils.defaultIfBlank(dataMap.get("systemOrig") + "", "MYDC");
        String content = JsonUtils.toJson(dataMap);
        if (CustomerSystemEnum.BLUETOPO.getCode().equalsIgnoreCase(systemOrig)) {
            // dataMap is passed directly, so doPost's serialNo put changes the caller's own map;
            // the other push methods pass a fresh map from beanToMap.
            AjaxResult ajaxResult = this.doPost("autoMakeInoiceTypeUrl", dataMap);

            return ViewResult.of(ajaxResult.getCode(), ajaxResult.getMessage());

        } else if (CustomerSystemEnum.MYSPACEX.getCode().equalsIgnoreCase(systemOrig)) {
            return doPostForMySpacex(customerSystemConfig.getMyspacexSystem().getAutoMakeInoiceTypeUrl(), content);

        } else { //更多客户 MYDC

            return doPost(customerSystemConfig.getMydcSystem().getAutoMakeInoiceTypeUrl(), content);
        }

    }
    
    /**
     * saas 平台请求方法
     */
    public ViewResult<Object> doPostForMySpacex(String url, String content) {
        
        // A new token is fetched on every call; none is cached between calls.
        CustomerSystemConfig.MyspacexSystem mySpacexSystem = customerSystemConfig.getMyspacexSystem();
        
        String host = mySpacexSystem.getHost();
        
        // 获取 token：
        String token = getMySpacexToken(host + mySpacexSystem.getGetTokenUrl(), mySpacexSystem.getTenantCode());
        // A null or empty token stops the call before the business endpoint is reached.
        if (StringUtils.isEmpty(token)) {
            log.info("myspacex token is empty, failed");
            return ViewResult.failed("myspacex token is empty, failed");
        }
        
        // 请求 saas
        Map<String, String> headerMap = new HashMap<>();
        // The business request carries the same tenant code used to get the token, plus the token
        // itself.
        headerMap.put("tenant-code", mySpacexSystem.getTenantCode());
        headerMap.put("PytAuth-Token", token);
        
        // Whatever WebUtils returns, success or failure, is logged and returned unchanged.
        ViewResult viewResult = WebUtils.doPost(host + url, content, headerMap);
        
        log.info("请求地址:{},content={},tenantCode={}", host + url, content, mySpacexSystem.getTenantCode());
        
        log.info("请求返回报文:{}", JsonUtils.toJson(viewResult.getData()));
        
        return viewResult;
    }
    
    /**
     * Posts an empty body with only the tenant-code header and reads the token from the "data"
     * field of the JSON in the response's data; getString gives null when that field is absent,
     * which the caller treats as failure.
     */
    private String getMySpacexToken(String url, String tenantCode) {
        // 请求 token
        Map<String, String> headerMap = new HashMap<>();
        
        headerMap.put("tenant-code", tenantCode);
        ViewResult viewResult = WebUtils.doPost(url, "", headerMap);
        
        return JSONObject.parseObject(viewResult.getData().toString()).getString("data");
        
    }
    
    /**
     * 描述: 销项结果通知(开票成功与失败通知)
     */
    @AopOp(businessTypeCode = "SELLER_SALESBILL_BILLPUSHV4", operateType = AopOpOperateType.DISPATCH, businessKey = "#{#p0.salesbillNo}", keyword = "#{#p0.salesbillNo}")
    public ViewResult<?> pushSalesbillResult(SalesbillResultParam reqPara) {
        String systemOrig = reqPara.getSystemOrig();
        if (StringUtils.isEmpty(systemOrig)) {
            log.info("systemOrig is empty, failed");
            return ViewResult.failed("systemOrig is empty, failed");
        }
        String content = JsonUtils.toJson(reqPara);
        if (CustomerSystemEnum.BLUETOPO.getCode().equalsIgnoreCase(systemOrig)) {
            AjaxResult ajaxResult = this.doPost("salesBillFeedbackUrl", BeanUtil.beanToMap(reqPara));
            
            return ViewResult.of(ajaxResult.getCode(), ajaxResult.getMessage());
            
        } else if (CustomerSystemEnum.MYSPACEX.getCode().equalsIgnoreCase(systemOrig)) {
            return doPostForMySpacex(customerSystemConfig.getMyspacexSystem().getSalesBillFeedbackUrl(), content);
            
        } else { //更多客户 MYDC
            return doPost(customerSystemConfig.getMydcSystem().getSalesBillFeedbackUrl(), content);
        }
        
    }
    
    /**
     * 默认 MYDC系统请求方式
     */
    public ViewResult<Object> doPost(String url, String content) {
        
        // The url argument is a path; the configured MYDC host is put in front of it.
        url = customerSystemConfig.getMydcSystem().getHost() + url;
        
        CustomerSystemConfig.MydcSystem mydcSystem = customerSystemConfig.getMydcSystem();
        // Epoch milliseconds as text; the same value goes in the strTimestamp header so the
        // receiver can recompute the signature.
        String timestamp = System.currentTimeMillis() + "";
        // The whole joined string is lowercased before hashing; for example appCode "A1",
        // timestamp "123" and appKey "K" give "a1|123|k", whose MD5 hex becomes strSignStr.
        String sign = mydcSystem.getAppCode() + "|" + timestamp + "|" + mydcSystem.getAppKey();
        sign = DigestUtil.md5Hex(sign.toLowerCase());
        
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("strAppCode", mydcSystem.getAppCode());
        headerMap.put("strTimestamp", timestamp);
        headerMap.put("strSignStr", sign);
        
        ViewResult viewResult = WebUtils.doPost(url, content, headerMap);
        
        log.info("请求地址:{},content={},headerMap={}", url, content, JsonUtils.toJson(headerMap));
        
        log.info("请求返回报文:{}", JsonUtils.toJson(viewResult.getData()));
        return viewResult;
    }
    
    /**
     * 提供给bluetopo的特殊调用
     */
    public AjaxResult doPost(String urlConfigKey, Map<String, Object> requestParam) {
        
        // Builds a signed envelope around requestParam and returns the dispatch client's
        // AjaxResult as-is.
        CustomerSystemConfig.BluetopoSystem bluetopoSystem = customerSystemConfig.getBluetopoSystem();
        
        //1, 追加流水号
        requestParam.put("serialNo", UUIDUtils.uuid32().toUpperCase());
        //2,组装成参数
        String timesStamp = DateFormatUtils.format(new Date(), "yyyyMMddHHmmss");
        // Serialized after serialNo is added, so the serial number is inside the signed and
        // encoded business object.
        String businessObject = JsonUtils.toJson(requestParam);
        log.info("请求外部业务系统报文:{}", businessObject);
        // Base64 of the UTF-8 JSON; this encoded text, not the raw JSON, is both signed and sent.
        businessObject = Base64.getEncoder().encodeToString(businessObject.getBytes(StandardCharsets.UTF_8));
        // TreeMap sorts the keys, so the signature always concatenates appKey, businessObject and
        // timestamp in that order.
        SortedMap<String, String> map = new TreeMap<>();
        map.put("appKey", bluetopoSystem.getAppKey());
        map.put("businessObject", businessObject);
        map.put("timestamp", timesStamp);
        StringBuilder sb = new StringBuilder();
        for (String key : map.keySet()) {
            // Each value is JSON-encoded, so strings gain quotes: appKey "k1", businessObject
            // "QQ==" and timestamp "T" give appKey"k1"businessObject"QQ=="timestamp"T".
            sb.append(key).append(JsonUtils.toJson(map.get(key)));
        }
        // The secret is added last and without JSON quotes, e.g. appSecretS; it takes part in the
        // hash but is never put in the request.
        sb.append("appSecret").append(bluetopoSystem.getAppScret());
        //3, md5 加密，并且转成32位大写
        String calcSign = MD5.create()
                .digestHex(sb.toString(), StandardCharsets.UTF_8).toUpperCase();
        // The same three values as the signed map plus the uppercase hex sign; the receiver must
        // rebuild the string the same way to check it.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("appKey", bluetopoSystem.getAppKey());
        requestMap.put("businessObject", businessObject);
        requestMap.put("timestamp", timesStamp);
        requestMap.put("sign", calcSign);
        
        return dispatchBusRestClient.doPost(urlConfigKey, requestMap);
        
    }
    
    public static void main(String[] args) {
        
        String calcSign = UUIDUtils.uuid32().toUpperCase();
        System.out.println(calcSign);
    }
    
}
