package com.calnelor.delivery.cloud.gen.imaging.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketUrlDumpEntity;

/**
 * <p>
 *  服务类
 * </p>
 */
public interface ITicketUrlDumpService extends IService<TicketUrlDumpEntity> {

}
