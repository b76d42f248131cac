/*
 * Service contract for logistics headers. It adds lookup and update by waybill number, plus a
 * re-dispatch of one stored header together with its lines.
 */
package com.calnelor.delivery.cloud.tax.logistics.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.tax.logistics.entity.LogisticsMain;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface LogisticsMainService extends IService<LogisticsMain> {

    boolean updateByWaybillNo(LogisticsMain logisticsMain);
    LogisticsMain findByWaybillNo(String waybillNo);

    GlobalResult bPush(LogisticsMain logisticsMain);
}
