package com.calnelor.delivery.cloud.gen.imaging.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketUrlDumpEntity;
import com.calnelor.delivery.cloud.gen.imaging.mapper.TicketUrlDumpMapper;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketUrlDumpService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class TicketUrlDumpServiceImpl extends ServiceImpl<TicketUrlDumpMapper, TicketUrlDumpEntity> implements ITicketUrlDumpService {

}
