package com.calnelor.delivery.cloud.tax.pur.imaging.domain;

import com.calnelor.core.remote.domain.imaging.RetrievalDetail;

/**
 * 单据检索结果详情
 *
 */
public class ImagingRetrievalDetail extends RetrievalDetail {
}
