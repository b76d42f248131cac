/*
 * Defines a data handler for ticket types, typed to a serializable entity T. It takes the set of
 * supported ticket codes from ISvcTicketCodeHandler and adds list creation, saving, lookup by bill
 * code and invoice id, and conversion of EntityDomainExtra into T.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.support;

import com.calnelor.delivery.cloud.common.component.EntityDomainExtra;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingDataParam;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 票据数据处理者
 *
 */
public interface ISvcTicketInvokeHandler<T extends Serializable>
        extends ISvcTicketCodeHandler {

    List<T> newArrayList();

    void saveOrUpdate(ImagingDataParam imagingDataParam, Collection<T> collection);

    Optional<T> getByBillCodeAndInvoiceId(String billCode, Serializable invoiceId);

    Class<T> getMainEntityClass();

    default Optional<Class<?>> getDetailEntityClass() {
        return Optional.empty();
    }

    default Optional<T> handleEntityExtra(EntityDomainExtra mEntityExtra) {
        // The cast to T is unchecked because T is erased at runtime, so a wrong object type only
        // fails later, where the result is used as a T.
        return Optional.of((T) mEntityExtra.toEntityObj());
    }

    default Optional<T> handleEntityExtra(ImagingDataParam imagingDataParam,
                                          EntityDomainExtra mEntityExtra,
                                          List<Map<String, Object>> dEntityExtraList) {
        // The three-argument form, which also receives detail rows, returns empty unless an
        // implementation overrides it.
        return Optional.empty();
    }

}
