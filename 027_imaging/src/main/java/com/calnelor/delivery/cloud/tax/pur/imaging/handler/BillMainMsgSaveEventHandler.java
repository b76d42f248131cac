package com.calnelor.delivery.cloud.tax.pur.imaging.handler;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ArrayUtil;

import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.component.EntityDomainExtra;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillMainEntity;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.BillMainMsgSaveEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.properties.ImageSynProperties;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class BillMainMsgSaveEventHandler {

    private static final Logger log = LoggerFactory.getLogger(BillMainMsgSaveEventHandler.class);

    @Autowired
    private ImageSynProperties imageSynProperties;

    @EventListener(BillMainMsgSaveEvent.class)
    public void onBillMainMsgSaveEvent(BillMainMsgSaveEvent billMainMsgSaveEvent) {
        final String billCode = billMainMsgSaveEvent.getImagingDataParam().getBillCode();
        final Map<String, Object> billInfoMap = billMainMsgSaveEvent.getImagingBillDataMsg().getBillInfo();
        final ViewResult<TicketBillMainEntity> billMainViewResult = billMainMsgSaveEvent.getBillMainViewResult();
        final String[] backfill = imageSynProperties.getBackfill();

        // Backfill runs only when the bill-main save succeeded and at least one backfill key is
        // configured; otherwise billInfo is left unchanged.
        if (billMainViewResult.isOk() && ArrayUtil.isNotEmpty(backfill)) {
            log.debug("[{}]processing back fill => {}", billCode, Arrays.toString(backfill));
            final EntityDomainExtra entityDomainExtra = new EntityDomainExtra((Serializable) billMainViewResult.getData());
            final Map<String, Object> entityMap = entityDomainExtra.getEntityMap();
            final Map<String, Object> extraMap = entityDomainExtra.getExtraMap();
            // Blank keys are skipped. An entity field wins over an extra field of the same name,
            // and a key found in neither map leaves billInfo's existing value alone.
            Stream.of(backfill).filter(CharSequenceUtil::isNotBlank).forEach(bf -> {
                if (entityMap.containsKey(bf)) {
                    billInfoMap.put(bf, entityMap.get(bf));
                } else if (extraMap.containsKey(bf)) {
                    billInfoMap.put(bf, extraMap.get(bf));
                }
            });
        }
    }

}
