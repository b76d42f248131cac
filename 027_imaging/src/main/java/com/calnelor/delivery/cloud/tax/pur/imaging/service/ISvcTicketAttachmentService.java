package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.gen.imaging.entity.TicketAttachmentEntity;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketInvokeHandler;

/**
 * 附件服务层
 */
public interface ISvcTicketAttachmentService extends ISvcTicketCommonService<TicketAttachmentEntity>, ISvcTicketInvokeHandler<TicketAttachmentEntity> {
}
