/*
 * Stores and sends single-invoice authentication requests, and re-pushes stored invoices as
 * authentication results. invoiceAuthRequest first runs invoiceAuthValidation, which also fills in
 * defaults. It then upserts the record by invoice number and code and calls the remote purchaser
 * invoice service. bPush reads the purchaser invoice main table and hands a result to the dispatch
 * executor under "authResultBack".
 */
package com.calnelor.delivery.cloud.tax.pur.auth.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.core.common.configuration.JanusConfig;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.XPurchaserInvoiceService;
import com.calnelor.core.remote.domain.purchaser.InvoiceAuthRequest;
import com.calnelor.core.remote.domain.purchaser.InvoiceMain;
import com.calnelor.delivery.cloud.common.api.DataDict;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.component.DataDictCache;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperation;
import com.calnelor.delivery.cloud.tax.api.support.DataDispatchExecutor;
import com.calnelor.delivery.cloud.tax.pur.api.constants.PurConstants;
import com.calnelor.delivery.cloud.tax.pur.api.domain.PurchaserInvoiceParam;
import com.calnelor.delivery.cloud.tax.pur.api.domain.PurchaserInvoiceReceiveMsg;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceMain;
import com.calnelor.delivery.cloud.tax.pur.api.mapper.PurInvoiceMainMapper;
import com.calnelor.delivery.cloud.tax.pur.auth.entity.InvoiceAuthEntity;
import com.calnelor.delivery.cloud.tax.pur.auth.mapper.InvoiceAuthMapper;
import com.calnelor.delivery.cloud.tax.pur.auth.service.InvoiceAuthService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InvoiceAuthServiceImpl extends ServiceImpl<InvoiceAuthMapper, InvoiceAuthEntity> implements InvoiceAuthService {

    private static final Logger log = LoggerFactory.getLogger(InvoiceAuthServiceImpl.class);
    @Autowired
    private JanusConfig janusConfig;
    @Autowired
    private XPurchaserInvoiceService purchaserInvoiceService;
    @Autowired
    private PurInvoiceMainMapper purInvoiceMainMapper;
    @Autowired
    private DataDispatchExecutor dataDispatchExecutor;

    @Override
    @AopOperation(businessTypeCode = "INVOICE_AUTH_REQUEST", operateType = AopOperationEnum.OperateType.UPLOAD, businessKey = "#{#p0.invoiceNo+'-'+#p0.invoiceCode}")
    public ViewResult<Object> invoiceAuthRequest(InvoiceAuthEntity invoiceAuthEntity) {
        //认证条件校验
        ViewResult<Object> validResult = invoiceAuthValidation(invoiceAuthEntity);
        // Validation must come before the upsert because it fills defaults on the same entity that
        // is then saved and sent.
        if (!validResult.isOk())
            return validResult;
        //如果数据存在则进行更新
        InvoiceAuthEntity dbInvoiceAuthEntity = getOne(new LambdaQueryWrapper<InvoiceAuthEntity>()
                .eq(InvoiceAuthRequest::getInvoiceNo, invoiceAuthEntity.getInvoiceNo())
                .eq(InvoiceAuthRequest::getInvoiceCode, invoiceAuthEntity.getInvoiceCode()));
        // Invoice number plus code identify a record: a match is overwritten in place by reusing
        // its id, otherwise a new row is inserted.
        if (dbInvoiceAuthEntity == null) {
            save(invoiceAuthEntity);
        } else {
            invoiceAuthEntity.setId(dbInvoiceAuthEntity.getId());
            updateById(invoiceAuthEntity);
        }
        InvoiceAuthRequest invoiceAuthRequest = new InvoiceAuthRequest();
        BeanUtils.copy(invoiceAuthEntity, invoiceAuthRequest);
        JsonResult<?> jsonResult = purchaserInvoiceService.invoiceAuth(invoiceAuthRequest);
        if (jsonResult.isSuccess()) {
            // A successful call is checked again: its data is parsed from its string form as a
            // GlobalResult. Only a code equal to XFORCE_REQUEST_CODE counts as accepted, and any
            // other code returns that result's message.
            GlobalResult data = JsonUtils.fromJson(jsonResult.getData().toString(), GlobalResult.class);
            if (PurConstants.XFORCE_REQUEST_CODE.intValue() == data.getCode()) {
                return ViewResult.success("认证请求成功");
            } else {
                return ViewResult.failed(data.getMessage());
            }
        }
        // Reached only when the remote call itself reports failure; its message becomes the
        // failure reason.
        log.info("认证请求返回：{}", jsonResult);
        return ViewResult.failed(jsonResult.getMessage());
    }

    /**
     * Checks stop at the first failure, in this order: null entity, empty number, empty code,
     * empty tax period, then invoice type.
     */
    public ViewResult<Object> invoiceAuthValidation(InvoiceAuthEntity invoiceAuthParam) {
        // The dictionary is loaded before the null check, so it is fetched even for rejected
        // input.
        List<DataDict> invoiceTypeList = DataDictCache.getInstance().getDictItems("AUTH_INVOICE_TYPE");
        if (invoiceAuthParam == null)
        {
            log.debug("认证条件不满足,请确认后重试!");
            return ViewResult.failed("认证条件不满足,请确认后重试!");
        }
        if (StringUtils.isEmpty(invoiceAuthParam.getInvoiceNo())) {
            log.debug("发票号码不能为空!");
            return ViewResult.failed("发票号码不能为空!");
        }
        if (StringUtils.isEmpty(invoiceAuthParam.getInvoiceCode())) {
            log.debug("发票代码不能为空!");
            return ViewResult.failed("发票代码不能为空!");
        }
        if (StringUtils.isEmpty(invoiceAuthParam.getTaxPeriod())) {
            log.debug("认证所属期不能为空!");
            return ViewResult.failed("认证所属期不能为空!");
        }
        // Required fields use isEmpty, so a value of spaces passes them. Here isBlank is used, so
        // a blank tenant or customer number is replaced, and both take the configured tenant code.
        if (StringUtils.isBlank(invoiceAuthParam.getTenantCode())) {
            invoiceAuthParam.setTenantCode(janusConfig.getTenantCode());
        }
        if (StringUtils.isBlank(invoiceAuthParam.getCustomerNo())) {
            invoiceAuthParam.setCustomerNo(janusConfig.getTenantCode());
        }
        // xcode is overwritten on every entity that reaches this point, whatever the caller
        // supplied.
        invoiceAuthParam.setXcode("EL");
        //发票类型须在字典 AUTH_INVOICE_TYPE 中
        PurchaserInvoiceMain purchaserInvoiceMain = purInvoiceMainMapper.selectOne(new LambdaQueryWrapper<PurchaserInvoiceMain>()
                .eq(InvoiceMain::getInvoiceNo, invoiceAuthParam.getInvoiceNo())
                .eq(InvoiceMain::getInvoiceCode, invoiceAuthParam.getInvoiceCode()));
        // The type is checked only when a matching purchaser invoice row exists, so with no row
        // the request passes. A type equal to no AUTH_INVOICE_TYPE dictionary value fails.
        if (purchaserInvoiceMain != null && invoiceTypeList.stream().noneMatch(item -> item.getValue().equals(purchaserInvoiceMain.getInvoiceType()))) {
            log.debug("发票类型只能是s,ct,v,se");
            return ViewResult.failed("发票类型只能是s,ct,v,se");
        }
        return ViewResult.success();
    }

    @Override
    public GlobalResult bPush(Long id) {
        // The id refers to the purchaser invoice main table, not to the authentication record
        // table.
        PurchaserInvoiceMain main = purInvoiceMainMapper.selectById(id);
        // A missing row, or one without an id, fails before anything is dispatched.
        if (main == null || main.getId() == null) {
            return ViewResult.failed("未查询到发票详情，请稍后重试！");
        }

        PurchaserInvoiceParam invoiceAuthResult = new PurchaserInvoiceParam();
        PurchaserInvoiceReceiveMsg purMain = BeanUtils.copy(main, PurchaserInvoiceReceiveMsg.class);
        invoiceAuthResult.setResult(purMain);
        // The key joins invoice number and code with an underscore, e.g. number 123 and code 456
        // give 123_456.
        dataDispatchExecutor.doDispatch("authResultBack", String.format("%s_%s", main.getInvoiceNo(), main.getInvoiceCode()), invoiceAuthResult);
        return ViewResult.success();
    }
}
