/*
 * Contract for updating an audit ticket from a request, with a separate validation of that
 * request; both return an AjaxResult.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUpdateAuditTicketRequest;

public interface IApiSvcImagingUpdateAuditTicketService {
    AjaxResult updateAuditTicket(ImagingUpdateAuditTicketRequest request);
    AjaxResult validateImagingUpdateAuditTicketRequest(ImagingUpdateAuditTicketRequest request);
}
