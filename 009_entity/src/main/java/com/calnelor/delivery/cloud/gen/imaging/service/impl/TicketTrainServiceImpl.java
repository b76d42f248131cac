package com.calnelor.delivery.cloud.gen.imaging.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketTrainEntity;
import com.calnelor.delivery.cloud.gen.imaging.mapper.TicketTrainMapper;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketTrainService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class TicketTrainServiceImpl extends ServiceImpl<TicketTrainMapper, TicketTrainEntity> implements ITicketTrainService {

}
