package com.calnelor.delivery.cloud.gen.imaging.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketPlaneEntity;
import com.calnelor.delivery.cloud.gen.imaging.mapper.TicketPlaneMapper;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketPlaneService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class TicketPlaneServiceImpl extends ServiceImpl<TicketPlaneMapper, TicketPlaneEntity> implements ITicketPlaneService {

}
