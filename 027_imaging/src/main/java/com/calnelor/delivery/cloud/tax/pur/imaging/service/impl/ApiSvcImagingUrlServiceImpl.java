/*
 * Validates imaging requests, stamps them with tenant data from JanusConfig and sends them through
 * ImagingJanusClient. The target action name is read from JanusActionProperties. Retrieval sends a
 * GET keyed by the request number. A URL update sends a POST keyed by the image id. RefreshScope
 * lets Spring Cloud rebuild the bean when configuration is refreshed, so later calls see the new
 * tenant and action values.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.calnelor.core.common.configuration.JanusConfig;
import com.calnelor.core.common.domain.JanusRequest;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.api.properties.JanusActionProperties;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingRetrieval;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUrlUpdate;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IApiSvcImagingUrlService;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ImagingJanusClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Service;

@Service
@RefreshScope
public class ApiSvcImagingUrlServiceImpl implements IApiSvcImagingUrlService {

    private static final Logger log = LoggerFactory.getLogger(ApiSvcImagingUrlServiceImpl.class);

    @Autowired
    private JanusConfig janusConfig;

    @Autowired
    private ImagingJanusClient imagingJanusClient;

    @Autowired
    private JanusActionProperties janusActionProperties;

    @Override
    public AjaxResult getRetrivalUrl(ImagingRetrieval imagingRetrieval) {
        String requestNo = imagingRetrieval.getRequestNo();
        if (StringUtils.isBlank(requestNo)) {
            return ViewResult.failed("单据号不能为空");
        }
        //设置租户和用户信息
        imagingRetrieval.setTenantId(janusConfig.getTenantId());
        // Tenant id and code always come from configuration, overwriting whatever the caller
        // supplied.
        imagingRetrieval.setTenantCode(janusConfig.getTenantCode());
        // Trimming to empty turns a null or padded user code into a non-null string before it is
        // sent.
        imagingRetrieval.setUserCode(StringUtils.trimToEmpty(imagingRetrieval.getUserCode()));
        imagingRetrieval.setUserName(StringUtils.trimToEmpty(imagingRetrieval.getUserName()));

        JanusRequest janusRequest = new JanusRequest();
        janusRequest.setData(imagingRetrieval);
        // The request number doubles as the payload id.
        janusRequest.setPayLoadId(requestNo);
        janusRequest.setAction(janusActionProperties.getImageDetail());

        // The client's result is returned as is, with no further checks.
        AjaxResult ajaxResult = imagingJanusClient.doGet(janusRequest);

        return ajaxResult;
    }

    /**
     * The operation log takes its business key from the image id and its keyword from the bill
     * code of the first argument.
     */
    @Override
    @AopOp(businessTypeCode = "IMAGE_URL_UPDATE", operateType = AopOpOperateType.UPLOAD,
            businessKey = "#{#p0.imageId}",
            keyword = "#{#p0.billCode}")
    public AjaxResult updateImageUrl(final ImagingUrlUpdate imagingUrlUpdate) {

        // The tenant id is set before validation, so it is already on the argument even when a
        // validation failure is returned.
        imagingUrlUpdate.setTenantId(janusConfig.getTenantId());
        Long imageId = imagingUrlUpdate.getImageId();
        //判断imageId
        if (null == imageId || imageId == 0L) {
            // Zero is rejected along with null, so only non-zero ids reach the remote call.
            return ViewResult.validateFailed("影像ID不能是空或者零");
        }

        //判断imageUrl
        String imageUrl = imagingUrlUpdate.getImageUrl();
        // A blank URL gives a validation failure rather than clearing the stored URL.
        if (StringUtils.isBlank(imageUrl)) {
            return ViewResult.validateFailed("影像URL不能都是空");
        }

        JanusRequest janusRequest = new JanusRequest();
        janusRequest.setData(imagingUrlUpdate);
        // Safe to unbox here because the id was already checked for null above.
        janusRequest.setPayLoadId(imagingUrlUpdate.getImageId().toString());
        janusRequest.setAction(janusActionProperties.getUpdateImageUrl());

        AjaxResult ajaxResult = imagingJanusClient.doPost(janusRequest);

        return ajaxResult;
    }

}
