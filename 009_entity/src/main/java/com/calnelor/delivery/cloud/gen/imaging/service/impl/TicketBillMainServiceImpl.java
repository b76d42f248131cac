package com.calnelor.delivery.cloud.gen.imaging.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillMainEntity;
import com.calnelor.delivery.cloud.gen.imaging.mapper.TicketBillMainMapper;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketBillMainService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class TicketBillMainServiceImpl extends ServiceImpl<TicketBillMainMapper, TicketBillMainEntity> implements ITicketBillMainService {

}
