/*
 * Deletes a dictionary type together with its items in one transaction, using IDictService for the
 * item rows.
 */
package com.calnelor.delivery.cloud.system.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.common.api.DataDict;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.system.entity.Dict;
import com.calnelor.delivery.cloud.system.entity.DictType;
import com.calnelor.delivery.cloud.system.mapper.DictTypeMapper;
import com.calnelor.delivery.cloud.system.service.IDictService;
import com.calnelor.delivery.cloud.system.service.IDictTypeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 字典类型表 服务实现类
 * </p>
 *
 */
@Service
public class DictTypeServiceImpl extends ServiceImpl<DictTypeMapper, DictType> implements IDictTypeService {

    @Autowired
    private IDictService iDictService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ViewResult deleteById(Integer dictTypeId) {
        // The type is loaded first because its code, not its id, is what links the items; an
        // unknown id returns VALIDATE_NOT_EXISTS and deletes nothing.
        DictType dictType = super.getById(dictTypeId);
        if (dictType == null) return ViewResult.of(ResultCode.VALIDATE_NOT_EXISTS);

        // Items are removed in bulk by type code through the generic remove, not through
        // deleteByDictItemId, so no per-item cache refresh is scheduled here.
        iDictService.remove(Wrappers.lambdaQuery(Dict.class).eq(DataDict::getTypeCode, dictType.getCode()));
        return removeById(dictTypeId) ? ViewResult.success() : ViewResult.failed();
    }

}
