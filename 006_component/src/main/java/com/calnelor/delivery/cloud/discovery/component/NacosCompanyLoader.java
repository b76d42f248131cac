/*
 * Each lookup posts a Company holding only its key to one endpoint and wraps the reply.
 */
package com.calnelor.delivery.cloud.discovery.component;

import cn.hutool.core.util.NumberUtil;

import com.calnelor.delivery.cloud.common.api.Company;
import com.calnelor.delivery.cloud.common.component.CompanyLoader;
import com.calnelor.delivery.cloud.common.component.MyGlobalWebClient;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Loads companies from the system service for CompanyCache.
 */
@Component
public class NacosCompanyLoader implements CompanyLoader {
    @Autowired
    private MyGlobalWebClient webClient;

    @Override
    public Optional<Company> getByTaxNo(String taxNo) {
        // Only the tax number is set; other fields stay at their defaults.
        Company company = new Company();
        company.setCompanyTaxNo(taxNo);
        return getRemoteCompany("/queryByTaxNo", company);
    }

    @Override
    public Optional<Company> getByCompanyId(String companyId) {
        Company company = new Company();
        // The text id is converted by Hutool's NumberUtil before it is sent.
        company.setId(NumberUtil.parseInt(companyId));
        return getRemoteCompany("/queryById", company);
    }

    /**
     * The path is appended to the fixed base URL; a null reply becomes an empty Optional.
     */
    private Optional<Company> getRemoteCompany(String path, Company company) {
        return Optional.ofNullable(
                webClient.postForObject("http://system/system/company" + path, company, Company.class));
    }

}
