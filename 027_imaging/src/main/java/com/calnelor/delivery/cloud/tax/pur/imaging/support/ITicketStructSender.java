package com.calnelor.delivery.cloud.tax.pur.imaging.support;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.tax.api.component.DispatchBusRestClient;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;

import groovy.lang.Tuple2;

/**
 * 功能描述：结构化数据处理
 **/
@FunctionalInterface
public interface ITicketStructSender {

    /**
     * 返回配置键及待发送数据，默认使用 Dispatch-Bus 发送
     *
     * @param billDataMsg 单据结构化数据
     * @return 配置键与处理结果
     */
    Tuple2<String, ViewResult<?>> postBefore(ImagingBillDataMsg billDataMsg);

    /**
     * 发送结构化数据
     *
     * @param configKey 配置键
     * @param body      发送内容
     * @return 发送结果
     */
    default AjaxResult postExecute(String configKey, Object body) {
        // With no DispatchBusRestClient bean, sending returns a validation failure instead of
        // throwing.
        return SpringUtils.getBean(DispatchBusRestClient.class)
                .map(rc -> rc.doPost(configKey, body))
                .orElseGet(ViewResult::validateFailed);
    }

    /**
     * 发送结果后置处理
     *
     * @param result 发送结果
     * @return 处理后的结果
     */
    default AjaxResult postAfter(String configKey, Object body,
                                 AjaxResult result) {
        // Passes the send result through unchanged. The dispatcher runs this after both successful
        // and failed sends, and does not use the return value.
        return result;
    }


}
