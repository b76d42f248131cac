/*
 * Declares dictionary item operations on top of the generic Dict service: lookup by type code,
 * save, and delete by id.
 */
package com.calnelor.delivery.cloud.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.system.entity.Dict;

import java.util.List;

/**
 * <p>
 * 字典表 服务类
 * </p>
 *
 */
public interface IDictService extends IService<Dict> {

    List<Dict> getDictItems(String typeCode);

    boolean saveDictItem(Dict dict);

    boolean deleteByDictItemId(Integer dictItemId);
}
