/*
 * Implements the waybill-number queries and the manual re-send of a stored logistics header. The
 * re-send reloads the header and its goods lines and passes them to DataDispatchExecutor under the
 * send_logistics_information name.
 */
package com.calnelor.delivery.cloud.tax.logistics.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.api.support.DataDispatchExecutor;
import com.calnelor.delivery.cloud.tax.logistics.entity.LogisticsDetails;
import com.calnelor.delivery.cloud.tax.logistics.entity.LogisticsMain;
import com.calnelor.delivery.cloud.tax.logistics.mapper.LogisticsMainMapper;
import com.calnelor.delivery.cloud.tax.logistics.service.LogisticsDetailsService;
import com.calnelor.delivery.cloud.tax.logistics.service.LogisticsMainService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 服务实现类
 *
 */
@Service
public class LogisticsMainServiceImpl extends ServiceImpl<LogisticsMainMapper, LogisticsMain> implements LogisticsMainService {


    @Autowired
    private LogisticsMainMapper logisticsMainMapper;

    @Autowired
    private LogisticsDetailsService logisticsDetailsService;

    @Autowired
    private DataDispatchExecutor dataDispatchExecutor;

    @Override
    public boolean updateByWaybillNo(LogisticsMain invoiceLogisticsMain) {
        // Updates every header whose waybill number matches and returns whether any row was
        // changed.
        return super.lambdaUpdate()
                .eq(LogisticsMain::getWaybillNo, invoiceLogisticsMain.getWaybillNo())
                .update(invoiceLogisticsMain);
    }

    @Override
    public LogisticsMain findByWaybillNo(String waybillNo) {
        List<LogisticsMain> list = super.lambdaQuery()
                .eq(LogisticsMain::getWaybillNo, waybillNo)
                .list();
        // When several headers share a waybill number, the first one the query returns is used. No
        // matching rows gives null.
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    @Override
    public GlobalResult bPush(LogisticsMain logisticsMain) {

        // Only the argument's id is used. The header is reloaded so the dispatched data reflects
        // what is stored, not what the caller sent.
        logisticsMain = logisticsMainMapper.selectById(logisticsMain.getId());
        if (logisticsMain == null || logisticsMain.getId() == null) {
            return ViewResult.failed("未查询到物流详情，请稍后重试！");
        }

        LogisticsDetails logisticsDetails = new LogisticsDetails();
        logisticsDetails.setMainId(logisticsMain.getId());
        List<LogisticsDetails> details = logisticsDetailsService.list(logisticsDetails);
        // A header with no goods lines is not dispatched, and the caller gets a failure result.
        if (details == null || details.size() < 1) {
            return ViewResult.failed("未查询到物流明细详情，请稍后重试！");
        }
        logisticsMain.setDetails(details);

        // Uses the same message name and key format as LogisticsFeedbackServiceImpl, but goes
        // through DataDispatchExecutor rather than IDataDispatchService.
        dataDispatchExecutor.doDispatch("send_logistics_information", String.format("%s", logisticsMain.getWaybillNo()), new Object[]{logisticsMain});
        return ViewResult.success();
    }
}
