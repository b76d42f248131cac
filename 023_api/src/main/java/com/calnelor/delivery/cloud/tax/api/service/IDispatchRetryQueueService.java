package com.calnelor.delivery.cloud.tax.api.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.tax.api.entity.DispatchRetryQueue;

/**
 * <p>
 * 分发中心消息重试表 服务类
 * </p>
 *
 */
public interface IDispatchRetryQueueService extends IService<DispatchRetryQueue> {

    /**
     * 更新次数
     */
    void updateCounter(DispatchRetryQueue dispatchRetryQueue);

    /**
     * 条件删除
     */
    boolean removeByWrapper(LambdaQueryWrapper<DispatchRetryQueue> lambdaQuery);

    /**
     * example删除
     */
    GlobalResult removeByExample(DispatchRetryQueue dispatchQueue);
    
}
