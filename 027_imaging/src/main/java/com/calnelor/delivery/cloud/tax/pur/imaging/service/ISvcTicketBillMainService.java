/*
 * Contract for bill records: lookups by invoice code and number or by bill code, saving or
 * updating a bill from a parameter map, updating status, and dispatch and batch removal by id
 * strings. The id-taking methods are varargs, so a call may pass zero, one or many ids.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillMainEntity;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketInvoiceMainEntity;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingStatusUpdate;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 运单服务层
 */
public interface ISvcTicketBillMainService {

    /**
     * 按发票代码与号码查询运单
     */
    List<TicketBillMainEntity> findByInvoiceCodeAndInvoiceNo(TicketInvoiceMainEntity invoiceMain);

    List<TicketBillMainEntity> findAllByInvoiceCodeAndInvoiceNo(TicketInvoiceMainEntity invoiceMain);

    /**
     * 按运单号查询运单
     */
    Optional<TicketBillMainEntity> findByBillCode(String billCode);

    /**
     * 保存或更新运单
     */
    ViewResult<TicketBillMainEntity> saveOrUpdateBill(Map<String, Object> params);

    /**
     * 更新运单状态
     */
    AjaxResult updateStatus(ImagingStatusUpdate statusUpdate);

    /**
     * 匹配影像
     */
    AjaxResult doDispatch(String... ids);

    /**
     * 批量删除
     */
    AjaxResult batchRemove(String... ids);
}
