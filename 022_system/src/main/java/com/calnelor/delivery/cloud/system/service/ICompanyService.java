package com.calnelor.delivery.cloud.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.common.component.CompanyLoader;
import com.calnelor.delivery.cloud.system.entity.Company;

/**
 * <p>
 * 公司信息 服务类
 * </p>
 *
 */
public interface ICompanyService extends IService<Company>, CompanyLoader {
}
