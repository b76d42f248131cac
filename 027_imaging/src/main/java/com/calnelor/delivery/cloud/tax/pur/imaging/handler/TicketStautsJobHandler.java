package com.calnelor.delivery.cloud.tax.pur.imaging.handler;

import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.calnelor.delivery.cloud.auxiliary.xxljob.AbstractXxlJobHandler;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillMainEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketBillMainService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TicketStautsJobHandler extends AbstractXxlJobHandler<TicketBillMainEntity, TicketStautsJobParam> {

    private static final Logger log = LoggerFactory.getLogger(TicketStautsJobHandler.class);

    @Autowired
    private ITicketBillMainService iTicketBillMainService;

    /**
     * 单据状态作业
     */
    @XxlJob(value = "doTicketStatus")
    public ReturnT<String> doTicketStatus(String params) throws Exception {
        return super.doJobHandle(TicketStautsJobParam.class, params);
    }

    protected SFunction<TicketBillMainEntity, Long> getIdFunction() {
        return (SFunction<TicketBillMainEntity, Long> & Serializable) TicketBillMainEntity::getId;
    }

    protected SFunction<TicketBillMainEntity, LocalDateTime> getDateTimeFunction() {
        return (SFunction<TicketBillMainEntity, LocalDateTime> & Serializable) TicketBillMainEntity::getCreateDate;
    }

    @Override
    protected Optional<LocalDateTime> getEarlyDateTime(TicketStautsJobParam jobParam) {
        // Earliest create_date over the whole table; the job param's bill code is not applied. The
        // alias maps the aggregate onto the entity's createDate property.
        return iTicketBillMainService.query().select("min(create_date) as createDate").oneOpt().map(TicketBillMainEntity::getCreateDate);
    }

    @Override
    protected LambdaQueryChainWrapper<TicketBillMainEntity> lambdaQuery(TicketStautsJobParam jobParam) {
        // The bill code filter applies only when it is non-blank. Otherwise every bill-main row is
        // in scope.
        return iTicketBillMainService.lambdaQuery()
                .eq(StringUtils.isNotBlank(jobParam.getBillCode()), TicketBillMainEntity::getBillCode, jobParam.getBillCode());
    }

    @Override
    protected void handleEntity(final TicketBillMainEntity billMainEntity) {
        xxlJobLog("ticket status => [{}]{}", billMainEntity.getBillCode(), billMainEntity.getBillStatus());
    }
}
