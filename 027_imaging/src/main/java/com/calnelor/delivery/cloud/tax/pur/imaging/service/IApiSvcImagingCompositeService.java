/*
 * Contract for automatically creating an imaging composite from a request, with the outcome
 * returned as an AjaxResult.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingCompositeRequest;

public interface IApiSvcImagingCompositeService {

    AjaxResult autoCreate(ImagingCompositeRequest request);
}
