/*
 * Emails a list of PurchaserVerifyBroadcastEntity records and returns an Either of two strings for
 * the outcome.
 */
package com.calnelor.delivery.cloud.polydc.service;

import com.calnelor.delivery.cloud.polydc.entities.PurchaserVerifyBroadcastEntity;

import io.vavr.control.Either;

import java.util.List;

public interface PurchaserInfoToMailService {

    Either<String, String> enclosureEmail(List<PurchaserVerifyBroadcastEntity> purchaserVerifyBroadcastList, int i);
}
