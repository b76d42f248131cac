/*
 * Implements queries and writes for seller invoice detail rows on MyBatis-Plus. list filters only
 * on the criteria present in the example entity. saveNewTx and removeNewTx each run in a fresh
 * transaction and catch every exception. They log it under the invoice write-back marker and
 * return false instead of throwing.
 */
package com.calnelor.delivery.cloud.tax.sale.seller.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.core.common.utils.DBMarkerUtils;
import com.calnelor.core.remote.domain.sellerInvoice.InvoiceBaseDetail;
import com.calnelor.core.remote.domain.sellerInvoice.InvoiceDetails;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerInvoiceDetails;
import com.calnelor.delivery.cloud.tax.sale.seller.mapper.SellerInvoiceDetailsMapper;
import com.calnelor.delivery.cloud.tax.sale.seller.service.SellerInvoiceDetailService;

import java.util.List;
import java.util.Objects;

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
public class SellerInvoiceDetailServiceImpl extends ServiceImpl<SellerInvoiceDetailsMapper, SellerInvoiceDetails> implements SellerInvoiceDetailService {

  private static final Logger log = LoggerFactory.getLogger(SellerInvoiceDetailServiceImpl.class);

    /**
     * Each condition is added only when its value is present, so a blank code, number or sales
     * bill number and a null invoice id are skipped. With every field empty no condition applies
     * and all rows come back; a null argument throws before any query runs.
     */
    @Override
    public List<SellerInvoiceDetails> list(SellerInvoiceDetails sellerInvoiceDetail) {
        return lambdaQuery()
            .eq(StringUtils.isNotBlank(sellerInvoiceDetail.getInvoiceCode()), InvoiceBaseDetail::getInvoiceCode, sellerInvoiceDetail.getInvoiceCode())
            .eq(StringUtils.isNotBlank(sellerInvoiceDetail.getInvoiceNo()), InvoiceBaseDetail::getInvoiceNo, sellerInvoiceDetail.getInvoiceNo())
            .eq(StringUtils.isNotBlank(sellerInvoiceDetail.getSalesbillNo()), InvoiceBaseDetail::getSalesbillNo, sellerInvoiceDetail.getSalesbillNo())
            .eq(Objects.nonNull(sellerInvoiceDetail.getInvoiceId()), InvoiceDetails::getInvoiceId, sellerInvoiceDetail.getInvoiceId())
            .list();
    }

  /**
   * The new transaction commits or rolls back independently of any caller's transaction, so a
   * caller's later rollback does not undo this save.
   */
  @Override
  @Transactional(propagation = Propagation.REQUIRES_NEW)
  public boolean saveNewTx(List<SellerInvoiceDetails> detailList) {
      // Stays false if the save throws, so callers see failure as a false return rather than an
      // exception.
      boolean result = false;
      try {
          // An empty list counts as success without touching the database; otherwise the whole
          // list goes in one batch, e.g. 30 rows give a batch size of 30. A null list throws here,
          // is caught, and yields false.
          result = detailList.isEmpty() || saveBatch(detailList, detailList.size());
      }catch (Exception e) {
          // Logged at info level with both the exception and the rows serialized to JSON.
          log.info(DBMarkerUtils.DBM_INVOICE_WB, "===> 发票回写数据保存失败，原因：{}，内容：{}", JsonUtils.toJson(e),JsonUtils.toJson(detailList));
      }
      return result;
  }

  @Override
  @Transactional(propagation = Propagation.REQUIRES_NEW)
  public boolean removeNewTx(QueryWrapper<SellerInvoiceDetails> detatilQuery) {
      boolean result = false;
      try {
          // The result is whatever remove reports for the query; a thrown exception is caught
          // below and leaves false.
          result = remove(detatilQuery);
      } catch (Exception e) {
          log.error(DBMarkerUtils.DBM_INVOICE_WB, "===> 历史发票明细删除失败，原因：{}，内容：{}", JsonUtils.toJson(e),JsonUtils.toJson(detatilQuery));
      }
      return result;
  }
}
