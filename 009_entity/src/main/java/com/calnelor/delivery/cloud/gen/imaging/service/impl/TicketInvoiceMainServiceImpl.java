package com.calnelor.delivery.cloud.gen.imaging.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketInvoiceMainEntity;
import com.calnelor.delivery.cloud.gen.imaging.mapper.TicketInvoiceMainMapper;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketInvoiceMainService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class TicketInvoiceMainServiceImpl extends ServiceImpl<TicketInvoiceMainMapper, TicketInvoiceMainEntity> implements ITicketInvoiceMainService {

}
