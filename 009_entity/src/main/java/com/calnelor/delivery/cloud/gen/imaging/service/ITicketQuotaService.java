package com.calnelor.delivery.cloud.gen.imaging.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketQuotaEntity;

/**
 * <p>
 *  服务类
 * </p>
 */
public interface ITicketQuotaService extends IService<TicketQuotaEntity> {

}
