/*
 * Exposes seller sales-bill endpoints under /seller/salesbill. Batch upload is passed straight to
 * PolySellerSalesBillService. The test-data endpoint returns renamed copies of its input.
 * Save-condition parses and checks the body, fills the current operation record, then calls the
 * remote sales-bill service and maps its JsonResult to a ViewResult. A standalone main reads a
 * saved seller-invoice JSON file and prints a red-letter request built from it, with the amounts
 * negated; it uses none of the injected services.
 */
package com.calnelor.delivery.cloud.polydc.controller;

import com.alibaba.fastjson.JSON;
import com.calnelor.apollo.utils.JacksonUtil;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.XSellerInvoiceService;
import com.calnelor.core.remote.XSellerSalesBillService;
import com.calnelor.core.remote.domain.rednotify.RedLettersDetail;
import com.calnelor.core.remote.domain.rednotify.RedLettersDetailAmount;
import com.calnelor.core.remote.domain.rednotify.RedLettersDetailItem;
import com.calnelor.core.remote.domain.rednotify.RedLettersDetailTax;
import com.calnelor.core.remote.domain.rednotify.RedLettersMain;
import com.calnelor.core.remote.domain.rednotify.RedLettersRequest;
import com.calnelor.core.remote.domain.salesbill.SalesBillV4Param;
import com.calnelor.core.remote.domain.salesbill.SaveConditionParam;
import com.calnelor.core.remote.domain.sellerInvoice.InventoryQueryRequest;
import com.calnelor.delivery.cloud.auxiliary.domain.AopOperateRecord;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpStackHandler;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.polydc.domain.SellerInvoiceParam;
import com.calnelor.delivery.cloud.polydc.service.PolySellerSalesBillService;
import com.calnelor.delivery.cloud.tax.api.common.ApiResult;
import com.calnelor.delivery.cloud.tax.sale.common.domain.param.SellerInvoiceDetailsParam;
import com.calnelor.delivery.cloud.tax.sale.common.domain.param.SellerInvoiceMainParam;

import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.SerializationUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/seller/salesbill")
public class PolySellerSalesBillController {

    private static final Logger log = LoggerFactory.getLogger(PolySellerSalesBillController.class);

    @Autowired
    private PolySellerSalesBillService polySellerSalesBillService;

    @Autowired
    private XSellerSalesBillService sellerSalesBillService;

    @Autowired
    private XSellerInvoiceService xSellerInvoiceService;

    @PostMapping(value = "/batch/upload")
    @PreAuthorize("hasAuthority('salesbill:batch:upload')")
    @ApiOperation(value = "批量上传业务单至平台", notes = "salesbill:batch:upload")
    public List<ViewResult> batchSalesBillUpload(@RequestBody List<SalesBillV4Param> reqBodys) {
        // The service's list of per-bill results is returned unchanged.
        return polySellerSalesBillService.batchSalesBillUpload(reqBodys);
    }


    @PostMapping(value = "/batch/data")
    @PreAuthorize("hasAuthority('salesbill:batch:data')")
    @ApiOperation(value = "生成测试业务单数据", notes = "salesbill:batch:data")
    public List<SalesBillV4Param> batchData(@RequestBody SalesBillV4Param inParam) throws Exception{
        List<SalesBillV4Param> list = new ArrayList<>();
        // The loop runs only for i = 0, so the list always holds one copy; a salesbillNo of "SB1"
        // becomes "SB1-2000".
        for (int i = 0; i < 1; i++) {
            // Cloning through Java serialization gives a deep copy, so renaming the copy leaves
            // inParam untouched.
            SalesBillV4Param outParam = SerializationUtils.clone(inParam);
            outParam.getSalesBillMain().setSalesbillNo(outParam.getSalesBillMain().getSalesbillNo() + "-" + (i + 2000));
            list.add(outParam);
        }
        // The inventory query is sent with an empty request and its return value is discarded; the
        // response depends only on the cloned list.
        InventoryQueryRequest inventoryQueryRequest = new InventoryQueryRequest();
        xSellerInvoiceService.inventoryQuery(inventoryQueryRequest);
        return list;
    }

    @PostMapping(value = "/save/condition")
    @ApiOperation("保存查询条件")
    @AopOp(businessTypeCode = "SAVE_CONDITION", operateType = AopOpOperateType.RECEIVE)
    public ViewResult<?> saveCondition(@RequestBody String reqBody) {
        // Uses the operation record from AopOpStackHandler, or a new detached record when the
        // Optional is empty, so the setters below never hit null.
        AopOperateRecord aopOperateRecord = AopOpStackHandler.getOp().orElseGet(AopOperateRecord::new);

        Optional<SaveConditionParam> tokenVo = JsonUtils.toBean(reqBody, SaveConditionParam.class);
        // An empty Optional from JsonUtils is treated as a malformed body.
        if (!tokenVo.isPresent()) return ViewResult.failed("报文格式无效");
        // A null or empty salesbillNos list is rejected with the same message, which also makes
        // the get(0) below safe.
        if (tokenVo.get().getSalesbillNos() == null || tokenVo.get().getSalesbillNos().isEmpty()) return ViewResult.failed("报文格式无效");

        // Only the first bill number is recorded: ["A","B"] gives business key "A".
        aopOperateRecord.setBusinessKey(tokenVo.get().getSalesbillNos().get(0));
        // The keyword is capped at the first 900 characters: a 1,200-character body keeps
        // characters 0 to 899, and shorter bodies are kept whole.
        aopOperateRecord.setKeyword(reqBody.length() > 900 ? reqBody.substring(0, 900) : reqBody);

        JsonResult<?> rst = sellerSalesBillService.saveCondition(tokenVo.get());
        // On success the whole JsonResult is converted by ApiResult.toViewResult; on failure only
        // its message is passed on.
        if (rst.isSuccess()) {
            return ApiResult.toViewResult(rst);
        } else {
            return ViewResult.failed(rst.getMessage());
        }
    }


    public static void main(String[] args) throws Exception {

        // Reads the file as UTF-8; FileUtils throws IOException if it cannot be read, and main
        // declares that exception.
        String invoiceInfoContent = FileUtils.readFileToString(new File("/Users/devuser/Documents/work/vendor/doc/客户集团/客户销项升级/json/销项发票下发.json"), "UTF-8");
        // fastjson maps the file onto SellerInvoiceParam, whose main and detail parts feed the
        // red-letter request below.
        SellerInvoiceParam sellerInvoiceParam = JSON.parseObject(invoiceInfoContent, SellerInvoiceParam.class);
        System.out.println(sellerInvoiceParam);

        SellerInvoiceMainParam invoiceMain = sellerInvoiceParam.getInvoiceMain();
        List<SellerInvoiceDetailsParam> detailsParamList = sellerInvoiceParam.getInvoiceDetails();

        // The terminal and device identifiers are fixed literals, so every printed request names
        // the same terminal.
        RedLettersRequest.TerminalDTO terminalDTO = new RedLettersRequest.TerminalDTO();
        terminalDTO.setTerminalUn("TNTF18HR");
        terminalDTO.setDeviceUn("X9O9PJWA");

        RedLettersMain redLettersDTO = new RedLettersMain();

        redLettersDTO.setApplicationReason(2);
        // A random UUID serial makes each run's application distinct.
        redLettersDTO.setApplySerialNo(UUID.randomUUID().toString());
        redLettersDTO.setSellerName(invoiceMain.getSellerName());
        redLettersDTO.setSellerTaxNo(invoiceMain.getSellerTaxNo());
        // The original issue date is taken from paperDrewDate.
        redLettersDTO.setOriginDateIssued(invoiceMain.getPaperDrewDate());
        redLettersDTO.setOriginInvoiceCode(invoiceMain.getInvoiceCode());
        redLettersDTO.setOriginInvoiceNo(invoiceMain.getInvoiceNo());
        redLettersDTO.setOriginInvoiceType(invoiceMain.getInvoiceType());

        redLettersDTO.setBuyerName(invoiceMain.getPurchaserName());
        redLettersDTO.setBuyerTaxNo(invoiceMain.getPurchaserTaxNo());

        RedLettersMain.AmountDTO amountDTO = new RedLettersMain.AmountDTO();
        // Header amounts are negated and rendered with toPlainString so no exponent notation
        // appears; a tax amount of 13.00 becomes "-13.00".
        amountDTO.setTaxAmount(invoiceMain.getTaxAmount().negate().toPlainString());
        amountDTO.setAmountWithTax(invoiceMain.getAmountWithTax().negate().toPlainString());
        amountDTO.setAmountWithoutTax(invoiceMain.getAmountWithoutTax().negate().toPlainString());

        redLettersDTO.setAmount(amountDTO);

        List<RedLettersDetail> detailList = new ArrayList<>();

        // Each invoice detail becomes one RedLettersDetail, in list order; a null amount field
        // throws NullPointerException when negate or toString is called on it.
        detailsParamList.forEach(item -> {

            RedLettersDetail redLettersDetail = new RedLettersDetail();

            RedLettersDetailAmount redLettersDetailAmount = new RedLettersDetailAmount();

            // Deduction, unit price and tax rate keep their sign, while amount, tax and quantity
            // are negated; a quantity of 2 becomes "-2". These fields use toString rather than the
            // header's toPlainString.
            redLettersDetailAmount.setDeduction(item.getDeduction().toString());
            redLettersDetailAmount.setAmountWithoutTax(item.getAmountWithoutTax().negate().toString());
            redLettersDetailAmount.setTaxAmount(item.getTaxAmount().negate().toString());
            redLettersDetailAmount.setQuantity(item.getQuantity().negate().toString());

            redLettersDetailAmount.setUnitPrice(item.getUnitPrice().toString());
            redLettersDetailAmount.setTaxRate(item.getTaxRate().toString());

            redLettersDetail.setDetailAmount(redLettersDetailAmount);

            RedLettersDetailItem redLettersDetailItem = new RedLettersDetailItem();
            redLettersDetailItem.setItemName(item.getCargoName());
            redLettersDetailItem.setUnit(item.getQuantityUnit());
            redLettersDetailItem.setItemCode(item.getItemCode());
            redLettersDetailItem.setSpecification(item.getItemSpec());

            redLettersDetail.setDetailItem(redLettersDetailItem);

            RedLettersDetailTax redLettersDetailTax = new RedLettersDetailTax();

            redLettersDetailTax.setGoodsTaxNo(item.getGoodsTaxNo());
            redLettersDetailTax.setTaxPre(item.getTaxPre());

            redLettersDetail.setDetailTax(redLettersDetailTax);


            detailList.add(redLettersDetail);
        });

        redLettersDTO.setDetails(detailList);

        RedLettersRequest redLettersRequest = new RedLettersRequest();
        redLettersRequest.setTerminal(terminalDTO);
        // The single red-letter main is wrapped in a list next to the terminal.
        redLettersRequest.setRedLetters(Arrays.asList(redLettersDTO));

        // Jackson serializes the finished request, and the result is printed instead of sent.
        System.out.println(JacksonUtil.getInstance().toJson(redLettersRequest));

    }
}
