/*
 * Single-field event that wraps an ImagingStatusUpdate by reference.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.event;

import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingStatusUpdate;

public class ImageStatusEvent {

    private ImagingStatusUpdate imagingStatusUpdate;

    public ImageStatusEvent(ImagingStatusUpdate imagingStatusUpdate) {
        this.imagingStatusUpdate = imagingStatusUpdate;
    }

    public ImagingStatusUpdate getImagingStatusUpdate() {
        return imagingStatusUpdate;
    }

    public void setImagingStatusUpdate(final ImagingStatusUpdate imagingStatusUpdate) {
        this.imagingStatusUpdate = imagingStatusUpdate;
    }

    /**
     * Leaves the update null until setImagingStatusUpdate is called.
     */
    public ImageStatusEvent() {

    }
}
