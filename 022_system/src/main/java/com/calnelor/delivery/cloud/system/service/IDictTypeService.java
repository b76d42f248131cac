/*
 * Adds to the generic DictType service a delete by id that reports its outcome as a ViewResult.
 */
package com.calnelor.delivery.cloud.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.system.entity.DictType;

/**
 * <p>
 * 字典类型表 服务类
 * </p>
 *
 */
public interface IDictTypeService extends IService<DictType> {

    ViewResult deleteById(Integer dictTypeId);
}
