/*
 * Manages stored sales-bill main rows: lookup and partial update by sales-bill number,
 * resubmission of a stored bill, and hand-off of a bill to a retryable dispatcher.
 * repushSalesBillPushV4 rebuilds a SalesBillV4Param from the stored main row and its detail rows
 * and passes it back through the upload service, which recalculates, resubmits and re-saves it.
 * This service and the upload service are injected into each other. Lookups and updates match rows
 * by sales-bill number, and where several rows match, the first one returned is used.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.core.common.constan.SalesbillHandleEnum;
import com.calnelor.core.remote.domain.salesbill.SalesBillV4Details;
import com.calnelor.core.remote.domain.salesbill.SalesBillV4Main;
import com.calnelor.core.remote.domain.salesbill.SalesBillV4Param;
import com.calnelor.delivery.cloud.auxiliary.retryable.IRetryableDispatcher;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerSalesBillMainEntity;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerSalesBillDetails;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerSalesBillMain;
import com.calnelor.delivery.cloud.tax.sale.salesbill.mapper.SellerSalesBillMainMapper;
import com.calnelor.delivery.cloud.tax.sale.salesbill.service.ISalesBillUploadService;
import com.calnelor.delivery.cloud.tax.sale.salesbill.service.ISellerSalesBillDetailsService;
import com.calnelor.delivery.cloud.tax.sale.salesbill.service.ISellerSalesBillMainService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * sellerSalesBill接口实现类
 * </p>
 *
 */
@Service("saleSellerSalesBillMainServiceImpl")
public class SellerSalesBillMainServiceImpl extends ServiceImpl<SellerSalesBillMainMapper, SellerSalesBillMain> implements ISellerSalesBillMainService {

    @Autowired
    private ISalesBillUploadService iSalesBillUploadService;

    @Autowired
    private ISellerSalesBillDetailsService iSellerSalesBillDetailsService;

    @Autowired
    private IRetryableDispatcher iRetryableDispatcher;

    @Override
    public GlobalResult repushSalesBillPushV4(String salesbillNo) {
        // Rows are fetched by number and the first is taken; an empty result stops the repush with
        // a validation failure.
        List<SellerSalesBillMain> salesBillMains = lambdaQuery()
            .eq(SellerSalesBillMain::getSalesbillNo, salesbillNo).list();
        if (salesBillMains.isEmpty()) {
            return ViewResult.validateFailed("未查询到业务单信息.");
        }
        //旧的业务单主表数据
        SellerSalesBillMain salesBillMain = salesBillMains.get(0);
        // Bills whose process status is HANDLE_0, HANDLE_1 or HANDLE_2 are refused, so only bills
        // in other states can be pushed again, such as HANDLE_01, which is set after a failed
        // upload.
        if (SalesbillHandleEnum.HANDLE_0.getCode().equals(salesBillMain.getProcessStatus())
            || SalesbillHandleEnum.HANDLE_1.getCode().equals(salesBillMain.getProcessStatus())
            || SalesbillHandleEnum.HANDLE_2.getCode().equals(salesBillMain.getProcessStatus())) {
            return ViewResult.failed("业务单状态【" + SalesbillHandleEnum.getName(salesBillMain.getProcessStatus()) + "】不允许重推");
        }

        //旧的业务单明细表数据
        List<SellerSalesBillDetails> salesBillDetails = iSellerSalesBillDetailsService.lambdaQuery()
            .eq(SalesBillV4Details::getSalesbillId, salesBillMain.getId()).list();
        // Details are matched by the main row's id, not by number; a bill with no stored lines is
        // refused, since the upload would reject it anyway.
        if (salesBillDetails.isEmpty()) {
            return ViewResult.validateFailed("未查询到业务单对应明细信息.");
        }


        //封装重推参数
        SalesBillV4Param salesBillV4Param = new SalesBillV4Param();
        // The stored entities go in directly as the payload; the upload then overwrites their
        // amounts, status and process fields in place before saving them again.
        salesBillV4Param.setSalesBillMain(salesBillMain);
        List<SalesBillV4Details> details = new ArrayList<>();
        salesBillDetails.forEach(item -> details.add(item));
        salesBillV4Param.setSalesBillDetails(details);

        return iSalesBillUploadService.uploadSalesBillV4(salesBillV4Param);
    }

    @Override
    public boolean updateSalesBillResult(SellerSalesBillMain sellerSalesBillMain) {
        // Only the three process fields and the update date are written, on every row with the
        // given number; the boolean reports whether the update succeeded.
        return super.lambdaUpdate()
            .set(SalesBillV4Main::getProcessStatus, sellerSalesBillMain.getProcessStatus())
            .set(SalesBillV4Main::getProcessResult, sellerSalesBillMain.getProcessResult())
            .set(SalesBillV4Main::getProcessRemark, sellerSalesBillMain.getProcessRemark())
            .set(SalesBillV4Main::getUpdateDate, LocalDateTime.now())
            .eq(SalesBillV4Main::getSalesbillNo, sellerSalesBillMain.getSalesbillNo())
            .update();
    }

    @Override
    public boolean updateBySalesbillNo(SellerSalesBillMain sellerSalesBillMain) {
        // Writes the given entity's fields onto all rows with the same number, following the
        // MyBatis-Plus rules for update with an entity.
        return super.lambdaUpdate()
                .eq(SalesBillV4Main::getSalesbillNo, sellerSalesBillMain.getSalesbillNo())
                .update(sellerSalesBillMain);
    }

    @Override
    public SellerSalesBillMain findOne(SellerSalesBillMain sellerSalesBillMain){
        List<SellerSalesBillMain> list = super.lambdaQuery()
                .eq(SalesBillV4Main::getSalesbillNo, sellerSalesBillMain.getSalesbillNo())
                .list();
        // Returns the first matching row, or null when none exists.
        return list != null && !list.isEmpty() ? list.get(0):null;
    }

    @Override
    public GlobalResult bpush(SellerSalesBillMain sellerSalesBillMain){
        // The bill must already exist. findOne returns null for an unknown number, which is
        // rejected before dispatch.
        sellerSalesBillMain= this.findOne(sellerSalesBillMain);
        if (sellerSalesBillMain == null) {
            return ViewResult.validateFailed("未查询到业务单信息.");
        }
        // The dispatch task name is billPushv4, keyed by the sales-bill number, with a copy of the
        // stored row as a SellerSalesBillMainEntity; success is returned once doDispatch returns,
        // and nothing it returns is checked.
        iRetryableDispatcher.doDispatch("billPushv4", String.format("%s", sellerSalesBillMain.getSalesbillNo()),
                BeanUtils.copy(sellerSalesBillMain, SellerSalesBillMainEntity.class));
        return ViewResult.success();
    }
}
