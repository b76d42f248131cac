package com.calnelor.delivery.cloud.tax.api.common;

import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;

/**
 * Converts between the platform's JsonResult (code "0" = ok) and the project's results (code 200 = ok).
 */
public final class ApiResult {

    /**
     * Code the remote platform puts in a reply body for an accepted request.
     */
    public static final Integer XFORCE_REQUEST_CODE = 1;

    private ApiResult() {
    }

    /**
     * An ok result gives code "0"; any other result, or none, gives a failed JsonResult with its message.
     * The data of a ViewResult is carried over.
     */
    public static JsonResult toJsonResult(GlobalResult globalResult) {
        if (globalResult == null) {
            return JsonResult.error();
        }
        JsonResult<Object> jsonResult = globalResult.isOk()
                ? JsonResult.ok("0", globalResult.getMessage()) : JsonResult.error(globalResult.getMessage());
        if (globalResult instanceof ViewResult) {
            jsonResult.setData(((ViewResult<?>) globalResult).getData());
        }
        return jsonResult;
    }

    /**
     * A successful JsonResult gives a success ViewResult, any other a failed one; message and data are kept.
     */
    public static ViewResult<?> toViewResult(JsonResult jsonResult) {
        if (jsonResult == null) {
            return ViewResult.failed();
        }
        return jsonResult.isSuccess() ? ViewResult.success(jsonResult.getData(), jsonResult.getMessage())
                : ViewResult.failed(jsonResult.getMessage(), jsonResult.getData());
    }
}
