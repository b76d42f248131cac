package com.calnelor.delivery.cloud.gen.imaging.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBusEntity;
import com.calnelor.delivery.cloud.gen.imaging.mapper.TicketBusMapper;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketBusService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class TicketBusServiceImpl extends ServiceImpl<TicketBusMapper, TicketBusEntity> implements ITicketBusService {

}
