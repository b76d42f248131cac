package com.calnelor.delivery.cloud.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.system.entity.BusinessLog;

/**
 * <p>
 * 业务日志 服务类
 * </p>
 *
 */
public interface IBusinessLogService extends IService<BusinessLog> {

}
