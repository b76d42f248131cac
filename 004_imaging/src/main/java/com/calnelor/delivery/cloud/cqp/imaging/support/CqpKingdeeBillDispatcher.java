/*
 * Sends a bill to the ESB under the operation "syncBillTicket", but only after its page records
 * pass checkBillPage. It builds on AbstractEsbBillDispatcher, which supplies iBillInfoService and
 * sendBill2Esb. Missing pages and a missing bill come back as validation-failed results instead of
 * exceptions.
 */
package com.calnelor.delivery.cloud.cqp.imaging.support;

import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperation;
import com.calnelor.delivery.cloud.tax.api.support.DataDispatchInvoker;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInfo;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillPage;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillPageService;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class CqpKingdeeBillDispatcher extends AbstractEsbBillDispatcher {

    private static final Logger log = LoggerFactory.getLogger(CqpKingdeeBillDispatcher.class);

    @Autowired
    private IBillPageService iBillPageService;

    /**
     * Hands this class's logger to the base class, so the base class's log lines are recorded
     * under this dispatcher.
     */
    public CqpKingdeeBillDispatcher() {
        super(log);
    }

    /**
     * Any exception rolls the transaction back. The audit business key is the billCode of the
     * first argument (#p0).
     */
    @Transactional(rollbackFor = Exception.class)
    @DataDispatchInvoker("image.syncBillTicket")
    @AopOperation(businessTypeCode = "BILL_DATA", operateType = AopOperationEnum.OperateType.DISPATCH3, businessKey = "#{#p0.billCode}")
    public GlobalResult dispatchBill2Kingdee(BillPage billPage) {

        String billCode = billPage.getBillCode();

        // The bill is looked up only after its pages pass this check. Otherwise control falls
        // through to the "incomplete pages" result below.
        if (iBillPageService.checkBillPage(billCode)) {
            // 获取单据信息
            Optional<BillInfo> billOpt = iBillInfoService.findByBillCode(billCode);
            if (billOpt.isPresent()) {
                return sendBill2Esb(billOpt.get(), "syncBillTicket");
            }
            log.debug("单据【{}】数据不存在", billCode);
            // Complete pages but no bill row produce a failure message separate from the
            // incomplete-pages one, so callers can tell the two cases apart.
            return ViewResult.validateFailed("单据【" + billCode + "】数据不存在");
        }

        log.debug("单据【{}】分页数据不全,不下发", billCode);
        return ViewResult.validateFailed("单据【" + billCode + "】分页数据不全");
    }
}
