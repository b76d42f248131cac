/*
 * Keeps the two company caches, by id and by tax number, consistent when a company broadcast
 * arrives. The message body is parsed as a Company. For a delete, the cached company found by id
 * gives the old tax number, and both entries are invalidated. For a change, the old tax-number
 * entry is invalidated, in case the tax number changed, and the id entry is refreshed. When the id
 * lookup finds nothing, a change refreshes the entry under the new tax number and a delete clears
 * the whole tax-number cache.
 */
package com.calnelor.delivery.cloud.common.component;

import com.google.common.cache.Cache;
import com.calnelor.delivery.cloud.common.api.Company;
import com.calnelor.delivery.cloud.common.util.JsonUtils;

import java.util.Optional;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class CompanyBroadcast {

    /**
     * Only messages whose evt is exactly COMPANY_BROADCAST_MESSAGE reach this method. Other events
     * published as BroadcastMessage are ignored here.
     */
    @EventListener(condition = "#broadcastMessage.evt=='COMPANY_BROADCAST_MESSAGE'")
    public void handleBroadcastMessage(BroadcastMessage broadcastMessage) {
        Company company = JsonUtils.fromJson(broadcastMessage.getMsg(), Company.class);
        if (broadcastMessage.getOperate().equals(BroadcastMessageOperate.DELETE)) {
            // The lookup goes through CompanyCache, so a missing entry may be loaded before being
            // checked. A company with a null id gives an empty Optional.
            Optional<Company> companyIdOp = CompanyCache.getInstance().getById(company.getId());
            if (companyIdOp.isPresent()) {
                String companyTaxNo = companyIdOp.get().getCompanyTaxNo();
                Optional<Company> companyTaxNoOp = CompanyCache.getInstance().getByTaxNo(companyTaxNo);
                if (companyTaxNoOp.isPresent()) {
                    CompanyCache.getInstance().getTaxNoCacheLoader().getLoadingCache()
                            .ifPresent(c -> c.invalidate(companyTaxNo));
                }
                CompanyCache.getInstance().getIdCacheLoader().getLoadingCache()
                        .ifPresent(c -> c.invalidate(company.getId().toString()));
            } else {
                // With no company found for the id, the old tax number is unknown, so every
                // tax-number entry is dropped.
                CompanyCache.getInstance().getTaxNoCacheLoader().getLoadingCache().ifPresent(Cache::invalidateAll);
            }
        } else {
            // Both lookups run before branching. The tax-number lookup is only used in the else
            // branch.
            Optional<Company> companyIdOp = CompanyCache.getInstance().getById(company.getId());
            Optional<Company> companyTaxNoOp = CompanyCache.getInstance().getByTaxNo(company.getCompanyTaxNo());
            if (companyIdOp.isPresent()) {
                String companyTaxNo = companyIdOp.get().getCompanyTaxNo();
                // The tax number taken from the id lookup is the one to remove. If the company's
                // tax number changed, the new one is not yet cached under it.
                CompanyCache.getInstance().getTaxNoCacheLoader().getLoadingCache().ifPresent(c -> c.invalidate(companyTaxNo));
                CompanyCache.getInstance().getIdCacheLoader().getLoadingCache().ifPresent(c -> c.refresh(company.getId().toString()));
            } else {
                companyTaxNoOp.map(Company::getCompanyTaxNo)
                        .ifPresent(taxNo -> CompanyCache.getInstance().getTaxNoCacheLoader().getLoadingCache().ifPresent(c -> c.refresh(taxNo)));
            }
        }
    }

}
