/*
 * Saves an incoming purchase invoice callback and then forwards the callback to a dispatch queue.
 * process first checks the message, then has splitData split the combined bank and address fields,
 * and looks up any stored invoice by number and code. It then decides which image ids to set and
 * adjusts the authentication status and remark from the callback code. Finally it saves the main
 * record, then its details, attachment images and compliance records, each linked by the main
 * record's id. Save failures are caught and only logged, so dispatch still runs and success is
 * returned.
 */
package com.calnelor.delivery.cloud.tax.pur.api.service.impl;

import com.google.common.collect.Lists;
import com.calnelor.core.common.utils.DBMarkerUtils;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.tax.api.service.IDataDispatchService;
import com.calnelor.delivery.cloud.tax.pur.api.domain.PurchaserInvoiceParam;
import com.calnelor.delivery.cloud.tax.pur.api.domain.PurchaserInvoiceReceiveMsg;
import com.calnelor.delivery.cloud.tax.pur.api.entity.InvoiceAttachImages;
import com.calnelor.delivery.cloud.tax.pur.api.entity.InvoiceCompliance;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceMain;
import com.calnelor.delivery.cloud.tax.pur.api.service.IInvoiceAttachImagesService;
import com.calnelor.delivery.cloud.tax.pur.api.service.IInvoiceComplianceService;
import com.calnelor.delivery.cloud.tax.pur.api.service.IPurInvoiceDetailsService;
import com.calnelor.delivery.cloud.tax.pur.api.service.IPurInvoiceMainService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Stream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 进项发票回写 流程处理器
 *
 */
@Service
public class PurchaserInvoiceProcessor{
    private static final Logger log = LoggerFactory.getLogger(PurchaserInvoiceProcessor.class);

    /**
     * Used only after the save attempt, to forward the whole callback parameter to the queue named
     * by the caller.
     */
    @Autowired
    private IDataDispatchService iDataDispatchService;
    @Autowired
    private IPurInvoiceMainService purInvoiceMainService;
    @Autowired
    private IPurInvoiceDetailsService purInvoiceDetailsService;
    @Autowired
    private IInvoiceComplianceService invoiceComplianceService;
    @Autowired
    private IInvoiceAttachImagesService invoiceAttachImagesService;

    /**
     * 发票入库，并进行数据分发
     */
    public ViewResult process(PurchaserInvoiceParam purchaserInvoiceParam, String queueName){
        // Read before the try so the catch block can log the invoice number and code. A null
        // message is handled by the first check below.
        PurchaserInvoiceReceiveMsg purchaserMsg = purchaserInvoiceParam.getResult();
        try{
            // 消息内容解析异常
            if(purchaserMsg == null){
                log.warn("进项发票回写数据解析失败");
                return ViewResult.validateFailed("进项发票回写数据解析失败");
            }

            // 校验发票号码和发票代码
            if(StringUtils.isBlank(purchaserMsg.getInvoiceNo()) || StringUtils.isBlank(purchaserMsg.getInvoiceCode())){
                log.warn("receive invoice data , but purchaserInvoice empty or conversion failed");
                return ViewResult.failed("receive invoice data , but purchaserInvoice empty or conversion failed");
            }

            // 银行名称账号、地址电话字段需要拆分
            splitData(purchaserMsg);

            // 1 根据发票号码和发票代码，判断当前采集信息 发票库是否存在
            PurchaserInvoiceMain queryInvoiceMain = new PurchaserInvoiceMain();
            queryInvoiceMain.setInvoiceNo(purchaserMsg.getInvoiceNo());
            queryInvoiceMain.setInvoiceCode(purchaserMsg.getInvoiceCode());
            // Null means this invoice number and code pair has not been stored yet. The rest of
            // the method uses that to choose between insert and update, and to decide the image id
            // cases.
            PurchaserInvoiceMain dbInvoiceMain = purInvoiceMainService.findByInvoiceNoAndCode(queryInvoiceMain);

            /**
             * 2 根据url信息，设置图片id信息
             * 只有一个url时直接赋值；两个url都有时，与数据库中的url比较，有变化才赋值
             */
            if(StringUtils.isNotEmpty(purchaserMsg.getRecogInvoiceImageUrl()) && StringUtils.isEmpty(purchaserMsg.getRecogDeductionImageUrl())){
                // 1 只有发票图片url，赋值之
                purchaserMsg.setRecogInvoiceImageId(purchaserMsg.getRecogInvoiceId());
            }

            // Cases by URL presence: only the invoice URL sets the invoice image id, and only the
            // deduction URL sets the deduction image id. If both are present, see the branch
            // below. If neither is present, no image id is touched.
            if(StringUtils.isEmpty(purchaserMsg.getRecogInvoiceImageUrl()) && StringUtils.isNotEmpty(purchaserMsg.getRecogDeductionImageUrl())){
                // 1 只有抵扣联图片url，赋值之
                purchaserMsg.setRecogDeductionImageId(purchaserMsg.getRecogInvoiceId());
            }

            // When both URLs are present, an image id is set only if a stored record exists and
            // its stored URL differs. With no stored record, neither id is set in this branch.
            if(StringUtils.isNotEmpty(purchaserMsg.getRecogInvoiceImageUrl()) && StringUtils.isNotEmpty(purchaserMsg.getRecogDeductionImageUrl())){
                // 2 两个url都有，判断url是否有变化
                if(dbInvoiceMain != null && !purchaserMsg.getRecogInvoiceImageUrl().equals(dbInvoiceMain.getRecogInvoiceImageUrl())){
                    // 2.1 url不同，赋值之
                    purchaserMsg.setRecogInvoiceImageId(purchaserMsg.getRecogInvoiceId());
                }

                // The deduction image id also takes recogInvoiceId, the same source value used for
                // the invoice image id.
                if(dbInvoiceMain != null && !purchaserMsg.getRecogDeductionImageUrl().equals(dbInvoiceMain.getRecogDeductionImageUrl())){
                    purchaserMsg.setRecogDeductionImageId(purchaserMsg.getRecogInvoiceId());
                }
            }

            /**
             * 3 采集结果不为1时，修正认证状态，并同步认证备注与结果信息
             */
            if(Stream.of(1).noneMatch(item -> item.equals(purchaserInvoiceParam.getCode()))){
                // 3.1 未带认证状态时，设置为5
                if(purchaserMsg.getAuthStatus() == null){
                    // The block is entered whenever the code is anything other than 1, including
                    // null. For example, code 0 with no status gives authStatus 5.
                    purchaserMsg.setAuthStatus(5);
                }

                // 3.2 采集结果为-1时，以认证备注作为结果信息；否则以结果信息作为认证备注
                if(-1 == purchaserInvoiceParam.getCode()){
                    // For code -1 the message's authRemark flows back into the callback message,
                    // which is later logged and dispatched. For any other non-1 code the callback
                    // message becomes the stored authRemark.
                    purchaserInvoiceParam.setMessage(purchaserMsg.getAuthRemark());
                }else{
                    purchaserMsg.setAuthRemark(purchaserInvoiceParam.getMessage());
                }
            }

            // 4 初始化入库数据，主表字段
            PurchaserInvoiceMain invoiceMain = BeanUtils.copy(purchaserMsg, PurchaserInvoiceMain.class);
            // The copied id is cleared so that an id carried in the message can never decide which
            // row is written. Only a positive id from the database lookup is put back, which makes
            // the save an update.
            invoiceMain.setId(null);
            // 判断数据库信息
            if(dbInvoiceMain != null && dbInvoiceMain.getId() != null && dbInvoiceMain.getId() > 0){
                invoiceMain.setId(dbInvoiceMain.getId());
            }

            // Only one timestamp is set per save: createTime for a new invoice, updateTime for an
            // existing one.
            if(dbInvoiceMain == null){
                invoiceMain.setCreateTime(LocalDateTime.now());
            }else{
                invoiceMain.setUpdateTime(LocalDateTime.now());
            }

            if(StringUtils.isEmpty(invoiceMain.getBusinessTag())){
                // An empty business tag is turned into null, so blank and missing tags are stored
                // the same way.
                invoiceMain.setBusinessTag(null);
            }

            // 新事务保存主表
            purInvoiceMainService.saveUseNewTx(invoiceMain);

            // 5 保存发票详情
            if(CollectionUtils.isNotEmpty(purchaserMsg.getDetails()) && invoiceMain.getId() != null){
                // Child rows reuse the main record's id and have their own ids cleared, so each
                // entry is handed to the save as a new row under this invoice. They are written
                // only when invoiceMain holds an id after the save call.
                purchaserMsg.getDetails().forEach(item -> {
                    item.setInvoiceId(invoiceMain.getId());
                    item.setId(null);
                });

                purInvoiceDetailsService.saveNewTx(purchaserMsg.getDetails(), invoiceMain.getId());
            }

            // 6 保存相关图片
            if(CollectionUtils.isNotEmpty(purchaserMsg.getAttachImages()) && invoiceMain.getId() != null){
                List<InvoiceAttachImages> invoiceAttachImagesList = Lists.newArrayList();
                // Each attachment is copied into a new entity rather than reused, then tied to the
                // invoice with a cleared id.
                purchaserMsg.getAttachImages().forEach(item -> {
                    InvoiceAttachImages invoiceAttachImages = new InvoiceAttachImages();
                    BeanUtils.copy(item, invoiceAttachImages);
                    invoiceAttachImages.setInvoiceId(invoiceMain.getId());
                    invoiceAttachImages.setId(null);
                    invoiceAttachImagesList.add(invoiceAttachImages);
                });

                invoiceAttachImagesService.saveNewTx(invoiceAttachImagesList, invoiceMain.getId());
            }

            // 7 保存合规信息图片
            if(CollectionUtils.isNotEmpty(purchaserMsg.getCompliances()) && invoiceMain.getId() != null){
                List<InvoiceCompliance> complianceImages = Lists.newArrayList();
                // Same pattern as the attachments: copy each entry, link it to the invoice id,
                // clear its own id, and save the list together.
                purchaserMsg.getCompliances().forEach(item -> {
                    InvoiceCompliance invoiceCompliance = new InvoiceCompliance();
                    BeanUtils.copy(item, invoiceCompliance);
                    invoiceCompliance.setInvoiceId(invoiceMain.getId());
                    invoiceCompliance.setId(null);
                    complianceImages.add(invoiceCompliance);
                });

                invoiceComplianceService.saveNewTx(complianceImages, invoiceMain.getId());
            }

            // Logs with the invoice write-back database marker and the full callback as JSON, but
            // only when every save step has finished.
            log.info(DBMarkerUtils.DBM_INVOICE_WB, "===> 进项发票回写数据保存成功，content={}", JsonUtils.toJson(purchaserInvoiceParam));
        }catch(Exception e){
            // Catching here keeps any save failure from stopping the dispatch below. The failure
            // is written to the normal log and to the database-marked log.
            log.error("[fail] purchaserInvoiceMngtPushv4->invoiceNo[{}]，invoiceCode[{}]", purchaserMsg.getInvoiceNo(), purchaserMsg.getInvoiceCode(), e);
            log.info(DBMarkerUtils.DBM_INVOICE_WB, "===> 进项发票回写数据保存失败，原因：{}，	\n内容：{}", JsonUtils.toJson(e), JsonUtils.toJson(purchaserInvoiceParam));
        }

        // 进行数据分发
        iDataDispatchService.doDispatch(queueName, String.format("%s_%s", purchaserInvoiceParam.getResult().getInvoiceNo(),
                purchaserInvoiceParam.getResult().getInvoiceCode()), purchaserInvoiceParam);

        // Dispatch uses the key invoiceNo_invoiceCode, for example 12345678_044001. It runs after
        // both a successful save and a caught failure; only the two early returns skip it.
        return ViewResult.success();
    }

    /**
     * 根据字段信息拆分字段
     * 购销方银行名称+账号 -> 银行名称、银行账号
     * 购销方地址+电话 -> 地址、电话
     */
    private void splitData(PurchaserInvoiceReceiveMsg purchaserMsg){
        // 购方银行名称+账号
        if(StringUtils.isNotEmpty(purchaserMsg.getPurchaserBankNameAccount())){
            // Scans from the end, collecting digits and space characters as the account, until the
            // first other character. For "ABC Bank 6222 0001" this gives name "ABC Bank" and
            // account " 6222 0001", keeping the leading space. If every character is a digit or
            // space, neither field is set.
            String purchaserBankNameAccount = purchaserMsg.getPurchaserBankNameAccount();
            StringBuffer sbuffer = new StringBuffer();
            for(int i = purchaserBankNameAccount.length() - 1; i >= 0; i--){
                if(!Character.isDigit(purchaserBankNameAccount.charAt(i)) && !Character.isSpaceChar(purchaserBankNameAccount.charAt(i))){
                    // 先保存银行名称，再保存银行账户
                    purchaserMsg.setPurchaserBankName(purchaserBankNameAccount.substring(0, i + 1));
                    purchaserMsg.setPurchaserBankAccount(sbuffer.toString());
                    break;
                }else{
                    sbuffer.insert(0, purchaserBankNameAccount.charAt(i));
                }
            }
        }

        // 销方银行名称+账号
        if(StringUtils.isNotEmpty(purchaserMsg.getSellerBankNameAccount())){
            // Same split for the seller: the trailing run of digits and spaces becomes the
            // account, and everything up to and including the last other character becomes the
            // bank name.
            String sellerBankNameAccount = purchaserMsg.getSellerBankNameAccount();
            StringBuffer sbuffer = new StringBuffer();
            for(int i = sellerBankNameAccount.length() - 1; i >= 0; i--){
                if(!Character.isDigit(sellerBankNameAccount.charAt(i)) && !Character.isSpaceChar(sellerBankNameAccount.charAt(i))){
                    purchaserMsg.setSellerBankName(sellerBankNameAccount.substring(0, i + 1));
                    purchaserMsg.setSellerBankAccount(sbuffer.toString());
                    break;
                }else{
                    sbuffer.insert(0, sellerBankNameAccount.charAt(i));
                }
            }
        }

        // 购方地址+电话
        if(StringUtils.isNotEmpty(purchaserMsg.getPurchaserAddrTel())){
            // Here the trailing run may hold digits and hyphens but not spaces. For "Road 12
            // 010-12345678" the space stops the scan, giving address "Road 12 " with its trailing
            // space and tel "010-12345678". An all-digit value sets neither field.
            String purchaserAddrTel = purchaserMsg.getPurchaserAddrTel();
            StringBuffer sbuffer = new StringBuffer();
            for(int i = purchaserAddrTel.length() - 1; i >= 0; i--){
                if(!Character.isDigit(purchaserAddrTel.charAt(i)) && purchaserAddrTel.charAt(i) != '-'){
                    // 先保存地址，再保存电话
                    purchaserMsg.setPurchaserAddress(purchaserAddrTel.substring(0, i + 1));
                    purchaserMsg.setPurchaserTel(sbuffer.toString());
                    break;
                }else{
                    sbuffer.insert(0, purchaserAddrTel.charAt(i));
                }

            }
        }

        // 销方地址+电话
        if(StringUtils.isNotEmpty(purchaserMsg.getSellerAddrTel())){
            // Seller address and phone are split by the same rule: the trailing digits and hyphens
            // become the phone, and the rest stays as the address.
            String sellerAddrTel = purchaserMsg.getSellerAddrTel();
            StringBuffer sbuffer = new StringBuffer();
            for(int i = sellerAddrTel.length() - 1; i >= 0; i--){
                if(!Character.isDigit(sellerAddrTel.charAt(i)) && sellerAddrTel.charAt(i) != '-'){
                    purchaserMsg.setSellerAddress(sellerAddrTel.substring(0, i + 1));
                    purchaserMsg.setSellerTel(sbuffer.toString());
                    break;
                }else{
                    sbuffer.insert(0, sellerAddrTel.charAt(i));
                }

            }
        }
    }

}
