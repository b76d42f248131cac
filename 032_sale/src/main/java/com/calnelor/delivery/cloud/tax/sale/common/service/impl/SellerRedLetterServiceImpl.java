/*
 * Forwards a seller red-letter application to the remote red-notification service and maps its
 * Either<String,String> reply onto an AjaxResult: failure message on the left, success data on the
 * right.
 */
package com.calnelor.delivery.cloud.tax.sale.common.service.impl;

import com.calnelor.core.remote.XRednotificationService;
import com.calnelor.core.remote.domain.rednotify.RedLettersRequest;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.sale.common.service.ISellerRedLetterService;

import io.vavr.control.Either;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SellerRedLetterServiceImpl implements ISellerRedLetterService {

    private static final Logger log = LoggerFactory.getLogger(SellerRedLetterServiceImpl.class);

    @Autowired
    private XRednotificationService xRednotificationService;


    @Override
    public AjaxResult sellerRedLetterApply(RedLettersRequest redLettersRequest) {
        Either<String, String> either = xRednotificationService.sellerRedLetterApply(redLettersRequest);
        // The left string is the remote error text and is returned as the failure message.
        if(either.isLeft()){
            return ViewResult.failed(either.getLeft());
        }

        // A Right holds a single string, which is returned unchanged as the response data.
        return ViewResult.success().data(either.get());

    }



}
