/*
 * Builds a viewable image link for a bill and records image link changes, both by calling remote
 * imaging and sign-in services scoped to the configured tenant. For viewing, the image lookup and
 * a sign-in token request run at the same time, then the token is taken from the returned sign-in
 * URL and appended to the image URL. For updates, the remote result is turned into a view result,
 * and only when it is ok is the update object published as an application event. Both methods set
 * the tenant id on the caller's own request object before sending it.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import cn.hutool.core.util.NumberUtil;

import com.calnelor.core.common.configuration.JanusConfig;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.XImagingBillService;
import com.calnelor.core.remote.XOIDCService;
import com.calnelor.core.remote.domain.oidc.OIDCAuthorizeRequest;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.api.common.ApiResult;
import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperation;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingRetrievalDetail;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUrlUpdate;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IImageUrlService;

import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;
import org.springframework.web.util.UriComponentsBuilder;

@Service
@RefreshScope
public class ImageUrlServiceImpl implements IImageUrlService {

    private static final Logger log = LoggerFactory.getLogger(ImageUrlServiceImpl.class);

    /**
     * 查看该地址的user的token
     */
    @Value("${delivery.cloud.imaging.retrieval.token-user:}")
    private String tokenUser;

    @Autowired
    private JanusConfig janusConfig;

    @Autowired
    private XOIDCService xoidcService;

    @Autowired
    private XImagingBillService xImagingBillService;

    @Autowired
    private ApplicationEventPublisher applicationEventPublisher;

    @Override
    public GlobalResult getImageDetails(ImagingRetrievalDetail imagingRetrievalDetail) {
        // This changes the caller's object; the tenant id stays a string here, while
        // updateImageUrl converts it to a long.
        imagingRetrievalDetail.setTenantId(janusConfig.getTenantId());
        // Without an executor, supplyAsync uses the common ForkJoinPool, so both remote calls
        // overlap and the wait is roughly that of the slower one.
        CompletableFuture<JsonResult> imageFuture = CompletableFuture.supplyAsync(
                () -> xImagingBillService.getImageDetails(imagingRetrievalDetail)
        );
        CompletableFuture<JsonResult> oidcFuture = CompletableFuture.supplyAsync(
                () -> {
                    OIDCAuthorizeRequest oidcAuthorizeRequest = new OIDCAuthorizeRequest();
                    // With tokenUser blank (its default is empty), the token is requested for the
                    // caller's user; any configured value makes every link carry that one user's
                    // token.
                    oidcAuthorizeRequest.setUsername(StringUtils.blankToDefault(tokenUser,
                            imagingRetrievalDetail.getUserId()));
                    return xoidcService.oidcGetUrl(oidcAuthorizeRequest);
                }
        );
        // The combiner runs only once both calls finish; if either throws, the combined future
        // fails and join rethrows it wrapped in a CompletionException.
        CompletableFuture<ViewResult<String>> futureResult = imageFuture.thenCombine(oidcFuture,
                (imageJsonResult, oidcJsonResult) -> {
                    if (log.isDebugEnabled()) {
                        log.debug("Get image access result - {}", JsonUtils.toJson(imageJsonResult));
                        // the token url itself is not logged
                        log.debug("Get oidc token result - success: {}, message: {}",
                                oidcJsonResult.isSuccess(), oidcJsonResult.getMessage());
                    }
                    ViewResult<String> viewResult;
                    // The image result is checked first, so its message is returned when both
                    // calls fail.
                    if (imageJsonResult.isSuccess()) {
                        String retrievalUrl = (String) imageJsonResult.getData();
                        if (oidcJsonResult.isSuccess()) {
                            String tokenUrl = (String) oidcJsonResult.getData();
                            String token = UriComponentsBuilder.fromHttpUrl(tokenUrl)
                                    .build()
                                    .getQueryParams()
                                    .getFirst("token");
                            retrievalUrl = UriComponentsBuilder.fromUriString(retrievalUrl)
                                    .queryParam("token", token)
                                    .build()
                                    .toUriString();
                            viewResult = ViewResult.success(retrievalUrl, imageJsonResult.getMessage());
                        } else {
                            viewResult = ViewResult.validateFailed(oidcJsonResult.getMessage());
                        }
                    } else {
                        viewResult = ViewResult.validateFailed(imageJsonResult.getMessage());
                    }
                    return viewResult;
                });
        // Blocks the calling thread until the combined result is ready.
        return futureResult.join();
    }

    /**
     * Logs the operation with the image id as business key and the bill code as keyword, both read
     * from the first argument.
     */
    @Override
    @AopOperation(businessTypeCode = "IMAGE_URL_UPDATE", operateType = AopOperationEnum.OperateType.UPLOAD,
            businessKey = "#{#p0.imageId}", keyword = "#{#p0.billCode}")
    public GlobalResult updateImageUrl(ImagingUrlUpdate imagingUrlUpdate) {
        imagingUrlUpdate.setTenantId(NumberUtil.parseLong(janusConfig.getTenantId()));
        JsonResult jsonResult = xImagingBillService.updateImageUrl(imagingUrlUpdate);
        if (log.isDebugEnabled()) {
            log.debug("update imaging url result - {}", JsonUtils.toJson(jsonResult));
        }
        GlobalResult globalResult = ApiResult.toViewResult(jsonResult);
        if (globalResult.isOk()) {
            if (log.isDebugEnabled()) {
                log.debug("publish imaging url update event - {}", JsonUtils.toJson(imagingUrlUpdate));
            }
            // Listeners receive the same update object, tenant id included, and only after the
            // remote service accepted the change.
            applicationEventPublisher.publishEvent(imagingUrlUpdate);
        }

        return globalResult;
    }
}
