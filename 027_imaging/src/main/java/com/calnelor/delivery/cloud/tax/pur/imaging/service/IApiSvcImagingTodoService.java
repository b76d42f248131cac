/*
 * Contract for uploading a bill to-do with before and after hooks, where the after hook receives
 * the upload's result. It also saves a to-do or a single BillMain and validates a BillMain.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillTodo;

public interface IApiSvcImagingTodoService {

    AjaxResult uploadTodo(ImagingBillTodo billTodo);

    AjaxResult onBeforeUploadTodo(ImagingBillTodo billTodo);

    AjaxResult onAfterUploadTodo(ImagingBillTodo billTodo, AjaxResult result);

    AjaxResult saveBillTodo(ImagingBillTodo billTodo);

    AjaxResult saveBillTodo(ImagingBillTodo.BillMain billMain);

    AjaxResult validateBillMain(ImagingBillTodo.BillMain billMain);
}
