/*
 * Implements CompanyLoader over the company table, so lookups by tax number or by id return the
 * entity through the shared api Company type.
 */
package com.calnelor.delivery.cloud.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.system.entity.Company;
import com.calnelor.delivery.cloud.system.mapper.CompanyMapper;
import com.calnelor.delivery.cloud.system.service.ICompanyService;

import java.util.Optional;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 公司信息 服务实现类
 * </p>
 *
 */
@Service
@Primary
public class CompanyServiceImpl extends ServiceImpl<CompanyMapper, Company> implements ICompanyService {

    @Override
    public Optional<com.calnelor.delivery.cloud.common.api.Company> getByTaxNo(String taxNo) {
        // The map(c -> c) call only widens the Optional of the entity Company to an Optional of
        // the api Company type, which Java generics would not assign directly.
        return super.lambdaQuery()
                .eq(Company::getCompanyTaxNo, taxNo)
                .oneOpt().map(c -> c);
    }

    @Override
    public Optional<com.calnelor.delivery.cloud.common.api.Company> getByCompanyId(String companyId) {
        return Optional.ofNullable(super.getById(companyId));
    }
}
