/*
 * Exposes one POST endpoint, /seller/redletter/apply, that binds a JSON body to a red-letter
 * request and hands it to the seller red-letter service. The service's AjaxResult goes back as is,
 * and access is checked by Spring Security before the call.
 */
package com.calnelor.delivery.cloud.tax.sale.common.controller;

import com.calnelor.core.remote.domain.rednotify.RedLettersRequest;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.tax.sale.common.service.ISellerRedLetterService;

import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/seller/redletter")
public class SellerRedLetterController {
    @Autowired
    private ISellerRedLetterService sellerRedLetterService;

    /**
     * The caller must hold the seller:redletter:apply authority. The notes repeat the string so
     * the generated docs show the required permission.
     */
    @PreAuthorize("hasAuthority('seller:redletter:apply')")
    @ApiOperation(value = "销方申请红字信息表", notes = "seller:redletter:apply")
    @PostMapping(value = "/apply")
    public AjaxResult inventoryQuery(@RequestBody RedLettersRequest redLettersRequest) {
        // All work and result shaping happen in the service. This method only binds the body and
        // checks permission.
        return sellerRedLetterService.sellerRedLetterApply(redLettersRequest);
    }
}
