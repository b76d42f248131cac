/*
 * Service contract for bill image records. It joins the library's generic CRUD for BillImageUrl
 * with the bill-code and page lookups of IBillCommonService, and adds image-specific update, save
 * and lookup operations.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUrlUpdate;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillImageUrl;

import java.util.List;

/**
 * <p>
 * 单据影像表 服务类
 * </p>
 *
 */
public interface IBillImageUrlService extends IService<BillImageUrl>, IBillCommonService<BillImageUrl> {

  void updateImageUrl(ImagingUrlUpdate imagingUrlUpdate);

  void saveBillImageUrl(BillImageUrl imageUrl);

  void saveBillImageUrls(List<BillImageUrl> imageUrls);

  ViewResult<BillImageUrl> getByImageId(Long imageId);

  /**
   * Reports its verdict as a GlobalResult, whereas updateImageUrl returns nothing.
   */
  GlobalResult checkUpdateParams(final ImagingUrlUpdate imagingUrlUpdate);
}
