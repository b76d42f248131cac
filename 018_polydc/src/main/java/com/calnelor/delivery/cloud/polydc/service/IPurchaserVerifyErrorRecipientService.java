/*
 * MyBatis-Plus service contract for PurchaserVerifyErrorRecipientEntity; getOneByTemplateId
 * returns an Optional, so a template id with no recipient record comes back as empty rather than
 * null.
 */
package com.calnelor.delivery.cloud.polydc.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.polydc.entities.PurchaserVerifyErrorRecipientEntity;

import java.util.Optional;

/**
 * <p>
 * 税通认证推送账户异常收件人信息表 服务类
 * </p>
 *
 */
public interface IPurchaserVerifyErrorRecipientService extends IService<PurchaserVerifyErrorRecipientEntity>{

    Optional<PurchaserVerifyErrorRecipientEntity> getOneByTemplateId(int templateId);
}
