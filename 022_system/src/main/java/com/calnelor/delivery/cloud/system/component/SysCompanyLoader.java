/*
 * Looks up companies for the CompanyLoader contract by tax number or company id through
 * ICompanyService, then turns each found SysCompanyEntity into the shared Company type by copying
 * its properties; a lookup that finds nothing returns an empty Optional.
 */
package com.calnelor.delivery.cloud.system.component;

import com.calnelor.delivery.cloud.common.api.Company;
import com.calnelor.delivery.cloud.common.cache.CompanyLoader;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.gen.oauth.entity.SysCompanyEntity;
import com.calnelor.delivery.cloud.system.service.ICompanyService;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SysCompanyLoader implements CompanyLoader {

    private static final Logger log = LoggerFactory.getLogger(SysCompanyLoader.class);

    @Autowired
    private ICompanyService iCompanyService ;

    @Override
    public Optional<Company> getByTaxNo(String taxNo) {
        Optional<Company> company = iCompanyService.getByTaxNo(taxNo).flatMap(this::toCompany);
        return company;
    }

    @Override
    public Optional<Company> getByCompanyId(String companyId) {
        return iCompanyService.getByCompanyId(companyId).flatMap(this::toCompany);
    }

    /**
     * Returns an Optional, so callers use flatMap; if the copy yields empty, the lookup returns
     * empty even though the entity exists.
     */
    protected Optional<Company> toCompany(SysCompanyEntity companyEntity) {
        return BeanUtils.copyObject(companyEntity, Company.class);
    }

}
