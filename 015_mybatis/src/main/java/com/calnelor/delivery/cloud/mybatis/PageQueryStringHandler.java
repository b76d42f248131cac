/*
 * Turns "page" and "limit" query parameters into a MyBatis-Plus Page. Missing or non-positive
 * values fall back to page 1 with 10 rows.
 */
package com.calnelor.delivery.cloud.mybatis;

import cn.hutool.core.map.MapUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.Map;
import java.util.function.Function;

public class PageQueryStringHandler implements Function<Map<String, String>, Object> {
  
  @Override
  public Object apply(Map<String, String> parameters) {
    Integer current = MapUtil.getInt(parameters, "page");
    Integer size = MapUtil.getInt(parameters, "limit");
    // Example: page=0 with no limit gives Page(1, 10).
    if (current == null || current <= 0) {
      current = 1;
    }
    if (size == null || size <= 0) {
      size = 10;
    }
    return new Page(current, size);
  }
  
}
