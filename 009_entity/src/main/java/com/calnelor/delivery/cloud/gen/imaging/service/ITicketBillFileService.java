package com.calnelor.delivery.cloud.gen.imaging.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillFileEntity;

/**
 * <p>
 *  服务类
 * </p>
 */
public interface ITicketBillFileService extends IService<TicketBillFileEntity> {

}
