package com.calnelor.delivery.cloud.gen.imaging.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketAttachmentEntity;
import com.calnelor.delivery.cloud.gen.imaging.mapper.TicketAttachmentMapper;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketAttachmentService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class TicketAttachmentServiceImpl extends ServiceImpl<TicketAttachmentMapper, TicketAttachmentEntity> implements ITicketAttachmentService {

}
