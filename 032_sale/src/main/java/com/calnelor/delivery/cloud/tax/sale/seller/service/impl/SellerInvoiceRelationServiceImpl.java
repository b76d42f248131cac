/*
 * Provides MyBatis-Plus persistence for invoice relation records, with a remove and a batch save
 * that each run in a new transaction and turn any exception into a logged false result instead of
 * throwing.
 */
package com.calnelor.delivery.cloud.tax.sale.seller.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.core.common.utils.DBMarkerUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerInvoiceRelation;
import com.calnelor.delivery.cloud.tax.sale.seller.mapper.SellerInvoiceRelationMapper;
import com.calnelor.delivery.cloud.tax.sale.seller.service.SellerInvoiceRelationService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class SellerInvoiceRelationServiceImpl extends ServiceImpl<SellerInvoiceRelationMapper, SellerInvoiceRelation> implements SellerInvoiceRelationService {

    private static final Logger log = LoggerFactory.getLogger(SellerInvoiceRelationServiceImpl.class);

    /**
     * 在新事务中删除发票明细关联信息，失败时只记录日志
     * @param relationDetatilQuery 删除条件
     * @return 是否删除成功
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public boolean removeNewTx(QueryWrapper<SellerInvoiceRelation> relationDetatilQuery) {
        // Stays false when remove throws, so the caller gets false both for a failure and for a
        // delete that removed nothing.
        boolean b = false;
        try {
            b = remove(relationDetatilQuery);
        } catch (Exception e) {
            log.info(DBMarkerUtils.DBM_INVOICE_WB, "===> 历史发票明细关联信息删除失败，原因：{}，内容：{}", JsonUtils.toJson(e),JsonUtils.toJson(relationDetatilQuery));
        }
        return b;
    }

    /**
     * REQUIRES_NEW suspends any caller transaction, so this save commits or rolls back
     * independently of it.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public boolean saveNewTx(List<SellerInvoiceRelation> relationList) {
        boolean b = false;
        try {
            // The batch size equals the list size, so all records go in one batch; a null list
            // throws here and is caught, returning false.
            b = this.saveBatch(relationList, relationList.size());
        } catch (Exception e) {
            //写应用日志
            log.info(DBMarkerUtils.DBM_INVOICE_WB, "===> 发票关联信息回写数据保存失败，原因：{}，内容：{}", JsonUtils.toJson(e), JsonUtils.toJson(relationList));
        }
        return b;

    }
}
