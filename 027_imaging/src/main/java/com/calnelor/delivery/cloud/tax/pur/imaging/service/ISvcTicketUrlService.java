/*
 * Declares lookup, wrapping, saving and binding of ImagingUrl records. The two single-key lookups
 * are defaults that route to getByBillCodeAndImageId with the other key passed as null. Any
 * implementation must therefore accept a null bill code, or a null image id, as meaning that key
 * is not filtered.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingDataParam;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUrl;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface ISvcTicketUrlService {
    default Collection<ImagingUrl> getByImageId(Long imageId){
        return getByBillCodeAndImageId(null, imageId);
    }
    default Collection<ImagingUrl> getByBillCode(String billCode){
        return getByBillCodeAndImageId(billCode, null);
    }
    Collection<ImagingUrl> getByBillCodeAndImageId(String billCode, Long imageId);

    Optional<ImagingUrl> wrapUrls(ImagingDataParam dataParam, Map<String, Object> imageJsonMap);

    void saveUrls(ImagingUrl imagingUrl);

    void saveUrls(List<ImagingUrl> imagingUrls);

    /**
     * 绑定url
     */
    Map<String, Object> bindUrl(Map<Long, ImagingUrl> urlMap, Map<String, Object> params);
}
