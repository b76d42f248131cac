/*
 * Exposes two POST endpoints over image addresses: one looks up image details for a retrieval
 * request, the other updates a stored image URL. Both forward the required JSON body to the image
 * URL service and return its GlobalResult, each under its own authority.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingRetrievalDetail;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUrlUpdate;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IImageUrlService;

import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@ApiOperation("影像地址")
@RequestMapping(value = "/imaging/url")
public class ImagingUrlController {

    @Autowired
    private IImageUrlService iImageUrlService;

    /**
     * Delegates to the service's getImageDetails, plural; the controller adds nothing beyond the
     * authority check.
     */
    @ApiOperation("影像调阅")
    @PostMapping(value = "/getImageDetail")
    @PreAuthorize("hasAuthority('imaging:url:detail')")
    public GlobalResult getImageDetail(@RequestBody ImagingRetrievalDetail imagingRetrievalDetail) {
        return iImageUrlService.getImageDetails(imagingRetrievalDetail);

    }


    /**
     * Updating needs imaging:url:update, separate from the read authority, so callers allowed only
     * to read cannot change addresses.
     */
    @ApiOperation("更新影像地址")
    @PostMapping(value = "/updateImageUrl")
    @PreAuthorize("hasAuthority('imaging:url:update')")
    public GlobalResult updateImageUrl(@RequestBody ImagingUrlUpdate imagingUrlUpdate) {
        return iImageUrlService.updateImageUrl(imagingUrlUpdate);
    }


}
