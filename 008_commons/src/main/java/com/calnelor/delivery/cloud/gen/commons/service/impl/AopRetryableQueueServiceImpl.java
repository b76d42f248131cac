package com.calnelor.delivery.cloud.gen.commons.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.commons.entity.AopRetryableQueueEntity;
import com.calnelor.delivery.cloud.gen.commons.mapper.AopRetryableQueueMapper;
import com.calnelor.delivery.cloud.gen.commons.service.IAopRetryableQueueService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class AopRetryableQueueServiceImpl extends ServiceImpl<AopRetryableQueueMapper, AopRetryableQueueEntity> implements IAopRetryableQueueService {

}
