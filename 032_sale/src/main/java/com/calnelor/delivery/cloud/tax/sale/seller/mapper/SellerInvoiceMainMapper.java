/*
 * Declares MyBatis mapper methods for the main seller invoice table on top of BaseMapper's CRUD.
 * Each custom method binds its entity argument under the name item, so the mapped statements must
 * reach fields as item followed by the field name.
 */
package com.calnelor.delivery.cloud.tax.sale.seller.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerInvoiceMain;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 销项发票主表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface SellerInvoiceMainMapper extends BaseMapper<SellerInvoiceMain> {

    /**
     * The Page argument lets MyBatis-Plus pagination apply limits and counting to this list query.
     */
    List<SellerInvoiceMain> list(Page<SellerInvoiceMain> page,@Param(value = "item")  SellerInvoiceMain invoiceMain);

    SellerInvoiceMain find(@Param(value = "item") SellerInvoiceMain invoiceMain);

    boolean updateStatus(@Param(value = "item") SellerInvoiceMain invoiceMain);
}
