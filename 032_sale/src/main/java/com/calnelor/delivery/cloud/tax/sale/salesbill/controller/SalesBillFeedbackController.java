/*
 * Receives sales-bill feedback posted as a SealedRecMessage and passes it to the injected feedback
 * service, whose result is returned unchanged. Messages whose header has no others entries are
 * rejected first.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.controller;

import com.calnelor.core.common.domain.SealedRecMessage;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.sale.salesbill.service.ISalesBillFeedbackService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/seller/salesbill/feedback")
public class SalesBillFeedbackController {
    @Autowired
    private ISalesBillFeedbackService iSalesBillFeedbackService;

    @PostMapping(value = "/sales-bill-v4")
    public GlobalResult handleSalesBillV4(@RequestBody SealedRecMessage sealedRecMessage) {
        Map<String, String> othersMap = sealedRecMessage.getHeader().getOthers();
        // A null map and an empty map are both treated as missing, so the service is reached only
        // when the header carries at least one others entry.
        if (othersMap == null || othersMap.isEmpty()) {
            return ViewResult.validateFailed("The others is empty");
        }
        return iSalesBillFeedbackService.handleSalesBillV4(sealedRecMessage);
    }

}
