package com.calnelor.delivery.cloud.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.system.entity.OauthClientDetails;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 终端信息表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface OauthClientDetailsMapper extends BaseMapper<OauthClientDetails> {

}
