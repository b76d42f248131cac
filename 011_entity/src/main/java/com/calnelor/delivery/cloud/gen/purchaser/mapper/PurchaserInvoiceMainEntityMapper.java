package com.calnelor.delivery.cloud.gen.purchaser.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceMainEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 *  Mapper 接口
 * </p>
 */
@Mapper
public interface PurchaserInvoiceMainEntityMapper extends BaseMapper<PurchaserInvoiceMainEntity> {

}
