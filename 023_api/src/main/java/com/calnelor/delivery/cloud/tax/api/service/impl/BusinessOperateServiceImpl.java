/*
 * Deletes BusinessOperate rows through MyBatis-Plus. It deletes by id when a non-zero id is given.
 * Otherwise it builds a filter from the example's fields and deletes matching rows in chunks of up
 * to 1000 until none remain.
 */
package com.calnelor.delivery.cloud.tax.api.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.DateUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.api.domain.BusinessOperateVO;
import com.calnelor.delivery.cloud.tax.api.entity.BusinessOperate;
import com.calnelor.delivery.cloud.tax.api.mapper.BusinessOperateMapper;
import com.calnelor.delivery.cloud.tax.api.service.IBusinessOperateService;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 业务运行轨迹表 服务实现类
 * </p>
 *
 */
@Service
public class BusinessOperateServiceImpl extends ServiceImpl<BusinessOperateMapper, BusinessOperate> implements IBusinessOperateService {

    private static final Logger log = LoggerFactory.getLogger(BusinessOperateServiceImpl.class);

    /**
     * REQUIRES_NEW makes the delete commit in its own transaction, independent of the caller's,
     * when it is called through the Spring proxy.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Override
    public boolean removeByWrapper(LambdaQueryWrapper<BusinessOperate> lambdaQuery) {
        return super.remove(lambdaQuery);
    }

    @Override
    public GlobalResult removeByExample(BusinessOperate businessOperate) {
        boolean affectedRows;
        Long businessOperateId;
        // A null or zero id selects the filtered batch path instead of a single delete by id.
        if((businessOperateId = businessOperate.getId()) != null && businessOperateId != 0){
            affectedRows = super.removeById(businessOperateId);
        } else {
            affectedRows = doBatchRemove(businessOperate);
        }
        return ViewResult.success(affectedRows);
    }

    private boolean doBatchRemove(BusinessOperate businessOperate){

        String businessType = businessOperate.getBusinessType();
        String businessKey = businessOperate.getBusinessKey();
        log.debug("operate record clean starting: [{}]{}", businessType, businessKey);

        LambdaQueryWrapper<BusinessOperate> lambdaQuery = Wrappers.lambdaQuery(BusinessOperate.class);
        // The business type equality filter is always added, even when the value is null.
        lambdaQuery.eq(BusinessOperate::getBusinessType, businessType);

        if(StringUtils.isNotBlank(businessKey)){
            // A value containing % uses like, which in MyBatis-Plus also wraps the value in % on
            // both sides; any other value must match exactly.
            if(businessKey.contains("%")){
                lambdaQuery.like(BusinessOperate::getBusinessKey, businessKey);
            } else {
                lambdaQuery.eq(BusinessOperate::getBusinessKey, businessKey);
            }
        }

        // The keyword filter follows the same like-or-equal rule, but is applied only when
        // emptyToNull returns a value.
        Optional.ofNullable(StringUtils.emptyToNull(businessOperate.getKeyword())).ifPresent(keyword -> {
            if(keyword.contains("%")){
                lambdaQuery.like(BusinessOperate::getKeyword, keyword);
            } else {
                lambdaQuery.eq(BusinessOperate::getKeyword, keyword);
            }
        });
        Optional.ofNullable(businessOperate.getOperateState()).ifPresent(s -> lambdaQuery.eq(BusinessOperate::getOperateState, s));
        Optional.ofNullable(businessOperate.getOperateType()).ifPresent(s -> lambdaQuery.eq(BusinessOperate::getOperateType, s));

        // A time window applies only to the VO subtype. cleanTime must be "a~b", which becomes a
        // between filter on operateTime; any other number of parts adds no time filter.
        if(businessOperate instanceof BusinessOperateVO){
            String cleanTime = ((BusinessOperateVO) businessOperate).getCleanTime();
            if(StringUtils.isNotBlank(cleanTime)){
                String[] aCleanTime = cleanTime.split("~");
                if(aCleanTime.length == 2) {
                    lambdaQuery.between(BusinessOperate::getOperateTime,
                            DateUtils.toLocalDateTime(aCleanTime[0]), DateUtils.toLocalDateTime(aCleanTime[1]));
                }
            }
        }

        // last appends raw SQL, so each delete removes at most 1000 rows. This relies on the
        // database accepting LIMIT on DELETE.
        lambdaQuery.last(" limit 1000");

        boolean affectedRows;
        // remove returns true while at least one row was deleted, so the loop repeats until a pass
        // deletes nothing. For example, 2500 matching rows take passes of 1000, 1000 and 500, then
        // a fourth pass that deletes none.
        do {
            log.debug("operate record clearing: [{}]{}", businessType, businessKey);
            affectedRows = super.remove(lambdaQuery);
            log.debug("operate record deleted affected: [{}]{} -> {}", businessType, businessKey, affectedRows);
        } while (affectedRows);
        log.debug("operate record clean finished: [{}]{}", businessType, businessKey);
        // The result is always true, whatever the count, so the caller cannot tell whether
        // anything was deleted.
        return true;
    }
}
