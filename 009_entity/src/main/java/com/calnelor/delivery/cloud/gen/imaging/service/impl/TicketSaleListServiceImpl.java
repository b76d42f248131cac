package com.calnelor.delivery.cloud.gen.imaging.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketSaleListEntity;
import com.calnelor.delivery.cloud.gen.imaging.mapper.TicketSaleListMapper;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketSaleListService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class TicketSaleListServiceImpl extends ServiceImpl<TicketSaleListMapper, TicketSaleListEntity> implements ITicketSaleListService {

}
