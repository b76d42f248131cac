/*
 * Holds shared numeric constants, currently the batch size for removals.
 */
package com.calnelor.delivery.cloud.tax.api.constants;

public interface BusinessConstants {

    /**
     * 删除的批次大小
     */
    int REMOVE_BATCH_SIZE = 1000;
}
