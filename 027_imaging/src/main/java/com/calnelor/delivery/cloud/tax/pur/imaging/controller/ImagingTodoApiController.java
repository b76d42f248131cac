/*
 * Receives an image to-do for a bill and stores it through the to-do service. Here Spring binds
 * the body to a map, and the operation record's business key and keyword come from annotation
 * expressions. The business key reads billMain.billCode from the map, and the keyword expression
 * is supplied by a configuration property. The handler converts the map to a to-do bean, validates
 * its bill main, and uploads only if that validation succeeds.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.github.xiaoymin.knife4j.annotations.DynamicParameters;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillTodo;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IApiSvcImagingTodoService;

import io.swagger.annotations.ApiOperation;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/imaging/todo")
@ConditionalOnProperty(
        prefix = "delivery.cloud.imaging.api.todo",
        name = "enabled",
        havingValue = "true",
        matchIfMissing = true
)
public class ImagingTodoApiController {

    private static final Logger log = LoggerFactory.getLogger(ImagingTodoApiController.class);

    @Autowired
    private IApiSvcImagingTodoService iSvcImagingTodoService;


    /**
     * 上传影像待办.
     *
     * @param body 影像待办报文
     * @return 上传结果
     */
    @PostMapping("/upload")
    @ApiOperation("上传影像待办")
    @PreAuthorize("hasAuthority('imaging:bill:todo:upload')")
    @AopOp(businessTypeCode = "BILL_TODO", operateType = AopOpOperateType.RECEIVE,
            businessKey = "#{#p0['billMain']['billCode']}",
            keyword = "#{${delivery.cloud.commons.aopop.spel.imaging.todo.keyword}}")
    @DynamicParameters(name = "com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillTodo")
    public AjaxResult uploadTodo(@RequestBody Map<String, Object> body) {
        // Conversion works on the map Spring already parsed; a body without billMain leaves
        // getBillMain null, and that null is what validateBillMain receives.
        ImagingBillTodo imagingTodo = BeanUtils.mapToBean(body, ImagingBillTodo.class);
        ImagingBillTodo.BillMain billMain = imagingTodo.getBillMain();
        AjaxResult ajaxResult = iSvcImagingTodoService.validateBillMain(billMain);
        // Upload runs only on an OK validation; otherwise the validation result itself becomes the
        // response.
        if (ajaxResult.isOk()) {
            ajaxResult = iSvcImagingTodoService.uploadTodo(imagingTodo);
        }
        return ajaxResult;
    }

}
