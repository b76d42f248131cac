/*
 * Contract for handling an ImagingFileMount in two operations, mount and persist, each reporting
 * its outcome as an AjaxResult.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingFileMount;

public interface IApiSvcImagingFileService {

    AjaxResult mount(ImagingFileMount fileMount);

    AjaxResult persist(ImagingFileMount fileMount);
}
