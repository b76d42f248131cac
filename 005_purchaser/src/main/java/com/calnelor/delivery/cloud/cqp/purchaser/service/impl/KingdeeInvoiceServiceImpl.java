/*
 * Spring service offering the generic MyBatis-Plus CRUD operations, such as list and getOne, for
 * KingdeeInvoice rows through KingdeeInvoiceMapper, with no methods of its own.
 */
package com.calnelor.delivery.cloud.cqp.purchaser.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.cqp.purchaser.entity.KingdeeInvoice;
import com.calnelor.delivery.cloud.cqp.purchaser.mapper.KingdeeInvoiceMapper;
import com.calnelor.delivery.cloud.cqp.purchaser.service.IKingdeeInvoiceService;

import org.springframework.stereotype.Service;

@Service
public class KingdeeInvoiceServiceImpl extends ServiceImpl<KingdeeInvoiceMapper, KingdeeInvoice> implements IKingdeeInvoiceService {

}
