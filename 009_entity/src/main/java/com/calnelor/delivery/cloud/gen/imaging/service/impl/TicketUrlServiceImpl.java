package com.calnelor.delivery.cloud.gen.imaging.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketUrlEntity;
import com.calnelor.delivery.cloud.gen.imaging.mapper.TicketUrlMapper;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketUrlService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class TicketUrlServiceImpl extends ServiceImpl<TicketUrlMapper, TicketUrlEntity> implements ITicketUrlService {

}
