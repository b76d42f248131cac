/*
 * Extends ISellerInvoiceMainService with seller invoice operations: a paged listing filtered by an
 * example entity, and an update that finds its record by invoice number and code and reports
 * success as a boolean. It also fetches an invoice's detail lines by the main record's id.
 */
package com.calnelor.delivery.cloud.polydc.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceDetailsEntity;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceMainEntity;
import com.calnelor.delivery.cloud.gen.seller.service.ISellerInvoiceMainService;

import java.util.List;

public interface PolySellerInvoiceMainService  extends ISellerInvoiceMainService {
    /**
     * 分页查询
     *
     * @param page 分页参数
     */
    IPage<SellerInvoiceMainEntity> listPage(Page<SellerInvoiceMainEntity> page, SellerInvoiceMainEntity entity);

    /**
     * 根据发票号码与发票代码 修改
     */
    boolean updateByInvoiceNoAndCode(SellerInvoiceMainEntity entity);

    /**
     * 查询发票明细
     */
    List<SellerInvoiceDetailsEntity> listDetails(Long id);
}
