package com.calnelor.delivery.cloud.tax.logistics.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.calnelor.delivery.cloud.gen.logistics.entity.LogisticsDetailsEntity;

/**
 * logistics_details row (goods line of a logistics_main row).
 */
@TableName("logistics_details")
public class LogisticsDetails extends LogisticsDetailsEntity {

    private static final long serialVersionUID = 1L;
}
