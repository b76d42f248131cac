package com.calnelor.delivery.cloud.tax.sale.salesbill.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.tax.sale.salesbill.entity.TaxConvertCode;
import com.calnelor.delivery.cloud.tax.sale.salesbill.mapper.TaxConvertCodeMapper;
import com.calnelor.delivery.cloud.tax.sale.salesbill.service.ITaxConvertCodeService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 税收与商品编码转换表 接口实现类
 * </p>
 *
 */
@Service
public class TaxConvertCodeServiceImpl extends ServiceImpl<TaxConvertCodeMapper, TaxConvertCode> implements ITaxConvertCodeService {

}
