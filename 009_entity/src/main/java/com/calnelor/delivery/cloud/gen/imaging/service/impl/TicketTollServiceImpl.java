package com.calnelor.delivery.cloud.gen.imaging.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketTollEntity;
import com.calnelor.delivery.cloud.gen.imaging.mapper.TicketTollMapper;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketTollService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class TicketTollServiceImpl extends ServiceImpl<TicketTollMapper, TicketTollEntity> implements ITicketTollService {

}
