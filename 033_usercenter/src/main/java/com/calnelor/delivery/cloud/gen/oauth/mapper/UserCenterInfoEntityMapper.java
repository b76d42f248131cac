package com.calnelor.delivery.cloud.gen.oauth.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.gen.oauth.entity.UserCenterInfoEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 *  Mapper 接口 (named after the entity: tax.usercenter.mapper.UserCenterInfoMapper holds that bean name)
 * </p>
 */
@Mapper
public interface UserCenterInfoEntityMapper extends BaseMapper<UserCenterInfoEntity> {

}
