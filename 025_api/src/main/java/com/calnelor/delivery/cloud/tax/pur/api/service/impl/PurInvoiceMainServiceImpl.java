/*
 * Keeps the purchaser invoice main table in line with remote operations. A business status is
 * pushed to the remote service and the outcome is written onto the matching main row. Lookups and
 * updates are keyed by invoice number plus code, and a separate-transaction save absorbs
 * duplicate-key races.
 */
package com.calnelor.delivery.cloud.tax.pur.api.service.impl;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.core.common.constan.BizStatusConst;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.XPurchaserInvoiceService;
import com.calnelor.core.remote.domain.BizStatus;
import com.calnelor.core.remote.domain.purchaser.InvoiceMain;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.api.common.ApiResult;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceMain;
import com.calnelor.delivery.cloud.tax.pur.api.mapper.PurInvoiceMainMapper;
import com.calnelor.delivery.cloud.tax.pur.api.service.IPurInvoiceMainService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 采购商发票主 服务实现类
 * </p>
 *
 */
@Service
public class PurInvoiceMainServiceImpl extends ServiceImpl<PurInvoiceMainMapper, PurchaserInvoiceMain> implements IPurInvoiceMainService {
    private static final Logger log = LoggerFactory.getLogger(PurInvoiceMainServiceImpl.class);

    @Autowired
    private PurInvoiceMainMapper purchaserInvoiceMainMapper;

    @Autowired
    private XPurchaserInvoiceService xPurchaserInvoiceService;


    /**
     * Produces a success result only when the remote call succeeds and its payload also reports
     * code 1. Whatever the outcome, the finally block writes that result onto the invoice.
     */
    @Override
    public GlobalResult updateBizStatus(BizStatus bizStatus) {
        GlobalResult rst = ViewResult.success();
        try {
            JsonResult result = xPurchaserInvoiceService.pushBizStatus(bizStatus);
            if (result.isSuccess()) {
                // The payload is the remote data's string form parsed as a GlobalResult, so null
                // data throws here and is turned into a failure by the catch.
                GlobalResult data = JsonUtils.fromJson(result.getData().toString(), GlobalResult.class);
                if (1 == (data.getCode())) {
                    rst = ViewResult.success("更新发票业务状态成功");
                } else {
                    rst = ViewResult.failed(data.getMessage());
                }
            } else {
                // A transport-level failure is converted from the remote JsonResult instead of
                // being parsed.
                rst = ApiResult.toViewResult(result);
            }
        } catch (Exception e) {
            log.error("", e);
            rst = ViewResult.failed("更新发票业务状态失败：" + e.getMessage());
        } finally {
            // Running in finally means even an exception path records its failure message on the
            // main row.
            handleInvoiceBizStatus(bizStatus, rst);
        }
        return rst;
    }

    /**
     * 更新发票主表上的状态信息
     */
    private void handleInvoiceBizStatus(BizStatus bizStatus, GlobalResult rst) {
        // The update is skipped when either the code or the number is blank, because the where
        // clause needs both.
        if (!StringUtils.hasBlank(bizStatus.getInvoiceCode(), bizStatus.getInvoiceNo())) {
            PurchaserInvoiceMain main = BeanUtils.copy(bizStatus, PurchaserInvoiceMain.class);
            if (rst.isOk()) {
                // Report number and status are set only for a successful report-type status. Other
                // successful types update only the fields copied from bizStatus.
                if (BizStatusConst.BizTypeEnum.REPORT.getCode() == bizStatus.getBusinessType().intValue()) {
                    main.setReportNo(bizStatus.getBusinessNo());
                    main.setReportStatus(bizStatus.getBusinessStatus());
                }
            } else {
                // On failure the result message is stored, for example "更新发票业务状态失败：" followed by
                // the exception text.
                main.setBusinessResult(rst.getMessage());
            }

            LambdaUpdateWrapper<PurchaserInvoiceMain> updateWrapper = Wrappers.lambdaUpdate();
            updateWrapper.eq(InvoiceMain::getInvoiceNo,
                    bizStatus.getInvoiceNo())
                    .eq(InvoiceMain::getInvoiceCode,
                            bizStatus.getInvoiceCode());

            // MyBatis-Plus updates every row matching number and code, writing only the non-null
            // fields of main under its default field strategy.
            purchaserInvoiceMainMapper.update(main, updateWrapper);
        }
    }


    /**
     * 根据发票号码及发票代码修改
     */
    @Override
    public boolean updateByInvoiceNoAndCode(PurchaserInvoiceMain purchaserInvoiceMain) {
        // Updates all rows with this code and number. It returns true when at least one row
        // changed and false when none matched.
        return super.lambdaUpdate()
                .eq(InvoiceMain::getInvoiceCode, purchaserInvoiceMain.getInvoiceCode())
                .eq(InvoiceMain::getInvoiceNo, purchaserInvoiceMain.getInvoiceNo())
                .update(purchaserInvoiceMain);
    }

    /**
     * 根据发票号码及发票代码查询
     */
    @Override
    public PurchaserInvoiceMain findByInvoiceNoAndCode(PurchaserInvoiceMain sellerInvoiceMain){
        List<PurchaserInvoiceMain> list=  super.lambdaQuery()
                .eq(InvoiceMain::getInvoiceCode, sellerInvoiceMain.getInvoiceCode())
                .eq(InvoiceMain::getInvoiceNo, sellerInvoiceMain.getInvoiceNo())
                .list();
        // Several matching rows yield the first one, and no match yields null rather than an
        // exception.
        return (list==null||list.isEmpty()) ? null : list.get(0);
    }



    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void saveUseNewTx(PurchaserInvoiceMain invoiceMain) {
        // saveOrUpdate inserts when there is no id or no row with that id, and otherwise updates
        // by id.
        try {
            // 并发插入时可能产生重复键冲突
            saveOrUpdate(invoiceMain);
        } catch (DuplicateKeyException d) {
            // A duplicate key is only logged with the invoice number, so the caller sees a normal
            // return.
            log.error("并发插入异常发票号码：{}", invoiceMain.getInvoiceNo());
        }
    }
}
