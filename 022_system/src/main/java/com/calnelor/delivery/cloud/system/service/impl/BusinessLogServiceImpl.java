package com.calnelor.delivery.cloud.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.system.entity.BusinessLog;
import com.calnelor.delivery.cloud.system.mapper.BusinessLogMapper;
import com.calnelor.delivery.cloud.system.service.IBusinessLogService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 业务日志 服务实现类
 * </p>
 *
 */
@Service
public class BusinessLogServiceImpl extends ServiceImpl<BusinessLogMapper, BusinessLog> implements IBusinessLogService {
}
