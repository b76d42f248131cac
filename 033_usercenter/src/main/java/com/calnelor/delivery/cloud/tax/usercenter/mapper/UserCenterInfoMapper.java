/*
 * MyBatis mapper for UserCenterInfo that adds find to BaseMapper's CRUD. The service calls find
 * with a user code and process status and expects one record or null.
 */
package com.calnelor.delivery.cloud.tax.usercenter.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.tax.usercenter.entity.UserCenterInfo;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 用户信息 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface UserCenterInfoMapper extends BaseMapper<UserCenterInfo> {

    UserCenterInfo find(UserCenterInfo userCenterInfo);
}
