/*
 * Holds the fields used to update an invoice's business status. An invoice is identified by number
 * and code, alongside a business number, type and status, and a date kept as a plain string.
 * Lombok generates accessors, equals/hashCode, toString and chained setters, and the int fields
 * read 0 until set.
 */
package com.calnelor.delivery.cloud.polydc.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.io.Serializable;

@Data
@EqualsAndHashCode
@Accessors(chain = true)
@ToString
public class UpdateStatusParams implements Serializable {

    private String invoiceNo;
    private String invoiceCode;
    private String businessNo;
    private int businessType;
    private int businessStatus;
    private String businessDate;
}
