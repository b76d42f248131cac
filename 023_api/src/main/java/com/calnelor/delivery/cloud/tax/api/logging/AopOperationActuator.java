/*
 * Replays a recorded business operation by resolving its invoke identifier and passing its stored
 * JSON arguments to AopOperationBeanPostProcessor.invokeForJson. While that call runs, the record
 * sits in OPERATE, and AopOperationAspect.wrapFromRetry uses it to fill business type and key on
 * records the replay produces.
 */
package com.calnelor.delivery.cloud.tax.api.logging;

import com.calnelor.delivery.cloud.common.api.DataDict;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.component.DataDictCache;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.api.entity.BusinessOperate;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AopOperationActuator {
    private static final Logger log = LoggerFactory.getLogger(AopOperationActuator.class);

    /**
     * Removed in finally so a pooled thread does not carry it into later calls.
     */
    public final static ThreadLocal<BusinessOperate> OPERATE = new ThreadLocal<>();

    @Autowired
    private AopOperationBeanPostProcessor aopOperationBeanPostProcessor;

    public GlobalResult executeOperate(BusinessOperate businessOperate) {
        try {
            OPERATE.set(businessOperate);
            return aopOperationBeanPostProcessor.invokeForJson(getInvokeIdentifier(businessOperate), businessOperate.getArguments());
        } finally {
            OPERATE.remove();
        }
    }

    /**
     * An explicit identifier wins; otherwise the business type is mapped back to its dictionary
     * code, or kept as is, and joined to the operate type, e.g. code X and type 2 give X$2.
     */
    private String getInvokeIdentifier(BusinessOperate businessOperate) {
        String invokeIdentifier = businessOperate.getInvokeIdentifier();
        if (StringUtils.isNotBlank(invokeIdentifier)) {
            return invokeIdentifier;
        }

        final String businessType = businessOperate.getBusinessType();
        final Optional<DataDict> optDataDict = DataDictCache.getInstance().getDictItemByValue("BUSINESS_OPERATION_TYPE", businessType);
        return optDataDict.map(DataDict::getCode).orElse(businessType) + "$" + businessOperate.getOperateType();
    }

}
