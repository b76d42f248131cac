/*
 * Extends the logistics main record with a list of detail records, so one object carries a main
 * entry together with its goods lines.
 */
package com.calnelor.delivery.cloud.tax.logistics.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.calnelor.delivery.cloud.gen.logistics.entity.LogisticsDetailsEntity;
import com.calnelor.delivery.cloud.gen.logistics.entity.LogisticsMainEntity;

import java.util.List;

public class LogisticsReceiveMsg extends LogisticsMainEntity{

    /**
     * Marked as not a column, so MyBatis-Plus neither reads this list from nor writes it to the
     * main record's table.
     */
    @TableField(exist = false)
    private List<LogisticsDetailsEntity> goodsVos;

    public List<LogisticsDetailsEntity> getGoodsVos() {
        return goodsVos;
    }

    public void setGoodsVos(List<LogisticsDetailsEntity> goodsVos) {
        this.goodsVos = goodsVos;
    }

}
