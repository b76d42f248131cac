/*
 * Maintains data dictionary items. Listing filters by request parameters and sorts by type code,
 * name and code. Items can also be fetched by type code, saved and deleted by id. Saving
 * uppercases the type code and item code and enforces one item per type and code pair before
 * writing. All reads and writes go through the dictionary service.
 */
package com.calnelor.delivery.cloud.system.controller;

import com.calnelor.delivery.cloud.common.api.DataDict;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.system.entity.Dict;
import com.calnelor.delivery.cloud.system.service.IDictService;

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
@RequestMapping("/system/dict")
public class DictController {

    @Autowired
    private IDictService iDictService;

    @PostMapping("/list")
    @PreAuthorize("hasAuthority('system:dict:list')")
    @ApiOperation(value = "查询字典项列表", notes = "system:dict:list")
    public ViewResult<List<Dict>> list(@RequestBody Map<String, String> params) {
        return ViewResult.success(iDictService.list(new ExampleWrapper<>(Dict.class, params).orderByAsc("type_code", "name", "code")));
    }

    @PostMapping("/getDictList")
    @PreAuthorize("hasAuthority('system:dict:list')")
    @ApiOperation(value = "获取字典项", notes = "system:dict:list")
    public List<Dict> getDictList(@RequestBody Dict dict) {
        return iDictService.getDictItems(dict.getTypeCode());
    }

    @PostMapping("/save")
    @PreAuthorize("hasAuthority('system:dict:save')")
    @ApiOperation(value = "保存字典项", notes = "system:dict:save")
    public GlobalResult saveOrUpdate(@RequestBody Dict dict) {
        // 统一大写, 字典分类及字典编码唯一
        String itemCode = StringUtils.toUpperCase(dict.getCode());
        String typeCode = StringUtils.toUpperCase(dict.getTypeCode());

        // Only a code that is exactly empty after uppercasing is rejected here.
        if ("".equals(itemCode) || "".equals(typeCode)) {
            return ViewResult.of(ResultCode.VALIDATE_REQUIRED.getCode(), "字典类型或者字典编码不能为空");
        }

        // The type code is stored in its uppercased form. For example, "sex" becomes "SEX", so
        // later lookups by type code match the stored value.
        dict.setTypeCode(typeCode);

        // Looks up existing items with the same uppercased code and type, such as "AB" under
        // "SEX".
        List<Dict> dictLists = iDictService.lambdaQuery()
                .eq(DataDict::getCode, itemCode)
                .eq(DataDict::getTypeCode, typeCode)
                .list();
        if (!dictLists.isEmpty()) {
            Integer dictId = dict.getId();
            // An existing pair is allowed only when the request updates one of those same rows. A
            // new item, with a null id, that hits an existing pair is rejected as already
            // existing.
            if (dictId == null || dictLists.stream().noneMatch(d -> dictId.equals(d.getId()))) {
                return ViewResult.of(ResultCode.VALIDATE_ALREADY_EXIST);
            }
        }

        // 大写
        dict.setCode(itemCode);

        // Saving goes through the service's own method rather than a generic save, so any extra
        // work it does applies here.
        return iDictService.saveDictItem(dict) ? ViewResult.success() : ViewResult.failed();
    }

    @PostMapping("/delete")
    @PreAuthorize("hasAuthority('system:dict:del')")
    @ApiOperation(value = "通过ID删除字典项", notes = "system:dict:del")
    public GlobalResult deleteById(@RequestBody Dict dict) {
        Integer dictId = dict.getId();
        // An id is required. Without one the request is rejected before the service is called.
        if (dictId == null) {
            return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
        }
        return iDictService.deleteByDictItemId(dictId) ? ViewResult.success() : ViewResult.failed();
    }

}
