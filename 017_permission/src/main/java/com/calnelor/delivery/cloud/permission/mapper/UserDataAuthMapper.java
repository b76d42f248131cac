package com.calnelor.delivery.cloud.permission.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.permission.entity.UserDataAuth;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 用户数据权限表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface UserDataAuthMapper extends BaseMapper<UserDataAuth> {

}
