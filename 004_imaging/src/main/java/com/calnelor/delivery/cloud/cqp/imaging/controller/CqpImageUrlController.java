/*
 * Receives ESB calls that read imaging details and update image addresses, hands the bound body to
 * the image-URL service and wraps the service result back into an ESB response. Both handlers take
 * the same path: parse the raw body, tag the per-call operation record with the ESB transaction id
 * and a business key, call the service or fail when the body does not bind, then copy the final
 * code and message into that record before wrapping. The update handler also turns an
 * image-not-found failure into a success.
 */
package com.calnelor.delivery.cloud.cqp.imaging.controller;

import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.cqp.esb.domain.ESBRequest;
import com.calnelor.delivery.cloud.cqp.esb.domain.ESBResponse;
import com.calnelor.delivery.cloud.cqp.esb.support.CqpEsbParser;
import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;
import com.calnelor.delivery.cloud.tax.api.entity.BusinessOperate;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperation;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperationAspect;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingRetrievalDetail;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUrlUpdate;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IImageUrlService;

import io.swagger.annotations.ApiOperation;

import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/imaging/url")
public class CqpImageUrlController {

    @Autowired
    private IImageUrlService iImageUrlService;

    @PostMapping("/getImageDetailForESB")
    @ApiOperation("影像调阅详情")
    @PreAuthorize("hasAuthority('imaging:url:detail')")
    @AopOperation(businessTypeCode = "IMAGE_URL_DETAIL", operateType = AopOperationEnum.OperateType.RECEIVE)
    public ESBResponse getImageDetail(@RequestBody String body){
        ESBRequest esbRequest = CqpEsbParser.parse(body);
        // When the aspect holds no record for this call, a detached BusinessOperate takes the
        // values instead, so the setters below need no null checks.
        BusinessOperate businessOperate = AopOperationAspect.getOp().orElseGet(BusinessOperate::new);
        businessOperate.setKeyword(esbRequest.getRequest().getHead().getBizTransactionId());
        final GlobalResult viewResult;
        // This endpoint binds through toBody, while the update endpoint uses toJsonBody; an empty
        // Optional means the body did not bind and the call fails without reaching the service.
        Optional<ImagingRetrievalDetail> optional = esbRequest.toBody(ImagingRetrievalDetail.class);
        if(optional.isPresent()){
            // String concatenation turns the request number into text, so a null number is
            // recorded as the text "null".
            businessOperate.setBusinessKey(""+optional.get().getRequestNo());
            viewResult = iImageUrlService.getImageDetails(optional.get());
        }else{
            viewResult = ViewResult.failed();
        }
        // State and remark are copied from the result that is finally returned, so the operation
        // log and the ESB reply always agree.
        businessOperate.setOperateState(viewResult.getCode());
        businessOperate.setOperateRemark(viewResult.getMessage());
        return CqpEsbParser.wrap(esbRequest, viewResult);
    }

    @PostMapping("/updateImageUrlForESB")
    @ApiOperation("更新影像地址")
    @PreAuthorize("hasAuthority('imaging:url:update')")
    @AopOperation(businessTypeCode = "IMAGE_URL_UPDATE", operateType = AopOperationEnum.OperateType.RECEIVE)
    public ESBResponse updateImageUrl(@RequestBody String body){
        BusinessOperate businessOperate = AopOperationAspect.getOp().orElseGet(BusinessOperate::new);

        ESBRequest esbRequest = CqpEsbParser.parse(body);
        businessOperate.setKeyword(esbRequest.getRequest().getHead().getBizTransactionId());

        GlobalResult viewResult;
        Optional<ImagingUrlUpdate> optional = esbRequest.toJsonBody(ImagingUrlUpdate.class);
        if(optional.isPresent()){
            businessOperate.setBusinessKey(""+optional.get().getImageId());
            viewResult = iImageUrlService.updateImageUrl(optional.get());
            //未找到该影像时按成功返回
            if(!viewResult.isOk()){
                String resultMessage = viewResult.getMessage();
                if(Objects.nonNull(resultMessage) && resultMessage.contains("未找到该影像")){
                    viewResult = ViewResult.success(resultMessage);
                }
            }
        }else{
            // A body that cannot be bound to ImagingUrlUpdate gets a generic failure, and the
            // business key stays unset.
            viewResult = ViewResult.failed();
        }
        businessOperate.setOperateState(viewResult.getCode());
        businessOperate.setOperateRemark(viewResult.getMessage());
        return CqpEsbParser.wrap(esbRequest, viewResult);
    }

}
