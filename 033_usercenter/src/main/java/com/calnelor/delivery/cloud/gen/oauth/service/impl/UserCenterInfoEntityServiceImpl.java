package com.calnelor.delivery.cloud.gen.oauth.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.oauth.entity.UserCenterInfoEntity;
import com.calnelor.delivery.cloud.gen.oauth.mapper.UserCenterInfoEntityMapper;
import com.calnelor.delivery.cloud.gen.oauth.service.IUserCenterInfoService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户信息表 服务实现类 (named after the entity: tax.usercenter's UserCenterInfoServiceImpl holds that bean name)
 * </p>
 */
@Service
public class UserCenterInfoEntityServiceImpl extends ServiceImpl<UserCenterInfoEntityMapper, UserCenterInfoEntity> implements IUserCenterInfoService {

}
