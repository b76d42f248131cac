/*
 * Declares removal operations for retryable queue entries, either through a prepared query wrapper
 * or through an example entity whose filled fields select the rows.
 */
package com.calnelor.delivery.cloud.auxiliary.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.gen.commons.entity.AopRetryableQueueEntity;

public interface AuxiliaryAopRetryableQueueService {

    boolean removeByWrapper(LambdaQueryWrapper<AopRetryableQueueEntity> lambdaQuery);

    AjaxResult removeByExample(AopRetryableQueueEntity aopRetryableQueueEntity);

}
