/*
 * Adds operation codes to the ones inherited from JanusOpBusinessTypeCode, and each value equals
 * the constant's own name.
 */
package com.calnelor.delivery.cloud.polydc.common;

import com.calnelor.delivery.cloud.tax.api.janus.JanusOpBusinessTypeCode;

public interface ExtOpCode extends JanusOpBusinessTypeCode{
	
	public static final String GET_ACCESS_TOKEN = "GET_ACCESS_TOKEN";//获取accessToken
	public static final String UPDATE_TICKET_STATUS = "UPDATE_TICKET_STATUS";//更新工单信息状态
	public static final String BATCH_IMPORT_ORG = "BATCH_IMPORT_ORG";//组织机构导入
	public static final String UPDATA_ORG_STATUS = "UPDATA_ORG_STATUS";//更新组织机构信息状态
	public static final String SAVE_CONDITION = "SAVE_CONDITION";//保存接收条件
}
