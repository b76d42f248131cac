package com.calnelor.delivery.cloud.tax.pur.imaging.support;

import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;

import java.util.List;

/**
 * 单据数据提供者
 *
 */
public interface ISvcTicketQuerier
        extends ISvcTicketCodeHandler {

    /**
     * 根据单据代码加载单据
     *
     * @param billCode 单据代码
     * @return 票据信息列表
     */
    List<ImagingBillDataMsg.InvoiceInfo> loadByBillCode(String billCode);

}
