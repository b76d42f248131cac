/*
 * Receives a V4 sales bill, recomputes each line's tax, net amount and unit price, submits the
 * bill to the remote seller sales-bill service, and then stores it locally. uploadSalesBillV4
 * fills a SalesBillV4 envelope and mutates the incoming main record. handleSalesBillDetails
 * rewrites every detail line in place. salesBillUpload records the remote outcome on that same
 * main record, and saveSalesBill copies the mutated objects into the database. The order matters:
 * the save runs last, in a finally block, so the stored row carries the recalculated amounts and
 * the process status taken from the remote reply.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.calnelor.core.common.configuration.JanusConfig;
import com.calnelor.core.common.constan.InvoiceTypeEnum;
import com.calnelor.core.common.constan.SalesbillHandleEnum;
import com.calnelor.core.common.constan.SettlementStatusEnum;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.XSellerSalesBillService;
import com.calnelor.core.remote.domain.salesbill.SalesBillV4;
import com.calnelor.core.remote.domain.salesbill.SalesBillV4Details;
import com.calnelor.core.remote.domain.salesbill.SalesBillV4Main;
import com.calnelor.core.remote.domain.salesbill.SalesBillV4Param;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.tax.api.common.ApiResult;
import com.calnelor.delivery.cloud.tax.api.constants.BillTypeEnum;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerSalesBillDetails;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerSalesBillMain;
import com.calnelor.delivery.cloud.tax.sale.salesbill.service.ISalesBillUploadService;
import com.calnelor.delivery.cloud.tax.sale.salesbill.service.ISellerSalesBillDetailsService;
import com.calnelor.delivery.cloud.tax.sale.salesbill.service.ISellerSalesBillMainService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * sellerSalesBill接口实现类
 * </p>
 *
 */
@Service
public class SalesBillUploadServiceImpl implements ISalesBillUploadService {

    private static final Logger log = LoggerFactory.getLogger(SalesBillUploadServiceImpl.class);

    /**
     * Supplies the customer number that is put on every outgoing envelope.
     */
    @Autowired
    private JanusConfig janusConfig;

    @Autowired
    private XSellerSalesBillService xSellerSalesBillService;

    @Autowired
    private ISellerSalesBillMainService iSellerSalesBillMainService;

    @Autowired
    private ISellerSalesBillDetailsService iSellerSalesBillDetailsService;

    /**
     * 提交业务单并保存业务单数据
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public GlobalResult uploadSalesBillV4(SalesBillV4Param salesBillV4Param) {
        // A bill without a main record or without detail lines is rejected before any remote call
        // or database write, so the loop and the save below always see at least one line.
        if (salesBillV4Param == null || salesBillV4Param.getSalesBillMain() == null
            || salesBillV4Param.getSalesBillDetails() == null || salesBillV4Param.getSalesBillDetails().isEmpty()) {
            log.warn("<--- receive sales bill basic data but convert fail.");
            return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
        }

        //封装message
        SalesBillV4 salesBillV4 = new SalesBillV4();
        //客户号
        salesBillV4.setCustomNo(janusConfig.getTcp().getCustomerNo());
        //业务类型-AR
        salesBillV4.setBusinessBillType(BillTypeEnum.AR.getCode());
        //业务单状态
        salesBillV4.setStatus(SettlementStatusEnum.STATUS_1.getCode());
        //版本号
        salesBillV4.setVersionNo("4.0");


        //设置业务单主表信息
        SalesBillV4Main salesBillV4Main = salesBillV4Param.getSalesBillMain();
        //CE类型发票以销方编号作为终端号
        if (InvoiceTypeEnum.TYPE_CE.getCode().equalsIgnoreCase(salesBillV4Main.getInvoiceType())) {
            // For CE invoices the seller number doubles as the terminal code; for other types the
            // terminal code stays unset, and the copy onto the main record below then carries that
            // unset value.
            salesBillV4.setTerminalCode(salesBillV4Main.getSellerNo());
        }
        //业务推送系统
        salesBillV4.setSystemOrig(salesBillV4Main.getSystemOrig());
        // The main record gets the same business type, terminal code and status as the envelope,
        // so the locally saved row matches what was submitted; the price method is fixed to the
        // string "1".
        salesBillV4Main.setBusinessBillType(salesBillV4.getBusinessBillType());
        salesBillV4Main.setTerminalCode(salesBillV4.getTerminalCode());
        salesBillV4Main.setStatus(salesBillV4.getStatus());
        salesBillV4Main.setPriceMethod("1");

        // Running sums over the recalculated lines; only the net and tax totals are written back
        // to the main record, which keeps its incoming tax-inclusive amount.
        BigDecimal totalAmountWithTax = new BigDecimal("0");                //主单含税金额
        BigDecimal totalAmountWithoutTax = new BigDecimal("0");             //主单不含税金额
        BigDecimal totalTaxAmount = new BigDecimal("0");                    //主单税额
        //行信息
        for (SalesBillV4Details details : salesBillV4Param.getSalesBillDetails()) {
            //处理金额,税额,单价
            handleSalesBillDetails(details);

            // The sums read the values handleSalesBillDetails has just written: two lines of
            // 113.00 at rate 0.13 give a net total of 200.00 and a tax total of 26.00.
            totalAmountWithTax = totalAmountWithTax.add(details.getAmountWithTax());
            totalAmountWithoutTax = totalAmountWithoutTax.add(details.getAmountWithoutTax());
            totalTaxAmount = totalTaxAmount.add(details.getTaxAmount());
        }

        //主表含税金额不处理
        //主表不含税金额
        salesBillV4Main.setAmountWithoutTax(totalAmountWithoutTax);

        //主表税额
        salesBillV4Main.setTaxAmount(totalTaxAmount);

        //参数设置
        salesBillV4.setMessage(Lists.newArrayList(salesBillV4Param));

        //提交业务单
        try {
            // If the remote call throws, the finally block still saves the bill, but the exception
            // then leaves this transactional method and, with rollbackFor Exception, that save is
            // rolled back; a returned failure result, by contrast, is saved and committed with
            // status HANDLE_01.
            return salesBillUpload(salesBillV4Main, salesBillV4);
        } finally {
            //保存业务单数据
            saveSalesBill(salesBillV4Param);
        }
    }

    /**
     * Sends the envelope and writes the remote outcome onto the main record: the reply message
     * becomes the process remark, success sets status HANDLE_0 and failure sets HANDLE_01, each
     * with a fixed result text. The caller later saves this same object, so these fields reach the
     * database.
     */
    private GlobalResult salesBillUpload(SalesBillV4Main salesBillV4Main, SalesBillV4 salesBillV4) {
        // The guard skips JSON serialisation of the whole envelope when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("JSON.toJSON(salesBillV4)::{}", JsonUtils.toJson(salesBillV4));
        }
        final JsonResult jsonResult = xSellerSalesBillService.salesBillUpload(salesBillV4);
        final String resultMessage = jsonResult.getMessage();
        salesBillV4Main.setProcessRemark(resultMessage);
        if (jsonResult.isSuccess()) {
            salesBillV4Main.setProcessStatus(SalesbillHandleEnum.HANDLE_0.getCode());
            salesBillV4Main.setProcessResult("提交业务单成功");
        } else {
            salesBillV4Main.setProcessResult("提交业务单失败");
            salesBillV4Main.setProcessStatus(SalesbillHandleEnum.HANDLE_01.getCode());
        }

        // The remote JsonResult is converted into the view result that uploadSalesBillV4 hands
        // back.
        return ApiResult.toViewResult(jsonResult);
    }

    /**
     * 处理业务单行信息
     */
    private void handleSalesBillDetails(SalesBillV4Details details) {
        //设置数量精度
        if (details.getQuantity() != null) {
            // Quantity is normalised to six decimals with half-up rounding, so 1.2345675 becomes
            // 1.234568; a null quantity is left null.
            details.setQuantity(details.getQuantity().setScale(6, RoundingMode.HALF_UP));
        }

        BigDecimal taxRate = details.getTaxRate();
        BigDecimal amountWithTax = details.getAmountWithTax();
        //计算税额
        BigDecimal taxAmount = new BigDecimal(0);
        // Tax is backed out of the tax-inclusive amount as amount × rate ÷ (1 + rate), divided at
        // ten decimals and then rounded half-up to cents: 113.00 at 0.13 gives 14.69 ÷ 1.13 =
        // 13.00. A zero rate leaves the tax at 0.
        if (BigDecimal.ZERO.compareTo( taxRate ) != 0) {
            BigDecimal middle = amountWithTax.multiply(taxRate);
            taxAmount = middle.divide(taxRate.add(BigDecimal.ONE),10, BigDecimal.ROUND_HALF_UP).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        details.setTaxAmount(taxAmount);

        // The net amount is the remainder, so net plus tax always equals the incoming
        // tax-inclusive amount exactly: 113.00 − 13.00 = 100.00.
        BigDecimal amountWithoutTax = amountWithTax.subtract(taxAmount);
        details.setAmountWithoutTax(amountWithoutTax);


        //处理单价
        BigDecimal unitPriceWithTax = details.getUnitPrice();
        // The tax-inclusive unit price is derived only when quantity is non-null and both quantity
        // and amount are non-zero, for example 113.00 ÷ 2 = 56.500000 at six decimals. Otherwise
        // the incoming unit price is reused as is, which also avoids dividing by zero.
        if(details.getQuantity() != null){
            if(BigDecimal.ZERO.compareTo(details.getQuantity()) != 0 && BigDecimal.ZERO.compareTo(amountWithTax) != 0){
                unitPriceWithTax = amountWithTax.divide(details.getQuantity(), 6, BigDecimal.ROUND_HALF_UP);
            }
        }
        details.setUnitPriceWithTax(unitPriceWithTax);

    }

    /**
     * 保存销售单证信息
     */
    private void saveSalesBill(SalesBillV4Param salesBillV4Param) {
        SalesBillV4Main salesBillV4Main = salesBillV4Param.getSalesBillMain();
        String salesBillNo = salesBillV4Main.getSalesbillNo();

        // An existing row with this number is reused, so the copy below updates it; otherwise a
        // fresh entity is filled and inserted, and resubmitting a number overwrites rather than
        // duplicates.
        SellerSalesBillMain salesBillMain = iSellerSalesBillMainService.lambdaQuery()
            .eq(SalesBillV4Main::getSalesbillNo, salesBillNo)
            .oneOpt().orElseGet(SellerSalesBillMain::new);

        //复制属性值
        salesBillMain = BeanUtils.copy(salesBillV4Main, salesBillMain);
        //如果是新增数据则创建日期为当前
        if (salesBillMain.getId() == null) {
            // Only new rows get a creation date; existing rows keep theirs, while the update date
            // is refreshed on every save.
            salesBillMain.setCreateDate(new Date());
        }
        salesBillMain.setUpdateDate(new Date());

        // If the main row is not saved, the detail rows are left untouched.
        if (!iSellerSalesBillMainService.saveOrUpdate(salesBillMain)) {
            return;
        }

        //先清空老数据
        LambdaQueryWrapper<SellerSalesBillDetails> removeLambdaQueryWrapper = Wrappers.lambdaQuery();
        // Old lines are removed by sales-bill number rather than by main id and then reinserted
        // from the request, so the stored lines mirror the latest upload.
        removeLambdaQueryWrapper.eq(SellerSalesBillDetails::getSalesbillNo, salesBillNo);
        iSellerSalesBillDetailsService.remove(removeLambdaQueryWrapper);

        //获取新主键
        Long salesBillId = salesBillMain.getId();
        //插入明细数据
        List<SellerSalesBillDetails> salesBillDetails = salesBillV4Param.getSalesBillDetails()
            .stream().map(v4Details -> {
                // salesBillId comes from the saved main row; for a new row it is the key assigned
                // on insert, which links each detail row to its main record.
                SellerSalesBillDetails details = BeanUtils.copy(v4Details, new SellerSalesBillDetails());
                details.setSalesbillId(salesBillId);
                details.setSalesbillNo(salesBillNo);
                return details;
            }).collect(Collectors.toList());
        // The batch size equals the list size, so all lines go in one batch; the list is never
        // empty on this path because empty details are rejected at the start.
        iSellerSalesBillDetailsService.saveBatch(salesBillDetails, salesBillDetails.size());
    }
}
