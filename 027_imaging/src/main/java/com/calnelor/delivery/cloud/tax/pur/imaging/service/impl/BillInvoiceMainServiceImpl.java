/*
 * Reads a bill's invoice rows by bill id, by invoice number and code, or by batch and page. It
 * also keeps their image and source file urls current when an image url update event arrives. The
 * same event reaches BillInfoServiceImpl, which updates the bill rows.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUrlUpdate;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInvoiceMain;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillItem;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillPage;
import com.calnelor.delivery.cloud.tax.pur.imaging.mapper.BillInvoiceMainMapper;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillInvoiceMainService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

@Service
public class BillInvoiceMainServiceImpl extends ServiceImpl<BillInvoiceMainMapper, BillInvoiceMain>
    implements IBillInvoiceMainService {

  private static final Logger log = LoggerFactory.getLogger(BillInvoiceMainServiceImpl.class);

  @Override
  public List<BillInvoiceMain> findByBillId(Long billId) {
    return super.lambdaQuery().eq(BillItem::getBillId, billId).list();
  }

  @Override
  public List<BillInvoiceMain> findByNoAndCode(BillInvoiceMain billInvoiceMain) {
    // Both invoice number and invoice code must match. BillInfoServiceImpl maps these rows to bill
    // ids when it looks bills up by invoice.
    return super.lambdaQuery()
        .eq(BillInvoiceMain::getInvoiceNo, billInvoiceMain.getInvoiceNo())
        .eq(BillInvoiceMain::getInvoiceCode, billInvoiceMain.getInvoiceCode())
        .list();
  }

  @Override
  public List<BillInvoiceMain> findByBillPage(BillPage billPage) {
    // The page filter applies only for page numbers above zero, as in the details lookup.
    return lambdaQuery()
        .eq(BillItem::getBillId, billPage.getBillId())
        .eq(BillItem::getBatchNo, Long.valueOf(billPage.getBatchNo()))
        //只有>0才参与查询
        .eq(billPage.getPageNo() > 0, BillItem::getPageNo, billPage.getPageNo()).list();
  }



  /**
   * Updates each invoice row with the event's image id, setting only the urls that are non-blank.
   * For example, an event with an image url and a blank OFD url changes the image url and leaves
   * the source file url as it is.
   */
  @EventListener(condition = "#imagingUrlUpdate.imageId != null")
  public void handleImagingUrlUpdate(ImagingUrlUpdate imagingUrlUpdate) {
    boolean success = lambdaUpdate()
        .set(StringUtils.isNotBlank(imagingUrlUpdate.getImageUrl()), BillItem::getImageUrl,
            imagingUrlUpdate.getImageUrl())
        .set(StringUtils.isNotBlank(imagingUrlUpdate.getOfdUrl()), BillInvoiceMain::getSourceFileUrl, imagingUrlUpdate.getOfdUrl())
        .eq(BillItem::getImageId, imagingUrlUpdate.getImageId()).update();

    // success is false when no invoice row has this image id.
    log.debug("Update bill invoice image url - [{}]{}", success, JsonUtils.toJson(imagingUrlUpdate));
  }
}
