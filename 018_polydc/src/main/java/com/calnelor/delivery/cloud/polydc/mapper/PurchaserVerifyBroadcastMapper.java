package com.calnelor.delivery.cloud.polydc.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.polydc.entities.PurchaserVerifyBroadcastEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 税通认证推送信息 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface PurchaserVerifyBroadcastMapper extends BaseMapper<PurchaserVerifyBroadcastEntity> {

}
