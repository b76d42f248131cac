package com.calnelor.delivery.cloud.gen.commons.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.gen.commons.entity.OptKeyTraceEntity;

/**
 * <p>
 *  服务类
 * </p>
 */
public interface IOptKeyTraceService extends IService<OptKeyTraceEntity> {

}
