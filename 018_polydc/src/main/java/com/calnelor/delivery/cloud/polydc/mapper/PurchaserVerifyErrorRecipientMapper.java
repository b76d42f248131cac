package com.calnelor.delivery.cloud.polydc.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.polydc.entities.PurchaserVerifyErrorRecipientEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 税通认证推送账户异常收件人信息表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface PurchaserVerifyErrorRecipientMapper extends BaseMapper<PurchaserVerifyErrorRecipientEntity> {

}
