package com.calnelor.delivery.cloud.tax.pur.imaging.support;

import com.calnelor.delivery.cloud.tax.pur.imaging.constant.TicketCodeConst;

import java.util.Set;

/**
 * 票据类型处理者
 *
 */
public interface ISvcTicketCodeHandler {

    /**
     * 支持的票据类型
     *
     * @return 票据类型集合
     */
    Set<TicketCodeConst> getTicketCode();

}
