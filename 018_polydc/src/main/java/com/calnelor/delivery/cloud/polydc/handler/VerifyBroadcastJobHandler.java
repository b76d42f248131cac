/*
 * Runs the scheduled job "doVerifyBroadcast", which emails about purchaser verify broadcast
 * records whose verification failed. The raw params go to the base class, which hands a
 * VerifyBroadcastJobParam back to the overridden doJobHandle. A mailTemplateId of 0 sends control
 * into the base class's generic flow, for which this class supplies the id and create-time
 * accessors and the earliest failed create time. Any other id selects every failed record not yet
 * mailed, sends them all through enclosureEmail with that template, and marks them mailed only
 * when the send succeeds.
 */
package com.calnelor.delivery.cloud.polydc.handler;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.calnelor.core.common.constan.VerifyStatusEnum;
import com.calnelor.delivery.cloud.auxiliary.xxljob.AbstractXxlJobHandler;
import com.calnelor.delivery.cloud.polydc.entities.PurchaserVerifyBroadcastEntity;
import com.calnelor.delivery.cloud.polydc.enums.ToMailStatusEnum;
import com.calnelor.delivery.cloud.polydc.service.IPurchaserVerifyBroadcastService;
import com.calnelor.delivery.cloud.polydc.service.PurchaserInfoToMailService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import io.vavr.control.Either;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description 调度验真发送邮件
 */
@Component
public class VerifyBroadcastJobHandler extends AbstractXxlJobHandler<PurchaserVerifyBroadcastEntity, VerifyBroadcastJobParam> {
    private static final Logger log = LoggerFactory.getLogger(VerifyBroadcastJobHandler.class);
    @Autowired
    private PurchaserInfoToMailService purchaserInfoToMailService;
    @Autowired
    private IPurchaserVerifyBroadcastService iPurchaserVerifyBroadcastService;

    @XxlJob("doVerifyBroadcast")
    public ReturnT<String> doVerifyBroadcast(String params) throws Exception {
        // Hands the raw params string and the parameter type to the base class.
        return super.doJobHandle(VerifyBroadcastJobParam.class,params);
    }

    /**
     * Supplies the entity id accessor that the base class asks for.
     */
    protected SFunction<PurchaserVerifyBroadcastEntity, Long> getIdFunction() {
        return PurchaserVerifyBroadcastEntity::getId;
    }

    protected SFunction<PurchaserVerifyBroadcastEntity, LocalDateTime> getDateTimeFunction() {
        return PurchaserVerifyBroadcastEntity::getCreateTime;
    }

    @Override
    protected VerifyBroadcastJobParam checkJobParam(VerifyBroadcastJobParam jobParam) {
        return super.checkJobParam(jobParam);
    }

    @Override
    protected Optional<LocalDateTime> getEarlyDateTime(VerifyBroadcastJobParam jobParam) {
        // Selects one aggregate row whose min(create_time) is aliased to createTime so it maps
        // onto the entity field. With no failed records the minimum is null, so the result is
        // empty either way.
        return iPurchaserVerifyBroadcastService.query()
                .select("min(create_time) as createTime")
                .eq("verify_status", VerifyStatusEnum.VERIFY_FAIL.getCode())
                .oneOpt()
                .map(PurchaserVerifyBroadcastEntity::getCreateTime);
    }

    @Override
    protected LambdaQueryChainWrapper<PurchaserVerifyBroadcastEntity> lambdaQuery(VerifyBroadcastJobParam jobParam) {
        return null;
    }

    @Override
    protected void doJobHandle(VerifyBroadcastJobParam jobParam) {
        // An absent mailTemplateId stays at the int default 0, which selects the generic base
        // flow.
        if (jobParam.getMailTemplateId() == 0) {
            super.doJobHandle(jobParam);
        } else {
            //指定模板ID执行
            doJobHandle(jobParam.getMailTemplateId());
        }
    }

    protected void doJobHandle(int mailTemplateId) {
        BaseMapper<PurchaserVerifyBroadcastEntity> baseMapper = iPurchaserVerifyBroadcastService.getBaseMapper();
        // Only rows with a failed verification and mail status _0 (not yet mailed) qualify.
        Wrapper<PurchaserVerifyBroadcastEntity> wrapper = Wrappers.<PurchaserVerifyBroadcastEntity>lambdaQuery()
                .eq(PurchaserVerifyBroadcastEntity::getVerifyStatus, VerifyStatusEnum.VERIFY_FAIL.getCode())
                .eq(PurchaserVerifyBroadcastEntity::getToMailStatus, ToMailStatusEnum._0.getCode());
        // All matching rows are loaded in one query, without paging.
        List<PurchaserVerifyBroadcastEntity> verifyBroadcastEntities = baseMapper.selectList(wrapper);

        // A Right result means the send succeeded, and a Left result carries the error message.
        Either<String, String> either = purchaserInfoToMailService.enclosureEmail(verifyBroadcastEntities, mailTemplateId);

        if (either.isRight()) {
            //发送成功后更新邮件发送状态
            List<PurchaserVerifyBroadcastEntity> purchaserVerifyBroadcastEntities = verifyBroadcastEntities.stream()
                    .map(v -> new PurchaserVerifyBroadcastEntity().setId(v.getId())
                            .setUpdateTime(LocalDateTime.now())
                            .setToMailStatus(ToMailStatusEnum._1.getCode()))
                    .collect(Collectors.toList());
            iPurchaserVerifyBroadcastService.updateBatchById(purchaserVerifyBroadcastEntities);

        }else {
            // Rows stay at status _0 on failure, so a later run selects them again.
            xxlJobLog("xxl job handle executor error, templateId:{},message:{}", mailTemplateId,either.getLeft());
        }
    }

    @Override
    protected void handleEntity(PurchaserVerifyBroadcastEntity entity) {
    }
}
