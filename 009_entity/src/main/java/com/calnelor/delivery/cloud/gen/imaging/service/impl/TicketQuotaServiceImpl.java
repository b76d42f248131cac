package com.calnelor.delivery.cloud.gen.imaging.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketQuotaEntity;
import com.calnelor.delivery.cloud.gen.imaging.mapper.TicketQuotaMapper;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketQuotaService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class TicketQuotaServiceImpl extends ServiceImpl<TicketQuotaMapper, TicketQuotaEntity> implements ITicketQuotaService {

}
