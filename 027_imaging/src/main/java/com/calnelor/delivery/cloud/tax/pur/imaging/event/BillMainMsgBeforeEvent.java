/*
 * Wraps an ImagingDataParam and an ImagingBillDataMsg as one event value, holding both references
 * exactly as given. Its fields and accessors mirror BillMainMsgAfterEvent, so only the class
 * itself tells the two apart.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.event;

import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingDataParam;

public class BillMainMsgBeforeEvent {

    private ImagingDataParam imagingDataParam;
    private ImagingBillDataMsg imagingBillDataMsg;

    public BillMainMsgBeforeEvent(ImagingDataParam imagingDataParam, ImagingBillDataMsg imagingBillDataMsg) {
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
     * Leaves both fields null until their setters run.
     */
    public BillMainMsgBeforeEvent() {

    }
}
