/*
 * Pairs an ImagingDataParam with an ImagingBillDataMsg so both travel as one event value. It holds
 * both by reference and checks neither.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.event;

import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingDataParam;

public class BillMainMsgAfterEvent {

    private ImagingDataParam imagingDataParam;
    private ImagingBillDataMsg imagingBillDataMsg;

    public BillMainMsgAfterEvent(ImagingDataParam imagingDataParam, ImagingBillDataMsg imagingBillDataMsg) {
        this.imagingDataParam = imagingDataParam;
        this.imagingBillDataMsg = imagingBillDataMsg;
    }

    public void setImagingDataParam(final ImagingDataParam imagingDataParam) {
        this.imagingDataParam = imagingDataParam;
    }

    public void setImagingBillDataMsg(final ImagingBillDataMsg imagingBillDataMsg) {
        this.imagingBillDataMsg = imagingBillDataMsg;
    }

    public ImagingDataParam getImagingDataParam() {
        return imagingDataParam;
    }

    public ImagingBillDataMsg getImagingBillDataMsg() {
        return imagingBillDataMsg;
    }

    /**
     * Leaves both fields null until the setters fill them, so code reading the getters must allow
     * for null.
     */
    public BillMainMsgAfterEvent() {

    }
}
