package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.auxiliary.domain.OptKeyTrace;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillMainEntity;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingDataParam;

import java.util.List;

/**
 * 影像jsonData服务
 */
public interface ISvcTicketBillDataService {

    /**
     * 处理jsonData
     */
    AjaxResult handleBillPage(ImagingDataParam dataParam);

    /**
     * 解析差异报文
     */
    OptKeyTrace handleOptKeyTrace(ImagingBillDataMsg billDataMsg);

    /**
     * 解析并保存运单
     */
    ViewResult<TicketBillMainEntity> handleBillInfo(ImagingDataParam dataParam, ImagingBillDataMsg billDataMsg);

    /**
     * 解析并保存发票
     */
    void handleInvoiceInfo(ImagingDataParam dataParam, TicketBillMainEntity billMain, List<ImagingBillDataMsg.InvoiceInfo> invoiceInfos);
}
