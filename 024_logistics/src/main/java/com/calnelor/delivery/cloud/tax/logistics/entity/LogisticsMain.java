package com.calnelor.delivery.cloud.tax.logistics.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.calnelor.delivery.cloud.gen.logistics.entity.LogisticsMainEntity;

import java.util.List;

/**
 * logistics_main row with its goods lines attached for dispatch; the lines are not a column.
 */
@TableName("logistics_main")
public class LogisticsMain extends LogisticsMainEntity {

    private static final long serialVersionUID = 1L;

    @TableField(exist = false)
    private List<LogisticsDetails> details;

    public List<LogisticsDetails> getDetails() {
        return details;
    }

    public void setDetails(List<LogisticsDetails> details) {
        this.details = details;
    }
}
