package com.calnelor.delivery.cloud.tax.sale.salesbill.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerTaxConvertCodeEntity;

/**
 * 税收与商品编码转换, one row of seller_tax_convert_code (the generated entity under the sales-bill
 * services' name); the code is kept unique by the controller.
 */
@TableName("seller_tax_convert_code")
public class TaxConvertCode extends SellerTaxConvertCodeEntity {

    private static final long serialVersionUID = 1L;
}
