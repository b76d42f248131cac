/*
 * Saves one incoming purchaser-invoice write-back into the main invoice table and its child
 * tables, then forwards the request to a queue. process first checks the message and its invoice
 * number and code, and splitData splits the combined bank/account and address/phone strings. It
 * then looks up any stored invoice with the same code and number, which decides the image ids, the
 * choice between insert and update, and the timestamps. The children (details, attached images,
 * compliance rows) are saved only when the main record has an id. Once the two checks pass, the
 * request is dispatched and success is returned even if saving threw.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.handler;

import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.google.common.collect.Lists;
import com.calnelor.delivery.cloud.auxiliary.retryable.IRetryableDispatcher;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.DataDict;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.component.DataDictCache;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceAttachImageEntity;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceComplianceEntity;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceMainEntity;
import com.calnelor.delivery.cloud.gen.purchaser.service.IPurchaserInvoiceMainService;
import com.calnelor.delivery.cloud.tax.pur.purchaser.domain.PurchaserInvoiceParam;
import com.calnelor.delivery.cloud.tax.pur.purchaser.domain.PurchaserInvoiceReceiveMsg;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.ISvcPurchaserInvoiceAttachImagesService;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.ISvcPurchaserInvoiceComplianceService;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.ISvcPurchaserInvoiceDetailsService;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.ISvcPurchaserInvoiceMainService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 发票回写处理器
 *
 * The bean is named apart from the 025 processor of the same simple name; both are injected by type.
 */
@Service("purchaserInvoiceHandlerProcessor")
public class PurchaserInvoiceProcessor {

    private static final Logger log = LoggerFactory.getLogger(PurchaserInvoiceProcessor.class);

    /**
     * Forwards the whole request to the caller's queue after saving is attempted.
     */
    @Autowired
    private IRetryableDispatcher iDataDispatchService;

    @Autowired
    private IPurchaserInvoiceMainService iPurchaserInvoiceMainService;

    @Autowired
    private ISvcPurchaserInvoiceMainService iSvcPurchaserInvoiceMainService;

    @Autowired
    private ISvcPurchaserInvoiceDetailsService iSvcPurchaserInvoiceDetailsService;

    @Autowired
    private ISvcPurchaserInvoiceComplianceService iSvcPurchaserInvoiceComplianceService;

    @Autowired
    private ISvcPurchaserInvoiceAttachImagesService iSvcPurchaserInvoiceAttachImagesService;

    /**
     * 发票回写处理
     */
    public AjaxResult process(PurchaserInvoiceParam purchaserInvoiceParam, String queueName) {
        // Read before the try so that the catch block can log the invoice number and code.
        PurchaserInvoiceReceiveMsg purchaserMsg = purchaserInvoiceParam.getResult();
        try {
            // An unparsed message returns a validation failure here and is never dispatched.
            if (purchaserMsg == null) {
                log.warn("进项发票回写数据解析失败");
                return ViewResult.validateFailed("进项发票回写数据解析失败");
            }
            //发票号码或发票代码为空，回写失败
            if (StringUtils.isBlank(purchaserMsg.getInvoiceNo()) || StringUtils.isBlank(purchaserMsg.getInvoiceCode())) {
                // The number and code are both the lookup key and the dispatch key, so a blank
                // value stops the process here with no dispatch.
                log.warn("receive invoice data , but purchaserInvoice empty or conversion failed");
                return ViewResult.failed("receive invoice data , but purchaserInvoice empty or conversion failed");
            }
            //发票解析基础数据更新操作
            splitData(purchaserMsg);

            //查询发票信息
            PurchaserInvoiceMainEntity dbInvoiceMain = iPurchaserInvoiceMainService.lambdaQuery()
                    .eq(PurchaserInvoiceMainEntity::getInvoiceCode, purchaserMsg.getInvoiceCode())
                    .eq(PurchaserInvoiceMainEntity::getInvoiceNo, purchaserMsg.getInvoiceNo())
                    .oneOpt().orElse(null);

            //设置图片ID
            if ((StringUtils.isNotEmpty(purchaserMsg.getRecogInvoiceImageUrl()) && StringUtils.isEmpty(purchaserMsg.getRecogDeductionImageUrl()))) {
                purchaserMsg.setRecogInvoiceImageId(StringUtils.utf8Str(purchaserMsg.getRecogInvoiceId()));
            }
            if ((StringUtils.isEmpty(purchaserMsg.getRecogInvoiceImageUrl()) && StringUtils.isNotEmpty(purchaserMsg.getRecogDeductionImageUrl()))) {
                purchaserMsg.setRecogDeductionImageId(StringUtils.utf8Str(purchaserMsg.getRecogInvoiceId()));
            }
            // When both URLs are present, an id is set only for a URL that differs from the stored
            // record. For a new invoice (no stored record) neither id is set here.
            if (StringUtils.isNotEmpty(purchaserMsg.getRecogInvoiceImageUrl()) && StringUtils.isNotEmpty(purchaserMsg.getRecogDeductionImageUrl())) {
                if (dbInvoiceMain != null && !purchaserMsg.getRecogInvoiceImageUrl().equals(dbInvoiceMain.getRecogInvoiceImageUrl())) {
                    //图片地址有变化
                    purchaserMsg.setRecogInvoiceImageId(StringUtils.utf8Str(purchaserMsg.getRecogInvoiceId()));
                }
                if (dbInvoiceMain != null && !purchaserMsg.getRecogDeductionImageUrl().equals(dbInvoiceMain.getRecogDeductionImageUrl())) {
                    //图片地址有变化
                    purchaserMsg.setRecogDeductionImageId(StringUtils.utf8Str(purchaserMsg.getRecogInvoiceId()));
                }
            }

            //返回码不为1时，补全认证状态与认证备注
            if (Stream.of(1).noneMatch(item -> item.equals(purchaserInvoiceParam.getCode()))) {
                // Any return code other than 1 gets auth status 5 when the message carries none.
                if (purchaserMsg.getAuthStatus() == null) {
                    purchaserMsg.setAuthStatus(5);
                }
                // Code -1 takes its message from the auth remark. Any other non-1 code writes its
                // message into the auth remark.
                if (-1 == purchaserInvoiceParam.getCode()) {
                    purchaserInvoiceParam.setMessage(purchaserMsg.getAuthRemark());
                } else {
                    purchaserMsg.setAuthRemark(purchaserInvoiceParam.getMessage());
                }
            }

            PurchaserInvoiceMainEntity invoiceMain = new PurchaserInvoiceMainEntity();
            BeanUtils.copyObject(purchaserMsg, invoiceMain);
            invoiceMain.setId(null);//先置空再判断
            if (dbInvoiceMain != null && dbInvoiceMain.getId() != null && dbInvoiceMain.getId() > 0) {//若存在数据，将已有id赋值
                invoiceMain.setId(dbInvoiceMain.getId());
            }
            // A new invoice gets a create time and an existing one gets an update time. The other
            // timestamp is left as copied from the message.
            if (dbInvoiceMain == null) {
                invoiceMain.setCreateTime(LocalDateTime.now());
            } else {
                invoiceMain.setUpdateTime(LocalDateTime.now());
            }
            // An empty business tag is stored as null, not as an empty string.
            if (StringUtils.isEmpty(invoiceMain.getBusinessTag())) {
                invoiceMain.setBusinessTag(null);
            }
            iSvcPurchaserInvoiceMainService.saveUseNewTx(invoiceMain);

            // Details are saved only when the main record ends up with an id, and they are linked
            // by that id.
            if (CollectionUtils.isNotEmpty(purchaserMsg.getDetails()) && invoiceMain.getId() != null) {
                iSvcPurchaserInvoiceDetailsService.saveNewTx(purchaserMsg.getDetails(), invoiceMain.getId());
            }

            if (CollectionUtils.isNotEmpty(purchaserMsg.getAttachImages()) && invoiceMain.getId() != null) {
                // Each attached image is copied into a new entity tied to the main invoice id. Its
                // own id is cleared so that each one is saved as a new row.
                List<PurchaserInvoiceAttachImageEntity> invoiceAttachImagesList = Lists.newArrayList();
                purchaserMsg.getAttachImages().forEach(item -> {
                    PurchaserInvoiceAttachImageEntity invoiceAttachImages = new PurchaserInvoiceAttachImageEntity();
                    BeanUtils.copyObject(item, invoiceAttachImages);
                    invoiceAttachImages.setInvoiceId(invoiceMain.getId());
                    invoiceAttachImages.setId(null);
                    invoiceAttachImagesList.add(invoiceAttachImages);
                });
                iSvcPurchaserInvoiceAttachImagesService.saveNewTx(invoiceAttachImagesList, invoiceMain.getId());
            }
            // Compliance items follow the same pattern as the images: copied, linked to the
            // invoice id, and given a cleared id.
            if (CollectionUtils.isNotEmpty(purchaserMsg.getCompliances()) && invoiceMain.getId() != null) {
                List<PurchaserInvoiceComplianceEntity> complianceImages = Lists.newArrayList();
                purchaserMsg.getCompliances().forEach(item -> {
                    PurchaserInvoiceComplianceEntity invoiceCompliance = new PurchaserInvoiceComplianceEntity();
                    BeanUtils.copyObject(item, invoiceCompliance);
                    invoiceCompliance.setInvoiceId(invoiceMain.getId());
                    invoiceCompliance.setId(null);
                    complianceImages.add(invoiceCompliance);
                });
                iSvcPurchaserInvoiceComplianceService.saveNewTx(complianceImages, invoiceMain.getId());
            }

            log.info("===> 进项发票回写数据保存成功，content={}", JsonUtils.toJson(purchaserInvoiceParam));
        } catch (Exception e) {
            // The exception is logged and not rethrown, so the request is still dispatched and
            // success is still returned below.
            log.error("[fail] purchaserInvoiceMngtPushv4->invoiceNo[{}]，invoiceCode[{}]", purchaserMsg.getInvoiceNo(), purchaserMsg.getInvoiceCode(), e);
            log.info("===> 进项发票回写数据保存失败，原因：{}，\t\n内容：{}", JsonUtils.toJson(e), JsonUtils.toJson(purchaserInvoiceParam));
        }
        // The dispatch key is "invoiceNo_invoiceCode". For example, number 12345678 with code
        // 044001 gives "12345678_044001".
        iDataDispatchService.doDispatch(queueName, String.format("%s_%s", purchaserInvoiceParam.getResult().getInvoiceNo(), purchaserInvoiceParam.getResult().getInvoiceCode()), purchaserInvoiceParam);
        return ViewResult.success();
    }

    /**
     * 拆分银行名称+账号、地址+电话
     *
     * @param purchaserMsg
     */
    protected void splitData(PurchaserInvoiceReceiveMsg purchaserMsg) {
        // The split pattern comes from the data dictionary item REGEX/"1". When that item is
        // absent, it falls back to whitespace ("\\s+").
        Optional<DataDict> optional = DataDictCache.getInstance().getDictItem("REGEX", "1");
        String regex = optional.map(DataDict::getValue).orElse("\\s+");
        int i;
        //购方银行及账号
        if (StringUtils.isNotEmpty(purchaserMsg.getPurchaserBankNameAccount())) {
            String PurchaserBankNameAccount = purchaserMsg.getPurchaserBankNameAccount();
            StringBuffer sbuffer = new StringBuffer();
            // Scans from the end of the string. Each character that matches the pattern on its own
            // is prepended to the buffer. At the first character that does not match, everything
            // up to and including it becomes the name, and the buffered tail becomes the account.
            // With "\\s+", "Bank X  " gives the name "Bank X" and the account "  ". If every
            // character matches, neither field is set.
            for (i = PurchaserBankNameAccount.length() - 1; i >= 0; i--) {
                String charw = String.valueOf(PurchaserBankNameAccount.charAt(i));
                if (!charw.matches(regex)) {
                    purchaserMsg.setPurchaserBankName(PurchaserBankNameAccount.substring(0, i + 1));
                    purchaserMsg.setPurchaserBankAccount(sbuffer.toString());
                    break;
                } else {
                    sbuffer.insert(0, PurchaserBankNameAccount.charAt(i));
                }
            }
        }
        //销方银行及账号
        if (StringUtils.isNotEmpty(purchaserMsg.getSellerBankNameAccount())) {
            String SellerBankNameAccount = purchaserMsg.getSellerBankNameAccount();
            StringBuffer sbuffer = new StringBuffer();
            // Seller bank/account uses the same right-to-left split as the purchaser bank above.
            for (i = SellerBankNameAccount.length() - 1; i >= 0; i--) {
                String charw = String.valueOf(SellerBankNameAccount.charAt(i));
                if (!charw.matches(regex)) {
                    purchaserMsg.setSellerBankName(SellerBankNameAccount.substring(0, i + 1));
                    purchaserMsg.setSellerBankAccount(sbuffer.toString());
                    break;
                } else {
                    sbuffer.insert(0, SellerBankNameAccount.charAt(i));
                }
            }
        }
        //购方地址及电话
        if (StringUtils.isNotEmpty(purchaserMsg.getPurchaserAddrTel())) {
            String PurchaserAddrTel = purchaserMsg.getPurchaserAddrTel();
            StringBuffer sbuffer = new StringBuffer();
            // Purchaser address/phone uses the same split: the leading part is the address and the
            // matching tail is the phone.
            for (i = PurchaserAddrTel.length() - 1; i >= 0; i--) {
                String charw = String.valueOf(PurchaserAddrTel.charAt(i));
                if (!charw.matches(regex)) {
                    purchaserMsg.setPurchaserAddress(PurchaserAddrTel.substring(0, i + 1));
                    purchaserMsg.setPurchaserTel(sbuffer.toString());
                    break;
                } else {
                    sbuffer.insert(0, PurchaserAddrTel.charAt(i));
                }
            }
        }
        //销方地址及电话
        if (StringUtils.isNotEmpty(purchaserMsg.getSellerAddrTel())) {
            String SellerAddrTel = purchaserMsg.getSellerAddrTel();
            StringBuffer sbuffer = new StringBuffer();
            // Seller address/phone uses the same split, writing the seller address and the seller
            // phone.
            for (i = SellerAddrTel.length() - 1; i >= 0; i--) {
                String charw = String.valueOf(SellerAddrTel.charAt(i));
                if (!charw.matches(regex)) {
                    purchaserMsg.setSellerAddress(SellerAddrTel.substring(0, i + 1));
                    purchaserMsg.setSellerTel(sbuffer.toString());
                    break;
                } else {
                    sbuffer.insert(0, SellerAddrTel.charAt(i));
                }
            }
        }
    }



}
