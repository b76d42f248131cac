/*
 * Declares the verification operations the controller relies on, on top of MyBatis-Plus's generic
 * record CRUD. Submissions come in two request shapes and return a result carrying a task id. That
 * id is later passed to queryResult and saveOrUpdateInvoiceInfo to fetch a result or store the
 * invoice data it produced.
 */
package com.calnelor.delivery.cloud.tax.pur.verify.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.core.remote.domain.VerifyRequest;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyMain;
import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyParamVo;
import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyRecordVo;
import com.calnelor.delivery.cloud.tax.pur.verify.entity.PurchaserVerifyRecord;

/**
 * <p>
 * 税件验真记录 服务类
 * </p>
 */
public interface IPurchaserVerifyRecordService extends IService<PurchaserVerifyRecord> {

    /**
     * 发票验真
     *
     * @param verifyParam
     */
    ViewResult<Object> verify(VerifyParamVo verifyParam);

    /**
     * The 4.0 counterpart of verify. It takes the shared remote request type, so the controller's
     * request object is passed in as one.
     */
    ViewResult<Object> verify4(VerifyRequest verifyRequest);

    /**
     * 验真结果查询
     *
     * @param taskId 任务id
     * @return
     */
    ViewResult<VerifyMain> queryResult(String taskId);

    /**
     * Stores the verification outcome for the given task: the record is inserted or updated
     * depending on whether it already exists.
     */
    void saveOrUpdateInvoiceInfo(String taskId, VerifyMain verifyMain);

    /**
     * 验真记录分页查询
     *
     * @param page
     * @param params
     * @return
     */
    IPage<PurchaserVerifyRecord> listPage(Page<PurchaserVerifyRecord> page, VerifyRecordVo params);
}
