/*
 * Reads and writes the scanned page rows of a bill. It looks them up by bill code or by bill,
 * batch and page, and checks whether the latest batch's upload is complete. It saves single pages
 * and turns a duplicate key into an "already exists" result. It removes rows for clean events
 * through the shared clean handler.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillPageEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketBillPageService;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingDataParam;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.TicketCleanEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.handler.TicketCleanEventHandler;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketBillPageService;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketCleaner;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;

@Service
public class SvcTicketBillPageServiceImpl implements ISvcTicketBillPageService, ISvcTicketCleaner {
    private static final Logger log = LoggerFactory.getLogger(SvcTicketBillPageServiceImpl.class);

    @Autowired
    private ITicketBillPageService iTicketBillPageService;

    /**
     * 根据单据号查询图像文件
     *
     * @param billCode
     * @return
     */
    @Override
    public List<TicketBillPageEntity> findByBillCode(String billCode) {
        return iTicketBillPageService.lambdaQuery().eq(TicketBillPageEntity::getBillCode, billCode).list();
    }

    /**
     * 根据小票页查询图像
     *
     * @param billPage
     * @return
     */
    @Override
    public List<TicketBillPageEntity> findByBillPage(TicketBillPageEntity billPage) {
        return iTicketBillPageService.lambdaQuery()
                .eq(TicketBillPageEntity::getBillCode, billPage.getBillCode())
                .eq(TicketBillPageEntity::getBatchNo, billPage.getBatchNo())
                .eq(billPage.getPageNo() > 0, TicketBillPageEntity::getPageNo, billPage.getPageNo())
                .list();
    }

    /**
     * 实现清理操作
     *
     * @param ticketCleanEvent
     */
    @Override
    public void doTicketClean(TicketCleanEvent ticketCleanEvent) {
        TicketCleanEventHandler.doTicketClean(iTicketBillPageService.lambdaUpdate(),
                ticketCleanEvent,
                TicketBillPageEntity::getBillCode,
                TicketBillPageEntity::getBatchNo,
                TicketBillPageEntity::getPageNo);
    }

    /**
     * 是否完成图像上传
     *
     * @param billCode
     * @return
     */
    @Override
    public boolean checkBillPage(String billCode) {
        List<TicketBillPageEntity> billPages = iTicketBillPageService.lambdaQuery().eq(TicketBillPageEntity::getBillCode, billCode).list();
        Set<Long> batchNoSet = billPages.stream().map(TicketBillPageEntity::getBatchNo).collect(Collectors.toSet());
        if (batchNoSet.isEmpty()) {
            return false;
        }
        if (batchNoSet.size() == 1) {
            int totalPage = billPages.get(0).getTotalPage();
            return totalPage == 0 || totalPage == billPages.size();
        }
        int pages = 0;
        int totalPage = -1;
        // 取最后一批次
        Long maxBatchNo = batchNoSet.stream().max(Long::compareTo).get();
        for (TicketBillPageEntity billPage : billPages) {
            if (maxBatchNo.equals(billPage.getBatchNo())) {
                ++pages;
                totalPage = billPage.getTotalPage();
            }
        }
        return totalPage == pages;
    }

    @Override
    public AjaxResult saveBillPage(ImagingDataParam imagingDataParam) {
        AjaxResult ajaxResult = ViewResult.failed();
        String billCode = imagingDataParam.getBillCode();
        try {
            Optional<TicketBillPageEntity> entityOptional = BeanUtils.copyObject(imagingDataParam, TicketBillPageEntity.class);
            if (entityOptional.isPresent()) {
                TicketBillPageEntity departmentEntity = entityOptional.get();
                boolean bool = iTicketBillPageService.save(departmentEntity);
                if (bool) {
                    ajaxResult = ViewResult.success().data(departmentEntity);
                }
            }
        } catch (DuplicateKeyException e) {
            log.debug("[{}]save bill page dup key ex", billCode, e);
            ajaxResult = ViewResult.of(ResultCode.VALIDATE_ALREADY_EXIST.getCode(), "当前页已存在");
        }
        return ajaxResult;
    }
}
