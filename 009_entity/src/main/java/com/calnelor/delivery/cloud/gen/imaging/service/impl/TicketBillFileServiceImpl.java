package com.calnelor.delivery.cloud.gen.imaging.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillFileEntity;
import com.calnelor.delivery.cloud.gen.imaging.mapper.TicketBillFileMapper;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketBillFileService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class TicketBillFileServiceImpl extends ServiceImpl<TicketBillFileMapper, TicketBillFileEntity> implements ITicketBillFileService {

}
