/*
 * Contract for bill pages, adding to the shared bill-code lookups a boolean check by bill code and
 * saving a page from an ImagingDataParam.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillPageEntity;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingDataParam;

/**
 * 运单页服务层
 */
public interface ISvcTicketBillPageService extends ISvcTicketCommonService<TicketBillPageEntity> {

    boolean checkBillPage(String billCode);

    /**
     * 保存页
     */
    AjaxResult saveBillPage(ImagingDataParam dataParam);

}
