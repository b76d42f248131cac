package com.calnelor.delivery.cloud.gen.commons.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.commons.entity.OptKeyTraceEntity;
import com.calnelor.delivery.cloud.gen.commons.mapper.OptKeyTraceMapper;
import com.calnelor.delivery.cloud.gen.commons.service.IOptKeyTraceService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class OptKeyTraceServiceImpl extends ServiceImpl<OptKeyTraceMapper, OptKeyTraceEntity> implements IOptKeyTraceService {

}
