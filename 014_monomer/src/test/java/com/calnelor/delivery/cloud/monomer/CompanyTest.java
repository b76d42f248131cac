/*
 * Drives the company endpoints through create, update, lookup and delete, and after each save
 * checks that the static CompanyCache instance holds the new name for the id. A second test saves
 * two companies and confirms that renaming one to the other's name is refused and leaves the other
 * in place. Tax numbers from uniq keep each run's rows apart.
 */
package com.calnelor.delivery.cloud.monomer;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.delivery.cloud.common.api.Company;
import com.calnelor.delivery.cloud.common.component.CompanyCache;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Companies; saving broadcasts to this instance, which refreshes the company cache. */
class CompanyTest extends SystemAppTestBase {

    @Test
    void companyCrudAndCacheBroadcast() throws Exception {
        String admin = admin();
        String taxNo = uniq("TX");
        post("/system/company/save", admin, Map.of("companyName", taxNo + "-a", "companyTaxNo", taxNo));
        // The id is read back by tax number, since the save response is not used.
        int id = post("/system/company/queryByTaxNo", admin, Map.of("companyTaxNo", taxNo)).at("/id").asInt();
        assertThat(post("/system/company/list", admin, Map.of("companyTaxNo", taxNo)).at("/count").asInt()).isEqualTo(1);
        assertThat(CompanyCache.getInstance().getById(id)).map(Company::getCompanyName).hasValue(taxNo + "-a");

        // Passing the id makes this save an update of the same row, as the lookup by that id below
        // shows.
        post("/system/company/save", admin, Map.of("id", id, "companyName", taxNo + "-b", "companyTaxNo", taxNo));
        assertThat(post("/system/company/queryById", admin, Map.of("id", id)).at("/companyName").asText()).isEqualTo(taxNo + "-b");
        assertThat(CompanyCache.getInstance().getById(id)).map(Company::getCompanyName).hasValue(taxNo + "-b");

        assertThat(post("/system/company/delete", admin, Map.of("id", id)).at("/code").asInt()).isEqualTo(200);
        assertThat(post("/system/company/list", admin, Map.of("companyTaxNo", taxNo)).at("/count").asInt()).isZero();
    }

    @Test
    void savingTheNameOfAnotherCompanyIsRefused() throws Exception {
        String admin = admin();
        String taxNo = uniq("TX");
        String otherTaxNo = uniq("TX");
        post("/system/company/save", admin, Map.of("companyName", taxNo + "-a", "companyTaxNo", taxNo));
        post("/system/company/save", admin, Map.of("companyName", otherTaxNo + "-a", "companyTaxNo", otherTaxNo));
        int id = post("/system/company/queryByTaxNo", admin, Map.of("companyTaxNo", taxNo)).at("/id").asInt();

        // The refused save answers with code 9011, and the list by the other name still counts
        // exactly 1, so no second row with that name was written.
        assertThat(post("/system/company/save", admin, Map.of("id", id, "companyName", otherTaxNo + "-a", "companyTaxNo", taxNo))
                .at("/code").asInt()).isEqualTo(9011);
        assertThat(post("/system/company/list", admin, Map.of("companyName", otherTaxNo + "-a")).at("/count").asInt()).isEqualTo(1);
    }
}
