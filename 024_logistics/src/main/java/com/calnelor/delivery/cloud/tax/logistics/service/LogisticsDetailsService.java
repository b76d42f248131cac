/*
 * Service contract for goods-line rows. It adds a lookup filtered by an example object to the
 * generic IService operations.
 */
package com.calnelor.delivery.cloud.tax.logistics.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.tax.logistics.entity.LogisticsDetails;

import java.util.List;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface LogisticsDetailsService extends IService<LogisticsDetails> {
    List<LogisticsDetails> list(LogisticsDetails logisticsDetails);

}
