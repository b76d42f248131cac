/*
 * Keeps bill image URL rows, keyed by image id, through the MyBatis-Plus service base class.
 * Single and batch saves insert a row and, when the insert hits a duplicate key, update the row
 * with the same image id instead; the batch path first drops entries that share an image id. URL
 * updates are validated, written in the caller's transaction, and announced as an application
 * event only once that transaction commits. A listener deletes every row of a bill code when a
 * bill clean event arrives, and lookups go by image id, bill code, or bill code plus batch number.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.baomidou.mybatisplus.extension.conditions.update.LambdaUpdateChainWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillClean;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUrlUpdate;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillBatch;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillImageUrl;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillPage;
import com.calnelor.delivery.cloud.tax.pur.imaging.mapper.BillImageUrlMapper;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillImageUrlService;
import com.calnelor.delivery.cloud.transaction.TransactionEventPublisher;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BillImageUrlServiceImpl extends ServiceImpl<BillImageUrlMapper, BillImageUrl> implements IBillImageUrlService {

    private static final Logger log = LoggerFactory.getLogger(BillImageUrlServiceImpl.class);
    @Autowired
    private TransactionEventPublisher transactionEventPublisher;

    @Transactional
    @Override
    public void updateImageUrl(ImagingUrlUpdate imagingUrlUpdate) {
        // The failure result is discarded: invalid input returns quietly, with nothing written and
        // no event published.
        if (!this.checkUpdateParams(imagingUrlUpdate).isOk()) {
            return;
        }
        // Sets the URL on every row with this image id; when no row matches, the method still goes
        // on to publish the event.
        super.lambdaUpdate()
                .set(BillImageUrl::getImageUrl, imagingUrlUpdate.getImageUrl())
                .eq(BillImageUrl::getImageId, imagingUrlUpdate.getImageId())
                .update();

        // The guard skips JSON serialisation of the payload when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("publish imaging url update event - {}", JsonUtils.toJson(imagingUrlUpdate));
        }
        // The event is handed to the publisher to run asynchronously after commit. This happens
        // only after the update above ran.
        transactionEventPublisher.callAfterCommitAsync(() ->
                SpringUtils.publishEvent(imagingUrlUpdate));
    }

    @Override
    public GlobalResult checkUpdateParams(ImagingUrlUpdate imagingUrlUpdate) {
        Long imageId = imagingUrlUpdate.getImageId();
        // Rejects both null and zero; any other value, negative included, passes this check.
        if (imageId == null || imageId == 0) {
            return ViewResult.validateFailed("影像ID不能是空或者零");
        }

        if (StringUtils.isBlank(imagingUrlUpdate.getImageUrl())) {
            return ViewResult.validateFailed("影像URL不能是空");
        }

        return ViewResult.success();
    }

    @Override
    public void saveBillImageUrl(BillImageUrl billImageUrl) {
        try {
            // Tries the insert first; a DuplicateKeyException from an existing key switches to the
            // update path below.
            this.save(billImageUrl);
        } catch (DuplicateKeyException e) {
            // Overwrites batch number, bill code, URL, type and parent id on the row with the same
            // image id, leaving its other columns as they were.
            super.lambdaUpdate()
                    .set(BillBatch::getBatchNo, billImageUrl.getBatchNo())
                    .set(BillBatch::getBillCode, billImageUrl.getBillCode())
                    .set(BillImageUrl::getImageUrl, billImageUrl.getImageUrl())
                    .set(BillImageUrl::getImageType, billImageUrl.getImageType())
                    .set(BillImageUrl::getParentImageId, billImageUrl.getParentImageId())
                    .eq(BillImageUrl::getImageId, billImageUrl.getImageId())
                    .update();
        }
    }

    @Override
    public void saveBillImageUrls(List<BillImageUrl> billImageUrls) {
        // remove duplicate key
        List<BillImageUrl> list = billImageUrls.stream().collect(
                Collectors.collectingAndThen(
                        Collectors.toCollection(() ->
                                new TreeSet<>(Comparator.comparing(BillImageUrl::getImageId))),
                        ArrayList::new));

        list.forEach(this::saveBillImageUrl);
    }

    @Override
    public ViewResult<BillImageUrl> getByImageId(Long imageId) {
        // When no row has this image id, the empty Optional becomes a failed result rather than
        // null.
        return super.lambdaQuery()
                .eq(BillImageUrl::getImageId, imageId)
                .oneOpt()
                .map(ViewResult::success)
                .orElseGet(ViewResult::failed);
    }

    /**
     * The condition filters out events whose bill code is null; the blank check below also stops
     * empty or blank codes before the delete.
     */
    @EventListener(condition = "#imagingBillClean.billCode != null")
    public void handleImagingBillClean(ImagingBillClean imagingBillClean) {
        String billCode = imagingBillClean.getBillCode();

        if (StringUtils.isBlank(billCode)) {
            log.debug("Clean bill invoice details {} -> billCode is null", billCode);
            return;
        }

        // The flag is true when at least one row was deleted and false when the bill had none.
        boolean bool = super.remove(Wrappers.lambdaQuery(BillImageUrl.class)
                .eq(BillBatch::getBillCode, billCode));
        log.debug("Clean bill invoice details {} -> {}", billCode, bool);
    }

    @Override
    public List<BillImageUrl> findByBillCode(String billCode) {
        return super.lambdaQuery()
                .eq(BillBatch::getBillCode, billCode)
                .list();
    }

    @Override
    public List<BillImageUrl> findByBillPage(BillPage billPage) {
        // Both conditions must hold; the batch number is converted to a Long before it is compared
        // with the stored value.
        return lambdaQuery()
                .eq(BillBatch::getBillCode, billPage.getBillCode())
                .eq(BillBatch::getBatchNo, Long.valueOf(billPage.getBatchNo()))
                .list();
    }
}
