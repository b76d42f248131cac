/*
 * Says whether a broadcast message reports a change or a deletion.
 */
package com.calnelor.delivery.cloud.common.component;

public enum BroadcastMessageOperate {

    CHANGE,
    DELETE
    ;

}
