/*
 * Declares removal operations for operate records: deleting by a prepared query wrapper, by an
 * example entity, and purging history older than a number of retained days.
 */
package com.calnelor.delivery.cloud.auxiliary.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.gen.commons.entity.AopOperateRecordEntity;

public interface AuxiliaryAopOperateRecordService {

    boolean removeByWrapper(LambdaQueryWrapper<AopOperateRecordEntity> lambdaQuery);

    AjaxResult removeByExample(AopOperateRecordEntity aopOperateRecordEntity);

    AjaxResult doCleanHistory(int retainDays);

}
