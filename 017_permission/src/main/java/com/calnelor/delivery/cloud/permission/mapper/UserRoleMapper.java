package com.calnelor.delivery.cloud.permission.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.permission.entity.UserRole;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 系统用户角色表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface UserRoleMapper extends BaseMapper<UserRole> {

}
