package com.calnelor.delivery.cloud.cqp.purchaser.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.cqp.purchaser.entity.KingdeeInvoice;

/**
 * <p>
 * 金蝶单号与发票明细关系表 服务类
 * </p>
 */
public interface IKingdeeInvoiceService extends IService<KingdeeInvoice> {

}
