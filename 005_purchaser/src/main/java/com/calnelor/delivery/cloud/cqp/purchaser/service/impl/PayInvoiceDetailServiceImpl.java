/*
 * Spring service offering the generic MyBatis-Plus CRUD operations, such as list, getOne and save,
 * for PayInvoiceDetail rows through PayInvoiceDetailMapper, with no methods of its own.
 */
package com.calnelor.delivery.cloud.cqp.purchaser.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.cqp.purchaser.entity.PayInvoiceDetail;
import com.calnelor.delivery.cloud.cqp.purchaser.mapper.PayInvoiceDetailMapper;
import com.calnelor.delivery.cloud.cqp.purchaser.service.PayInvoiceDetailService;

import org.springframework.stereotype.Service;

@Service
public class PayInvoiceDetailServiceImpl extends ServiceImpl<PayInvoiceDetailMapper, PayInvoiceDetail> implements PayInvoiceDetailService {

}
