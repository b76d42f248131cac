/*
 * Reads a bill's attachment rows and updates their image URLs when images change. Queries always
 * match the bill id, and per-page queries also match the batch number, plus the page number when
 * it is positive. A Spring ImagingUrlUpdate event with an image id causes the event's URL to be
 * written to all attachment rows with that id. The sale-list service handles the same event for
 * its own rows.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUrlUpdate;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillItem;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillPage;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillTicketAttach;
import com.calnelor.delivery.cloud.tax.pur.imaging.mapper.BillTicketAttachMapper;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillTicketAttachService;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

/**
 * 单据附件信息服务
 */
@Slf4j
@Service
public class BillTicketAttachServiceImpl
        extends ServiceImpl<BillTicketAttachMapper, BillTicketAttach>
        implements IBillTicketAttachService {

    @Override
    public List<BillTicketAttach> findByBillId(Long billId) {
        return lambdaQuery()
                .eq(BillItem::getBillId, billId)
                .list();
    }

    /**
     * With a page number of 0 or less, no page condition is added, so a call with page 0 and batch
     * 200 returns every attachment of that batch.
     */
    @Override
    public List<BillTicketAttach> findByBillPage(BillPage billPage) {
        return lambdaQuery()
                .eq(BillItem::getBillId, billPage.getBillId())
                .eq(BillItem::getBatchNo, billPage.getBatchNo())
                .eq(billPage.getPageNo() > 0, BillItem::getPageNo, billPage.getPageNo())
                .list();
    }

    /**
     * The SpEL condition filters out events whose image id is null before this method runs.
     */
    @EventListener(condition = "#imagingUrlUpdate.imageId != null")
    public void handleImagingUrlUpdate(ImagingUrlUpdate imagingUrlUpdate) {
        // Matching is by image id alone, so one event can update attachments on several bills.
        boolean success = lambdaUpdate()
                .set(BillItem::getImageUrl, imagingUrlUpdate.getImageUrl())
                .eq(BillItem::getImageId, imagingUrlUpdate.getImageId())
                .update();
        // The flag is false when no attachment row carried this image id.
        log.debug("Update bill attach url - [{}]{}", success, JsonUtils.toJson(imagingUrlUpdate));
    }

}
