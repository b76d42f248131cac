/*
 * Contract for changing a bill's imaging status in steps: a check before the update, the update
 * itself, post-processing that receives the update's result, and sending a status message. Bills
 * can also be rolled back by bill code.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingStatusUpdate;

public interface IApiSvcImagingStatusService {

    /**
     * 更新运单的状态
     */
    AjaxResult updateBillStatus(ImagingStatusUpdate statusUpdate);

    /**
     * 按运单号回退
     */
    AjaxResult chargeBackByBillCode(String billCode);

    /**
     * 更新运单的状态前要做二次把关的
     */
    AjaxResult onBeforeUpdateBillStatus(ImagingStatusUpdate statusUpdate);

    /**
     * 更新运单状态后处理
     */
    AjaxResult onAfterUpdateBillStatus(ImagingStatusUpdate statusUpdate, AjaxResult result);

    /**
     * 发送更新运单状态消息
     */
    AjaxResult onSendUpdateBillStatus(ImagingStatusUpdate statusUpdate);

}
