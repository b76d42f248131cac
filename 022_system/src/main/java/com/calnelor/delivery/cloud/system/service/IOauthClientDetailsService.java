package com.calnelor.delivery.cloud.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.system.entity.OauthClientDetails;

/**
 * <p>
 * 终端信息表 服务类
 * </p>
 *
 */
public interface IOauthClientDetailsService extends IService<OauthClientDetails> {

}
