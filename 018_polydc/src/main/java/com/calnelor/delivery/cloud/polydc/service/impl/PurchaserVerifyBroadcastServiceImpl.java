/*
 * Stores a purchaser verification broadcast each time a VerifyBroadcastEvent is published in the
 * Spring context. The listener inserts the event's entity as a new row, marked with the initial
 * mail status, inside a transaction.
 */
package com.calnelor.delivery.cloud.polydc.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.polydc.entities.PurchaserVerifyBroadcastEntity;
import com.calnelor.delivery.cloud.polydc.enums.ToMailStatusEnum;
import com.calnelor.delivery.cloud.polydc.event.VerifyBroadcastEvent;
import com.calnelor.delivery.cloud.polydc.mapper.PurchaserVerifyBroadcastMapper;
import com.calnelor.delivery.cloud.polydc.service.IPurchaserVerifyBroadcastService;

import java.time.LocalDateTime;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PurchaserVerifyBroadcastServiceImpl extends ServiceImpl<PurchaserVerifyBroadcastMapper, PurchaserVerifyBroadcastEntity> implements IPurchaserVerifyBroadcastService {

    @Transactional
    @Override
    @EventListener(value = VerifyBroadcastEvent.class)
    public void toUpdate(VerifyBroadcastEvent verifyBroadcastEvent) {

        PurchaserVerifyBroadcastEntity purchaserVerifyBroadcastEntity = verifyBroadcastEvent.getPurchaserVerifyBroadcastEntity();
        // The inserted object is the entity the event carries, after its mail status is set to the
        // ToMailStatusEnum._0 code and both timestamps to now. The two now() calls are separate,
        // so the two times can differ slightly.
        baseMapper.insert(purchaserVerifyBroadcastEntity
                .setToMailStatus(ToMailStatusEnum._0.getCode())
                .setCreateTime(LocalDateTime.now())
                .setUpdateTime(LocalDateTime.now()));
    }
}
