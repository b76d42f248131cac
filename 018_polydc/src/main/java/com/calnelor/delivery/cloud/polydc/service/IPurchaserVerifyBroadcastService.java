/*
 * MyBatis-Plus service contract for PurchaserVerifyBroadcastEntity records. Its one added method,
 * toUpdate, is annotated to receive VerifyBroadcastEvent application events and to run within a
 * transaction.
 */
package com.calnelor.delivery.cloud.polydc.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.polydc.entities.PurchaserVerifyBroadcastEntity;
import com.calnelor.delivery.cloud.polydc.event.VerifyBroadcastEvent;

import org.springframework.context.event.EventListener;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 税通认证推送信息 服务类
 * </p>
 *
 */
public interface IPurchaserVerifyBroadcastService extends IService<PurchaserVerifyBroadcastEntity> {


    @EventListener(VerifyBroadcastEvent.class)
    @Transactional
    void toUpdate(VerifyBroadcastEvent event);
}
