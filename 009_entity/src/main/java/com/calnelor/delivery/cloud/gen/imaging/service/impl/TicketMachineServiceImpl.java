package com.calnelor.delivery.cloud.gen.imaging.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketMachineEntity;
import com.calnelor.delivery.cloud.gen.imaging.mapper.TicketMachineMapper;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketMachineService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class TicketMachineServiceImpl extends ServiceImpl<TicketMachineMapper, TicketMachineEntity> implements ITicketMachineService {

}
