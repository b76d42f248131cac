package com.calnelor.delivery.cloud.polydc.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.polydc.entities.PurchaserInvoiceInfoEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 购方发票信息表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface PurchaserInvoiceInfoMapper extends BaseMapper<PurchaserInvoiceInfoEntity> {

}
