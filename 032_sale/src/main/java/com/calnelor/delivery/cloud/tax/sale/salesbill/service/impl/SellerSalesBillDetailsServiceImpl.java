/*
 * Spring service for sales-bill detail rows, registered under its own bean name. Its inherited
 * MyBatis-Plus ServiceImpl operations (lambda queries, remove by condition and saveBatch) are what
 * the upload and main bill services call to read, clear and insert lines, keyed by sales-bill
 * number or main id.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerSalesBillDetails;
import com.calnelor.delivery.cloud.tax.sale.salesbill.mapper.SellerSalesBillDetailsMapper;
import com.calnelor.delivery.cloud.tax.sale.salesbill.service.ISellerSalesBillDetailsService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 业务单信息接口实现类
 * </p>
 *
 */
@Service("saleSellerSalesBillDetailsServiceImpl")
public class SellerSalesBillDetailsServiceImpl extends ServiceImpl<SellerSalesBillDetailsMapper, SellerSalesBillDetails> implements ISellerSalesBillDetailsService {

    @Override
    public PageResult<SellerSalesBillDetails> list(Page<SellerSalesBillDetails> page, SellerSalesBillDetails sellerSalesBillDetails) {
        return null;
    }

    @Override
    public int deleteDetails(SellerSalesBillDetails sellerSalesBillDetails) {
        return 0;
    }
}
