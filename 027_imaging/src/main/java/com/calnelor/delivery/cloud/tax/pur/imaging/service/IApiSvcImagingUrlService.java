/*
 * Contract for the image URL API: fetching a URL to display an image from a retrieval request, and
 * updating a stored image URL.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingRetrieval;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUrlUpdate;

public interface IApiSvcImagingUrlService {

    /**
     * 请求回显影像url
     */
    AjaxResult getRetrivalUrl(ImagingRetrieval retrieval);

    /**
     * 更新影像url
     */
    AjaxResult updateImageUrl(ImagingUrlUpdate urlUpdate);
}
