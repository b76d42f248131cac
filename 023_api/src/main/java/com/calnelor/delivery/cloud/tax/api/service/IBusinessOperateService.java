package com.calnelor.delivery.cloud.tax.api.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.tax.api.entity.BusinessOperate;

/**
 * <p>
 * 业务运行轨迹表 服务类
 * </p>
 *
 */
public interface IBusinessOperateService extends IService<BusinessOperate> {

    /**
     * 条件删除
     */
    boolean removeByWrapper(LambdaQueryWrapper<BusinessOperate> lambdaQuery);

    /**
     * example删除
     */
    GlobalResult removeByExample(BusinessOperate businessOperate);

}
