/*
 * Event value that bundles the imaging parameter and bill data message with a ViewResult wrapping
 * a TicketBillMainEntity, so one object carries both the inputs and that result. All three are
 * held by reference and can be replaced through the setters.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.event;

import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillMainEntity;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingDataParam;

public class BillMainMsgSaveEvent {

    private ImagingDataParam imagingDataParam;
    private ImagingBillDataMsg imagingBillDataMsg;
    /**
     * Typed to TicketBillMainEntity. This class stores the result as given and does not inspect
     * anything it holds.
     */
    private ViewResult<TicketBillMainEntity> billMainViewResult;

    public BillMainMsgSaveEvent(ImagingDataParam imagingDataParam,
            ImagingBillDataMsg imagingBillDataMsg, ViewResult<TicketBillMainEntity> billMainViewResult) {
        this.imagingDataParam = imagingDataParam;
        this.imagingBillDataMsg = imagingBillDataMsg;
        this.billMainViewResult = billMainViewResult;
    }

    public void setImagingDataParam(final ImagingDataParam imagingDataParam) {
        this.imagingDataParam = imagingDataParam;
    }

    public void setImagingBillDataMsg(final ImagingBillDataMsg imagingBillDataMsg) {
        this.imagingBillDataMsg = imagingBillDataMsg;
    }

    public void setBillMainViewResult(final ViewResult<TicketBillMainEntity> billMainViewResult) {
        this.billMainViewResult = billMainViewResult;
    }

    public ImagingDataParam getImagingDataParam() {
        return imagingDataParam;
    }

    public ImagingBillDataMsg getImagingBillDataMsg() {
        return imagingBillDataMsg;
    }

    public ViewResult<TicketBillMainEntity> getBillMainViewResult() {
        return billMainViewResult;
    }
    /**
     * Leaves all three fields null until their setters run.
     */
    public BillMainMsgSaveEvent() {

    }
}
