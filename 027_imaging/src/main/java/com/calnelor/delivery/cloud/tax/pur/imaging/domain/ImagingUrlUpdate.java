/*
 * Extends ImageUrlUpdate with a bill code, a plain string with no null or format check.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.domain;

import com.calnelor.core.remote.domain.imaging.ImageUrlUpdate;

public class ImagingUrlUpdate extends ImageUrlUpdate{
	
	private String billCode;

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}
}
