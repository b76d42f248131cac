/*
 * Mutable holder that ties a bill code and an image id to three URL strings. It implements
 * Serializable, so Java serialization can write it out; that works only because every field type
 * (String and Long) is serializable too.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.domain;

import java.io.Serializable;

public class ImagingUrl implements Serializable {

    private String billCode;

    private Long imageId;

    private String imageUrl;

    private String imageFileUrl;

    private String sourceImageUrl;

    public String getBillCode() {
        return billCode;
    }

    public Long getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageFileUrl() {
        return imageFileUrl;
    }

    public String getSourceImageUrl() {
        return sourceImageUrl;
    }

    public void setBillCode(final String billCode) {
        this.billCode = billCode;
    }

    public void setImageId(final Long imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageFileUrl(final String imageFileUrl) {
        this.imageFileUrl = imageFileUrl;
    }

    public void setSourceImageUrl(final String sourceImageUrl) {
        this.sourceImageUrl = sourceImageUrl;
    }

    /**
     * Sets only the image id. billCode and all three URL fields stay null until their setters are
     * called.
     */
    public ImagingUrl(Long imageId) {
        this.imageId = imageId;
    }

    /**
     * Pairs a bill code with an image id and leaves the three URL fields null for the setters to
     * fill.
     */
    public ImagingUrl(String billCode, Long imageId) {
        this.billCode = billCode;
        this.imageId = imageId;
    }

    public ImagingUrl() {

    }
}
