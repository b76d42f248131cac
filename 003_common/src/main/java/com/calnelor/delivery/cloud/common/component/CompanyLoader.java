/*
 * Backing source for the company cache, looked up by tax number or by id string.
 */
package com.calnelor.delivery.cloud.common.component;

import com.calnelor.delivery.cloud.common.api.Company;

import java.util.Optional;

public interface CompanyLoader {

    Optional<Company> getByTaxNo(String taxNo);

    Optional<Company> getByCompanyId(String companyId);
}
