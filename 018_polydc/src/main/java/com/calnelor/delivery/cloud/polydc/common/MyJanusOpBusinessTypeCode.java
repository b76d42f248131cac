/*
 * Adds one code to those inherited from JanusOpBusinessTypeCode, with the same name and value.
 */
package com.calnelor.delivery.cloud.polydc.common;

import com.calnelor.delivery.cloud.tax.api.janus.JanusOpBusinessTypeCode;

public interface MyJanusOpBusinessTypeCode extends JanusOpBusinessTypeCode  {
	/**
	 * 影像上传任务
	 */
	String IMAGE_SYNC_BILL_TICKET = "IMAGE_SYNC_BILL_TICKET";
}
