package com.calnelor.delivery.cloud.gen.commons.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.commons.entity.AopOperateRecordEntity;
import com.calnelor.delivery.cloud.gen.commons.mapper.AopOperateRecordMapper;
import com.calnelor.delivery.cloud.gen.commons.service.IAopOperateRecordService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class AopOperateRecordServiceImpl extends ServiceImpl<AopOperateRecordMapper, AopOperateRecordEntity> implements IAopOperateRecordService {

}
