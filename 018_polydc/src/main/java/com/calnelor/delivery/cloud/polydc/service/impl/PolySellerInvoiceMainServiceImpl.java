/*
 * Reads and updates seller invoice records through MyBatis-Plus. One method rewrites main invoice
 * rows matched by invoice code and number, one pages main invoices by optional filters, and one
 * loads an invoice's detail rows by its id. Updates use the inherited service helpers bound to
 * SellerInvoiceMainMapper, paging uses the separately injected PolySellerInvoiceMainMapper, and
 * details use SellerInvoiceDetailsMapper. No state is kept between calls.
 */
package com.calnelor.delivery.cloud.polydc.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceDetailsEntity;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceMainEntity;
import com.calnelor.delivery.cloud.gen.seller.mapper.SellerInvoiceDetailsMapper;
import com.calnelor.delivery.cloud.gen.seller.mapper.SellerInvoiceMainMapper;
import com.calnelor.delivery.cloud.polydc.mapper.PolySellerInvoiceMainMapper;
import com.calnelor.delivery.cloud.polydc.service.PolySellerInvoiceMainService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

/**
 * Marked primary, so this bean is chosen where several beans fit the same injection point.
 */
@Primary
@Service("polySellerInvoiceMainServiceImpl")
public class PolySellerInvoiceMainServiceImpl extends ServiceImpl<SellerInvoiceMainMapper, SellerInvoiceMainEntity> implements PolySellerInvoiceMainService {

    @Autowired
    private PolySellerInvoiceMainMapper sellerInvoiceMainMapper;

    @Autowired
    private SellerInvoiceDetailsMapper sellerInvoiceDetailsMapper;

    @Override
    public boolean updateByInvoiceNoAndCode(SellerInvoiceMainEntity sellerInvoiceMain) {
        // Both invoice code and invoice number must match, and the given entity's values are
        // written to every matching row. Returns true when at least one row was changed.
        return super.lambdaUpdate()
                .eq(SellerInvoiceMainEntity::getInvoiceCode, sellerInvoiceMain.getInvoiceCode())
                .eq(SellerInvoiceMainEntity::getInvoiceNo, sellerInvoiceMain.getInvoiceNo())
                .update(sellerInvoiceMain);
    }

    @Override
    public IPage<SellerInvoiceMainEntity> listPage(Page<SellerInvoiceMainEntity> page, SellerInvoiceMainEntity params) {
        // Each equality filter is added only when its parameter is given: status when non-null,
        // and type, code and number when not blank. For example, params with only an invoice
        // number set give a query on that number alone, and params with nothing set page through
        // all rows. Results come newest creation date first.
        LambdaQueryWrapper<SellerInvoiceMainEntity> queryWrapper = Wrappers.lambdaQuery(SellerInvoiceMainEntity.class)
                .eq(params.getStatus() != null, SellerInvoiceMainEntity::getStatus, params.getStatus())
                .eq(StringUtils.isNotBlank(params.getInvoiceType()), SellerInvoiceMainEntity::getInvoiceType, params.getInvoiceType())
                .eq(StringUtils.isNotBlank(params.getInvoiceCode()), SellerInvoiceMainEntity::getInvoiceCode, params.getInvoiceCode())
                .eq(StringUtils.isNotBlank(params.getInvoiceNo()), SellerInvoiceMainEntity::getInvoiceNo, params.getInvoiceNo())
                .orderByDesc(SellerInvoiceMainEntity::getCreateDate);
        return sellerInvoiceMainMapper.selectPage(page, queryWrapper);
    }

    @Override
    public List<SellerInvoiceDetailsEntity> listDetails(Long invoiceId) {
        LambdaQueryWrapper<SellerInvoiceDetailsEntity> queryWrapper = Wrappers.lambdaQuery(SellerInvoiceDetailsEntity.class)
                .eq(SellerInvoiceDetailsEntity::getInvoiceId, invoiceId);
        // An invoice with no detail rows gives an empty list.
        return sellerInvoiceDetailsMapper.selectList(queryWrapper);
    }
}
