/*
 * Payload of an inbound logistics message. It carries the header fields inherited from
 * LogisticsMainBase plus the goods lines in goodsVos, which LogisticsFeedbackServiceImpl copies
 * into LogisticsDetails rows.
 */
package com.calnelor.delivery.cloud.tax.logistics.doman;

import com.calnelor.core.remote.domain.logistics.LogisticsDetailsBase;
import com.calnelor.core.remote.domain.logistics.LogisticsMainBase;

import java.util.List;

public class LogisticsReceiveMsg extends LogisticsMainBase {

    private static final long serialVersionUID = 4711285113643466239L;

    private List<LogisticsDetailsBase> goodsVos;

    public List<LogisticsDetailsBase> getGoodsVos() {
        return goodsVos;
    }

    public void setGoodsVos(List<LogisticsDetailsBase> goodsVos) {
        this.goodsVos = goodsVos;
    }
}
