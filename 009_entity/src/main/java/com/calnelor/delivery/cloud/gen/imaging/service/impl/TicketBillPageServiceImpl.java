package com.calnelor.delivery.cloud.gen.imaging.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillPageEntity;
import com.calnelor.delivery.cloud.gen.imaging.mapper.TicketBillPageMapper;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketBillPageService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class TicketBillPageServiceImpl extends ServiceImpl<TicketBillPageMapper, TicketBillPageEntity> implements ITicketBillPageService {

}
