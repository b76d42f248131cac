package com.calnelor.delivery.cloud.gen.imaging.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketSaleListEntity;

/**
 * <p>
 *  服务类
 * </p>
 */
public interface ITicketSaleListService extends IService<TicketSaleListEntity> {

}
