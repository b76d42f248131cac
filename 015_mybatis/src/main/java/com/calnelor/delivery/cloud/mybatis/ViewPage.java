/*
 * Copies the total count and the current records of a MyBatis-Plus page into a PageResult. The
 * page number and size are left out.
 */
package com.calnelor.delivery.cloud.mybatis;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.calnelor.delivery.cloud.common.api.PageResult;

public class ViewPage {

  public static <T> PageResult<T> of(IPage<T> iPage) {
    return new PageResult<>(iPage.getTotal(), iPage.getRecords());
  }

}
