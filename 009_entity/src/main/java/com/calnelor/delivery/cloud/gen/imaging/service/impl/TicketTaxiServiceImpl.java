package com.calnelor.delivery.cloud.gen.imaging.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketTaxiEntity;
import com.calnelor.delivery.cloud.gen.imaging.mapper.TicketTaxiMapper;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketTaxiService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class TicketTaxiServiceImpl extends ServiceImpl<TicketTaxiMapper, TicketTaxiEntity> implements ITicketTaxiService {

}
