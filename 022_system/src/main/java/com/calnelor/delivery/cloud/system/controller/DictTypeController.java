/*
 * Exposes create, update, list and delete of dictionary types over POST, each behind its own
 * authority. Saving upper-cases the code and looks it up first to keep codes unique across
 * records. Listing and deletion pass their input straight to the dictionary type service.
 */
package com.calnelor.delivery.cloud.system.controller;

import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.system.entity.DictType;
import com.calnelor.delivery.cloud.system.service.IDictTypeService;

import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/system/dict-type")
public class DictTypeController {

    @Autowired
    private IDictTypeService iDictTypeService;

    /**
     * Returns every matching type in one list with no paging. ExampleWrapper turns the request map
     * into the query conditions.
     */
    @PostMapping("/list")
    @PreAuthorize("hasAuthority('system:dicttype:list')")
    @ApiOperation(value = "查询字典类型", notes = "system:dicttype:list")
    public ViewResult<List<DictType>> list(@RequestBody Map<String, String> params) {
        return ViewResult.success(iDictTypeService.list(new ExampleWrapper<>(DictType.class, params)));
    }

    @PostMapping("/save")
    @PreAuthorize("hasAuthority('system:dicttype:save')")
    @ApiOperation(value = "保存字典类型", notes = "system:dicttype:save")
    public ViewResult saveOrUpdate(@RequestBody DictType dictType) {
        // The code is upper-cased before both the uniqueness lookup and the save, so "color" and
        // "COLOR" count as the same code.
        String typeCode = StringUtils.toUpperCase(dictType.getCode());
        if ("".equals(typeCode)) {
            return ViewResult.of(ResultCode.VALIDATE_REQUIRED.getCode(), "字典类型不能是空");
        }
        List<DictType> dictTypes = iDictTypeService.lambdaQuery().eq(DictType::getCode, typeCode).list();
        if (!dictTypes.isEmpty()) {
            Integer typeId = dictType.getId();
            // A matching code is allowed only when one of the matching rows is the record being
            // edited. Example: code COLOR is held by id 5. Saving id 5 passes and updates that
            // row, while saving id 7, or saving with no id, returns already-exist.
            if (typeId == null || dictTypes.stream().noneMatch(dt -> typeId.equals(dt.getId()))) {
                return ViewResult.of(ResultCode.VALIDATE_ALREADY_EXIST);
            }
        }
        dictType.setCode(typeCode);
        return iDictTypeService.saveOrUpdate(dictType) ? ViewResult.success() : ViewResult.failed();
    }

    @PostMapping("/delete")
    @PreAuthorize("hasAuthority('system:dicttype:del')")
    @ApiOperation(value = "通过ID删除字典类型", notes = "system:dicttype:del")
    public ViewResult deleteById(@RequestBody DictType dictType) {
        Integer dictTypeId = dictType.getId();
        // Deletion needs an id. Without one the request is rejected before the service is called.
        if (dictTypeId == null) {
            return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
        }
        return iDictTypeService.deleteById(dictTypeId);
    }

}
