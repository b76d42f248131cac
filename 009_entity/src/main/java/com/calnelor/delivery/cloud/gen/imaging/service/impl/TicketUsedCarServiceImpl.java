package com.calnelor.delivery.cloud.gen.imaging.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketUsedCarEntity;
import com.calnelor.delivery.cloud.gen.imaging.mapper.TicketUsedCarMapper;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketUsedCarService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class TicketUsedCarServiceImpl extends ServiceImpl<TicketUsedCarMapper, TicketUsedCarEntity> implements ITicketUsedCarService {

}
