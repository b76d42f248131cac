/*
 * Declares two image operations with no IService base: a detail retrieval and a URL update, each
 * returning a GlobalResult.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingRetrievalDetail;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUrlUpdate;

public interface IImageUrlService {

  GlobalResult getImageDetails(ImagingRetrievalDetail retrievalDetail);

  GlobalResult updateImageUrl(ImagingUrlUpdate imagingUrlUpdate);
}
