package com.calnelor.delivery.cloud.gen.imaging.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketInvoiceDetailEntity;
import com.calnelor.delivery.cloud.gen.imaging.mapper.TicketInvoiceDetailMapper;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketInvoiceDetailService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class TicketInvoiceDetailServiceImpl extends ServiceImpl<TicketInvoiceDetailMapper, TicketInvoiceDetailEntity> implements ITicketInvoiceDetailService {

}
