/*
 * Uploads a batch of sales bills after first abandoning, through a remote business-order service,
 * those bills whose stored processing status marks them as already handled. batchSalesBillUpload
 * looks up the stored bills and passes the handled ones to handleInvalidate. It then uploads, each
 * on a worker thread, every bill whose abandon did not fail. Both stages run on their own
 * short-lived thread pool and pace submissions with a rate limiter. Results of both stages gather
 * in one synchronized list, each carrying its bill number as data. Two small helpers read and
 * update single bill rows.
 */
package com.calnelor.delivery.cloud.polydc.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.util.concurrent.RateLimiter;
import com.calnelor.apollo.utils.JacksonUtil;
import com.calnelor.core.common.constan.SalesbillHandleEnum;
import com.calnelor.core.remote.XSalesBizOrderService;
import com.calnelor.core.remote.domain.bizorder.BizOrderInvalidate;
import com.calnelor.core.remote.domain.openapi.ErrorCode;
import com.calnelor.core.remote.domain.openapi.OpenApiResponse;
import com.calnelor.core.remote.domain.openapi.PartialOptResult;
import com.calnelor.core.remote.domain.salesbill.SalesBillV4Main;
import com.calnelor.core.remote.domain.salesbill.SalesBillV4Param;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerSalesBillMainEntity;
import com.calnelor.delivery.cloud.gen.seller.mapper.SellerSalesBillMainMapper;
import com.calnelor.delivery.cloud.gen.seller.service.ISellerSalesBillMainService;
import com.calnelor.delivery.cloud.polydc.service.PolySellerSalesBillService;
import com.calnelor.delivery.cloud.tax.sale.salesbill.service.ISalesBillUploadService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("polySellerSalesBillServiceImpl")
public class PolySellerSalesBillServiceImpl implements PolySellerSalesBillService {
    private static final Logger log = LoggerFactory.getLogger(PolySellerSalesBillServiceImpl.class);
    @Autowired
    private ISalesBillUploadService iSalesBillUploadService;
    @Autowired
    private ISellerSalesBillMainService iSellerSalesBillMainService;
    @Autowired
    private SellerSalesBillMainMapper sellerSalesBillMainMapper;
    @Autowired
    private XSalesBizOrderService xSalesBizOrderService;

    @Override
    public List<ViewResult> batchSalesBillUpload(List<SalesBillV4Param> uploadCollect) {
        ThreadPoolExecutor uploadThreadPool = null;
        // If any step outside the per-bill upload throws, the pool's running tasks are interrupted
        // and the method returns null.
        try {
            if (uploadCollect == null || uploadCollect.isEmpty()) {
                return Arrays.asList(ViewResult.error("参数为空，请稍后重试。"));
            }
            // The request's bill numbers are used to load the stored rows. A number with no stored
            // row yields no entity and so is never abandoned.
            List<String> salesbillList = uploadCollect.stream().map(SalesBillV4Param::getSalesBillMain).map(SalesBillV4Main::getSalesbillNo).collect(Collectors.toList());
            List<SellerSalesBillMainEntity> sellerSalesBillMainEntityList = iSellerSalesBillMainService.lambdaQuery().in(SellerSalesBillMainEntity::getSalesbillNo, salesbillList).list();
            // Only stored bills whose process status equals the HANDLE_1 code are sent to be
            // abandoned first.
            List<SellerSalesBillMainEntity> needInvalidateList = sellerSalesBillMainEntityList.stream().filter(s -> SalesbillHandleEnum.HANDLE_1.getCode().equals(s.getProcessStatus())).collect(Collectors.toList());
            List<ViewResult> handleViewResultList = handleInvalidate(needInvalidateList);
            // The data of each abandon result is the bill number that failed, so this list names
            // the bills that must not be uploaded. It is taken before uploads start, so it holds
            // only abandon failures.
            List<Object> failSalesbillNoList = handleViewResultList.stream().map(ViewResult::getData).collect(Collectors.toList());

            // Ten core threads and up to thirty, with a queue of 2000. Extra threads start only
            // once the queue is full, and a submit beyond that is rejected with an exception that
            // lands in the outer catch.
            uploadThreadPool = new ThreadPoolExecutor(10, 30, 2, TimeUnit.SECONDS, new LinkedBlockingQueue<>(2000));
            // Allows fifteen permits per second. Acquiring one after each submit paces submissions
            // to about fifteen bills a second.
            RateLimiter rateLimiter = RateLimiter.create(15);
            for (SalesBillV4Param salesBillV4Param : uploadCollect) {
                uploadThreadPool.submit(() -> {
                    // A bill without a main part or bill number is recorded under an empty string.
                    String salesbillNo = Optional.ofNullable(salesBillV4Param).map(SalesBillV4Param::getSalesBillMain).map(SalesBillV4Main::getSalesbillNo).orElse("");
                    if (failSalesbillNoList.contains(salesbillNo)) {
                        return;
                    }
                    ViewResult viewResult;
                    try {
                        // Any exception from the upload, or a null result, becomes a generic error
                        // result, so every bill that is not skipped adds exactly one entry.
                        viewResult = (ViewResult) iSalesBillUploadService.uploadSalesBillV4(salesBillV4Param);
                    } catch (Exception ex) {
                        log.error("error={}", ex);
                        viewResult = null;
                    }
                    if (viewResult == null) {
                        viewResult = ViewResult.error("上传失败，请稍后重试。");
                    }
                    viewResult.setData(salesbillNo);
                    // This is the synchronized list created by handleInvalidate, so adds from
                    // several workers at once are serialized.
                    handleViewResultList.add(viewResult);
                });
                rateLimiter.acquire();
            }
            // shutdown refuses new tasks but lets queued uploads finish. The unbounded wait blocks
            // until each one has added its result, so the returned list is complete.
            uploadThreadPool.shutdown();
            uploadThreadPool.awaitTermination(Long.MAX_VALUE, TimeUnit.MINUTES);
            return handleViewResultList;
        } catch (Exception e) {
            log.error("error={}", e);
            if (uploadThreadPool != null) {
                uploadThreadPool.shutdownNow();
            }
        }
        return null;
    }

    /**
     * Abandons the given bills grouped by seller tax number, with one remote call per group, and
     * returns one error result per bill that failed. Bills abandoned successfully add nothing, and
     * an empty or null input returns an empty list at once.
     */
    public List<ViewResult> handleInvalidate(List<SellerSalesBillMainEntity> needInvalidateList) {
        // filled concurrently by the worker threads
        List<ViewResult> handleViewResultList = Collections.synchronizedList(new ArrayList<>());
        if (needInvalidateList == null || needInvalidateList.isEmpty()) {
            return handleViewResultList;
        }
        ThreadPoolExecutor invalidateThreadPool = new ThreadPoolExecutor(10, 30, 2, TimeUnit.SECONDS, new LinkedBlockingQueue<>(2000));
        try {
            RateLimiter rateLimiter = RateLimiter.create(15);
            // For example, bills A and B under tax number T1 and bill C under T2 make two calls:
            // one with A and B, and one with C.
            Map<String, List<SellerSalesBillMainEntity>> partitionList = needInvalidateList.stream().collect(Collectors.groupingBy(SellerSalesBillMainEntity::getSellerTaxNo));
            partitionList.entrySet().forEach(item -> {
                List<String> bizOrderNos = item.getValue().stream().map(SellerSalesBillMainEntity::getSalesbillNo).collect(Collectors.toList());
                invalidateThreadPool.submit(() -> {
                    BizOrderInvalidate bizOrderInvalidate = new BizOrderInvalidate();
                    bizOrderInvalidate.setBizOrderNos(bizOrderNos);
                    // Each call abandons the group's bill numbers as business orders of account
                    // type AR for that seller.
                    bizOrderInvalidate.setAccountType("AR");
                    bizOrderInvalidate.setSellerTaxNo(item.getKey());
                    // A failed call counts as a failed response without result, so its bills are skipped.
                    OpenApiResponse<PartialOptResult<String, String>> salesBizOrderAbandonResponse = new OpenApiResponse<>();
                    try {
                        salesBizOrderAbandonResponse = xSalesBizOrderService.salesBizOrderAbandon(bizOrderInvalidate);
                    } catch (Exception ex) {
                        log.error("error={}", ex);
                    }
                    // A successful response adds no results, so none of the group's bills are
                    // skipped at upload.
                    if (salesBizOrderAbandonResponse.isSuccess()) {
                        return;
                    }
                    log.error("批量作废失败,={}", JacksonUtil.getInstance().toJson(salesBizOrderAbandonResponse));
                    // A repeated error code keeps its first message. A code missing from this map gives a
                    // null message below.
                    Map<String, String> errorCodeMap = Optional.ofNullable(salesBizOrderAbandonResponse.getErrors()).orElseGet(ArrayList::new).stream().collect(Collectors.toMap(ErrorCode::getCode, ErrorCode::getMessage, (a, b) -> a));
                    PartialOptResult<String, String> partialOptResult = salesBizOrderAbandonResponse.getResult();
                    if (partialOptResult == null) {
                        bizOrderNos.forEach(s -> {
                            ViewResult viewResult = ViewResult.error("批量作废失败");
                            viewResult.setData(s);
                            handleViewResultList.add(viewResult);
                        });
                        return;
                    }
                    // The fail result maps an error code to the bill numbers that failed with it,
                    // and each such bill gets one error result with that code's message. Bills of
                    // the group that are absent from the fail result add nothing.
                    Optional.ofNullable(partialOptResult.getFailResult()).orElseGet(HashMap::new).entrySet().forEach(failResultItem -> {
                        failResultItem.getValue().forEach(s -> {
                            ViewResult viewResult = ViewResult.error(errorCodeMap.get(failResultItem.getKey()));
                            viewResult.setData(s);
                            handleViewResultList.add(viewResult);
                        });
                    });
                });
                rateLimiter.acquire();
            });
            // Waits for all abandon calls so the list is complete when returned. If submitting or
            // waiting throws, running calls are interrupted and the results gathered so far are
            // returned.
            invalidateThreadPool.shutdown();
            invalidateThreadPool.awaitTermination(Long.MAX_VALUE, TimeUnit.MINUTES);
        } catch (Exception e) {
            log.error("error={}", e);
            invalidateThreadPool.shutdownNow();
        }
        return handleViewResultList;
    }

    @Override
    public SellerSalesBillMainEntity findBySalesBillNo(String salesBillNo) {
        LambdaQueryWrapper<SellerSalesBillMainEntity> queryWrapper = Wrappers.lambdaQuery(SellerSalesBillMainEntity.class)
                .eq(SellerSalesBillMainEntity::getSalesbillNo, salesBillNo);
        // No match gives null. MyBatis selectOne fails when more than one row matches the bill
        // number.
        return sellerSalesBillMainMapper.selectOne(queryWrapper);
    }

    @Override
    public Integer updateById(SellerSalesBillMainEntity para) {
        // Matches on the entity's id and returns the affected row count.
        return sellerSalesBillMainMapper.updateById(para);
    }
}
