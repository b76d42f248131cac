/*
 * Exposes HTTP endpoints for invoice verification, each guarded by its own authority. The
 * endpoints list stored verification records page by page, submit a verification, retry one, or
 * fetch a result by task id. Every handler passes its work to the record service and returns that
 * service's result unchanged. The only extra logic here is input checking and the retry's
 * rebuilding of parameters from a stored record. Null or blank input gets a failed result before
 * the service is called.
 */
package com.calnelor.delivery.cloud.tax.pur.verify.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.DateUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyMain;
import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyParamVo;
import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyRecordVo;
import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyRequestVo;
import com.calnelor.delivery.cloud.tax.pur.verify.entity.PurchaserVerifyRecord;
import com.calnelor.delivery.cloud.tax.pur.verify.service.IPurchaserVerifyRecordService;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 税件验真记录 控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/purchaser/verify")
public class PurchaserVerifyRecordController {

    private static final Logger log = LoggerFactory.getLogger(PurchaserVerifyRecordController.class);

    /**
     * The single collaborator. All persistence and calls to the verification backend go through
     * it.
     */
    @Autowired
    private IPurchaserVerifyRecordService iPurchaserVerifyRecordService;

    /**
     * 验真记录列表
     *
     * @param params 查询条件
     * @param page   分页条件
     * @return
     */
    @PostMapping("/record/list")
    @ApiOperation("验真记录列表")
    @PreAuthorize("hasAuthority('purchaser:verify:view')")
    public PageResult<PurchaserVerifyRecord> list(@RequestBody VerifyRecordVo params,
                    @QueryString(handler = PageQueryStringHandler.class) Page<PurchaserVerifyRecord> page) {
        // The page comes from the query string through the paging handler, and the filter comes
        // from the JSON body. The service fills the page's records and total, and ViewPage turns
        // them into the response shape.
        IPage<PurchaserVerifyRecord> results = iPurchaserVerifyRecordService.listPage(page, params);
        return ViewPage.of(results);
    }


    /**
     * 税件发票验真接口
     *
     * @param verifyParam
     * @return
     */
    @PostMapping("/upload")
    @ApiOperation("税件发票验真接口")
    @PreAuthorize("hasAuthority('purchaser:verify:upload')")
    public ViewResult<Object> verify(@RequestBody VerifyParamVo verifyParam) {
        // A null body returns a failed result and never reaches the service.
        if (Objects.isNull(verifyParam)) {
            log.warn("验真参数不能为空");
            return ViewResult.failed("验真参数不能为空");
        }

        return iPurchaserVerifyRecordService.verify(verifyParam);
    }

    /**
     * 发票验真重发
     *
     * @param verifyParam
     * @return
     */
    @PostMapping("/retry")
    @ApiOperation("发票验真重发接口")
    @PreAuthorize("hasAuthority('purchaser:verify:retry')")
    public ViewResult<Object> again(@RequestBody VerifyParamVo verifyParam) {
        if (Objects.isNull(verifyParam)) {
            log.warn("验真参数不能为空");
            return ViewResult.failed("验真参数不能为空");
        }

        // 获取验真的信息
        PurchaserVerifyRecord record = iPurchaserVerifyRecordService.getById(verifyParam.getId());
        // An unknown id fails here rather than sending a verification with empty fields.
        if (record == null) {
            log.warn("验真记录不存在");
            return ViewResult.failed("验真记录不存在");
        }
        // Fields are copied from the stored record into the parameter object, so saved values
        // replace whatever the caller sent.
        BeanUtils.copy(record, verifyParam);
        // 格式化时间
        verifyParam.setPaperDrewDate(DateUtils.format(record.getPaperDrewDate(), "yyyyMMdd"));
        // The paper drawing date is a formatted string in yyyyMMdd form on the parameter side, so
        // the copied value is overwritten with the record's date formatted that way before the
        // resend.
        return iPurchaserVerifyRecordService.verify(verifyParam);
    }

    /**
     * 4.0发票验真重发
     *
     * @param verifyRequest
     * @return
     */
    @PostMapping("/retry-v4")
    @ApiOperation("4.0发票验真重发接口")
    @PreAuthorize("hasAuthority('purchaser:verify:retry-v4')")
    public ViewResult<Object> again4(@RequestBody VerifyRequestVo verifyRequest) {
        if (Objects.isNull(verifyRequest)) {
            log.warn("验真参数不能为空");
            return ViewResult.failed("验真参数不能为空");
        }

        // Unlike the older retry, this path does not look up a stored record. It forwards the
        // request exactly as verify4 does.
        return iPurchaserVerifyRecordService.verify4(verifyRequest);
    }

    @PostMapping("/upload-v4")
    @ApiOperation("4.0发票验真接口")
    @PreAuthorize("hasAuthority('purchaser:verify:upload-v4')")
    public ViewResult<Object> verify4(@RequestBody VerifyRequestVo verifyRequest) {
        if (Objects.isNull(verifyRequest)) {
            log.warn("验真参数不能为空");
            return ViewResult.failed("验真参数不能为空");
        }

        return iPurchaserVerifyRecordService.verify4(verifyRequest);
    }

    /**
     * 查询发票验真结果
     *
     * @param taskId 任务id
     * @return
     */
    @GetMapping("/query")
    @ApiOperation("查询发票验真结果接口")
    @PreAuthorize("hasAuthority('purchaser:verify:query')")
    public ViewResult<VerifyMain> queryResult(@RequestParam("taskId") String taskId) {
        // A null, empty or whitespace-only task id fails here without a service call.
        if (StringUtils.isBlank(taskId)) {
            log.warn("查询发票验真结果参数不能为空");
            return ViewResult.failed("查询发票验真结果参数不能为空");
        }

        return iPurchaserVerifyRecordService.queryResult(taskId);
    }
}
