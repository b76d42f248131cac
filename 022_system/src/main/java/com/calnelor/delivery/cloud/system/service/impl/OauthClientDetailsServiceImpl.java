package com.calnelor.delivery.cloud.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.system.entity.OauthClientDetails;
import com.calnelor.delivery.cloud.system.mapper.OauthClientDetailsMapper;
import com.calnelor.delivery.cloud.system.service.IOauthClientDetailsService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 终端信息表 服务实现类
 * </p>
 *
 */
@Service
public class OauthClientDetailsServiceImpl extends ServiceImpl<OauthClientDetailsMapper, OauthClientDetails> implements IOauthClientDetailsService {

}
