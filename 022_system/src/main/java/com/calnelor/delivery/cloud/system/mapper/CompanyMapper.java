package com.calnelor.delivery.cloud.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.system.entity.Company;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 公司信息 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface CompanyMapper extends BaseMapper<Company> {

}
