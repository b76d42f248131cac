/*
 * Declares how a token is fetched for a user code and two ways to redirect the response. The
 * second redirect form takes a function that can supply or change the placeholder values used in
 * the target address.
 */
package com.calnelor.delivery.cloud.tax.api.service;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;

import java.io.IOException;
import java.util.Map;
import java.util.function.BiFunction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface PaaSUserTokenService {
    ViewResult<?> getPaaSUserToken(String userCode);

    /**
     * Same as the four-argument form, with a default placeholder function.
     */
    AjaxResult redirectTo(String userCode, HttpServletRequest request, HttpServletResponse response) throws IOException;

    /**
     * The function receives the chosen address and the default parameters, and returns the values
     * used to fill it.
     */
    AjaxResult redirectTo(String userCode, HttpServletRequest request, HttpServletResponse response, BiFunction<String, Map<String, Object>, ViewResult<Map<String, Object>>> placeholderFunction) throws IOException;
}
