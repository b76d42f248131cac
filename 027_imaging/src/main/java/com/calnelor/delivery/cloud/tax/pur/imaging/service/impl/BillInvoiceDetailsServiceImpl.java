/*
 * Reads image-list detail rows for a bill. It returns either all of them or those of one batch,
 * narrowed to one page when a page number above zero is given.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInvoiceDetails;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillPage;
import com.calnelor.delivery.cloud.tax.pur.imaging.mapper.BillInvoiceDetailsMapper;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillInvoiceDetailsService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  影像清单服务实现类
 * </p>
 *
 */
@Service
public class BillInvoiceDetailsServiceImpl extends
    ServiceImpl<BillInvoiceDetailsMapper, BillInvoiceDetails> implements
    IBillInvoiceDetailsService {

  @Override
  public List<BillInvoiceDetails> findByBillId(Long billId) {
    return super.lambdaQuery().eq(BillInvoiceDetails::getBillId, billId).list();
  }

  /**
   * A page number of 0 or below drops the page filter, so the whole batch is returned. For
   * example, page 3 returns only that page's rows, while page 0 returns every page of the batch.
   */
  @Override
  public List<BillInvoiceDetails> findByBillPage(BillPage billPage) {
    return lambdaQuery()
        .eq(BillInvoiceDetails::getBillId, billPage.getBillId())
        .eq(BillInvoiceDetails::getBatchNo, Long.valueOf(billPage.getBatchNo()))
        //只有>0才参与查询
        .eq(billPage.getPageNo() > 0, BillInvoiceDetails::getPageNo, billPage.getPageNo()).list();
  }
}
