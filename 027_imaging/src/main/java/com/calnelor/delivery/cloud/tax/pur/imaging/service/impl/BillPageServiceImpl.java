/*
 * Records and checks the received image pages of each bill in the BillPage table through
 * MyBatis-Plus. Each row is identified by bill code, batch number and page number, and the batch
 * number is the message's push time. saveBillPage stores one row per received page and reports
 * when that page is already stored. checkBillPage reads a bill's rows to decide whether its page
 * set is complete, and findByBillCode returns a bill's rows from every batch.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillReceiveMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillPage;
import com.calnelor.delivery.cloud.tax.pur.imaging.mapper.BillPageMapper;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillPageService;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;

/**
 * 单据页信息服务
 */
@Service
public class BillPageServiceImpl
        extends ServiceImpl<BillPageMapper, BillPage>
        implements IBillPageService {

    @Override
    public List<BillPage> findByBillCode(String billCode) {
        return lambdaQuery()
                .eq(BillPage::getBillCode, billCode)
                .list();
    }

    @Override
    public boolean checkBillPage(String billCode) {
        List<BillPage> billPages = lambdaQuery()
                .eq(BillPage::getBillCode, billCode)
                .list();
        // Distinct batch numbers decide which check applies: none, a single batch, or several
        // batches.
        Set<Long> batchNoSet = billPages.stream()
                .map(BillPage::getBatchNo)
                .collect(Collectors.toSet());
        // 判断是否存在
        if (batchNoSet.isEmpty()) {
            // Nothing has been received for this bill, so it cannot be complete.
            return false;
        }
        // 判断页数匹配
        if (batchNoSet.size() == 1) {
            // Only the first row's totalPage is read here. A totalPage of 0 counts as complete;
            // otherwise, with totalPage 3, three rows give true and two give false.
            int totalPage = billPages.get(0).getTotalPage();
            return totalPage == 0 || totalPage == billPages.size();
        }
        // 判断最大批次号下的影像数是否等于其总页数
        int pages = 0, totalPage = -1;
        // get() cannot fail here, because the empty set has already returned.
        Long maxBatchNo = batchNoSet.stream()
                .max(Long::compareTo)
                .get();
        // Older batches are ignored. With batches 100 and 200, only the rows of 200 are counted,
        // and totalPage comes from the last of those rows.
        for (BillPage billPage : billPages) {
            if (maxBatchNo.equals(billPage.getBatchNo())) {
                pages++;
                totalPage = billPage.getTotalPage();
            }
        }
        // At least one row matches the largest batch, so pages is at least 1 and a totalPage of 0
        // gives false here, unlike the single-batch case.
        return totalPage == pages;
    }

    @Override
    public ViewResult<BillPage> saveBillPage(ImagingBillReceiveMsg billTicketReceiveMsg) {
        String billCode = billTicketReceiveMsg.getBillInfo().getBillCode();
        // The push time is the batch number, so the batch that checkBillPage counts is the one
        // with the largest push time.
        long batchNo = billTicketReceiveMsg.getPushTime();
        int pageNo = billTicketReceiveMsg.getPageNo();
        // 判断已经存在
        List<BillPage> billPages = lambdaQuery()
                .eq(BillPage::getBillCode, billCode)
                .eq(BillPage::getBatchNo, batchNo)
                .eq(BillPage::getPageNo, pageNo)
                .list();
        // The lookup and the insert are separate statements, so another writer can store the same
        // page between them.
        if (billPages.isEmpty()) {
            try {
                BillPage billPage = new BillPage();
                billPage.setBillCode(billCode);
                billPage.setBatchNo(batchNo);
                billPage.setPageNo(pageNo);
                billPage.setPageSize(billTicketReceiveMsg.getPageSize());
                billPage.setTotalPage(billTicketReceiveMsg.getTotalPage());
                baseMapper.insert(billPage);
                return ViewResult.success(billPage);
            } catch (DuplicateKeyException e) {
                return ViewResult.failed(String.format("单据号[%s]+批次号[%s]+当前页[%s]的数据并发", billCode, batchNo, pageNo));
            }
        } else {
            // An already stored page is returned with VALIDATE_ALREADY_EXIST, so a caller can tell
            // a repeated page from a new one.
            return ViewResult.of(
                    ResultCode.VALIDATE_ALREADY_EXIST.getCode(),
                    String.format("单据号[%s]+批次号[%s]+当前页[%s]的数据已存在", billCode, batchNo, pageNo),
                    billPages.get(0));
        }
    }
}
