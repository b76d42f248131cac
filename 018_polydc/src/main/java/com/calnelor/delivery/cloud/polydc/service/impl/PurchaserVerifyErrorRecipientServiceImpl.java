/*
 * Finds a stored mail recipient template by its template id, giving an empty Optional when none
 * exists.
 */
package com.calnelor.delivery.cloud.polydc.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.polydc.entities.PurchaserVerifyErrorRecipientEntity;
import com.calnelor.delivery.cloud.polydc.mapper.PurchaserVerifyErrorRecipientMapper;
import com.calnelor.delivery.cloud.polydc.service.IPurchaserVerifyErrorRecipientService;

import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class PurchaserVerifyErrorRecipientServiceImpl extends ServiceImpl<PurchaserVerifyErrorRecipientMapper, PurchaserVerifyErrorRecipientEntity> implements IPurchaserVerifyErrorRecipientService {

    @Override
    public Optional<PurchaserVerifyErrorRecipientEntity> getOneByTemplateId(int templateId) {
        Wrapper<PurchaserVerifyErrorRecipientEntity> wrapper = Wrappers.<PurchaserVerifyErrorRecipientEntity>lambdaQuery()
                .eq(PurchaserVerifyErrorRecipientEntity::getTemplateId, templateId);
        // All rows with the id are loaded and the first one is returned. When several rows share
        // one id, which comes first depends on the database's order, because the query sets none.
        // No match returns an empty Optional, never null.
        List<PurchaserVerifyErrorRecipientEntity> purchaserVerifyErrorRecipientEntities = baseMapper.selectList(wrapper);
        if (purchaserVerifyErrorRecipientEntities.isEmpty()) {
            return Optional.empty();
        }
        PurchaserVerifyErrorRecipientEntity purchaserVerifyErrorRecipientEntity = purchaserVerifyErrorRecipientEntities.get(0);
        return Optional.of(purchaserVerifyErrorRecipientEntity);
    }
}
