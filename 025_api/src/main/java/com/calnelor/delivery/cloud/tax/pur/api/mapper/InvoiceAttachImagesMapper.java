/*
 * MyBatis-Plus data access for InvoiceAttachImages, with every CRUD method inherited from
 * BaseMapper and none added.
 */
package com.calnelor.delivery.cloud.tax.pur.api.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.tax.pur.api.entity.InvoiceAttachImages;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface InvoiceAttachImagesMapper extends BaseMapper<InvoiceAttachImages> {

}
