/*
 * Carries the verify broadcast job's parameters, adding a mail template id to the base parameter
 * fields. The handler treats an id of 0 as a request for its generic flow.
 */
package com.calnelor.delivery.cloud.polydc.handler;

import com.calnelor.delivery.cloud.auxiliary.xxljob.AbstractXxlJobParam;
import com.calnelor.delivery.cloud.common.util.JsonUtils;

/**
 * @Description 动态指定参数，如开始时间，结束时间等等,调度参数传递
 */
public class VerifyBroadcastJobParam extends AbstractXxlJobParam {
    /**
     * 邮件模板ID
     */
    private int mailTemplateId;

    @Override
    public String toString() {
        // Renders the parameters as JSON through JsonUtils for log output.
        return JsonUtils.toJson(this);
    }

    public int getMailTemplateId() {
        return mailTemplateId;
    }

    public void setMailTemplateId(final int mailTemplateId) {
        this.mailTemplateId = mailTemplateId;
    }
}
