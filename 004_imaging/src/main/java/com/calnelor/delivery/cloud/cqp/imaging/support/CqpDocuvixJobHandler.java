/*
 * Scheduled job that finds bills with status 2 whose image push flag is 0 and hands each bill code
 * to the Docuvix dispatcher. dispatchDocuvix reads an optional start id and page size from the
 * job's JSON argument, then calls process. process pages through the matching rows in ascending id
 * order, always fetching ids greater than the last id already seen. It keeps going while a page
 * comes back full.
 */
package com.calnelor.delivery.cloud.cqp.imaging.support;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInfo;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillInfoService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.IJobHandler;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.xxl.job.core.log.XxlJobLogger;

import java.util.List;
import java.util.OptionalLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CqpDocuvixJobHandler {

    private static final Logger log = LoggerFactory.getLogger(CqpDocuvixJobHandler.class);

    @Autowired
    private IBillInfoService iBillInfoService;

    @Autowired
    private CqpDocuvixBillDispatcher cqpDocuvixBillDispatcher;

    /**
     * A blank argument, or one that parses to null, keeps the defaults of 300 rows per batch
     * starting after id 0. Each key present overrides only its own value, so {"limit":50} still
     * starts from id 0.
     */
    @XxlJob(value = "dispatchDocuvix")
    public ReturnT<String> dispatchDocuvix(String jsonArgs) throws Exception {

        /**
         * 单次获取多少条数据
         */
        int limit = 300;

        /**
         * 开始的BillId
         */
        Long beginBillId = 0L;

        if (StringUtils.isNotBlank(jsonArgs)) {
            JSONObject args = JsonUtils.fromJson(jsonArgs, JSONObject.class);
            if (args != null) {
                if (args.containsKey("beginBillId")) {
                    beginBillId = args.getLong("beginBillId");
                }

                if (args.containsKey("limit")) {
                    limit = args.getIntValue("limit");
                }
            }
        }

        XxlJobLogger.log("The job dispatch to docuvix starting");

        process(limit, beginBillId);

        XxlJobLogger.log("The job dispatch to docuvix completed");

        return IJobHandler.SUCCESS;
    }

    /**
     * Keyset paging: each query restarts after the largest id from the previous batch rather than
     * using an offset. For example, with limit 300, a first batch whose largest id is 812 makes
     * the next query ask for id > 812. A batch with fewer rows than limit ends the loop. When the
     * remaining rows exactly fill the last batch, one extra query runs and returns nothing.
     */
    protected void process(final int limit, Long beginBillId) {

        List<BillInfo> billInfos;

        do {

            // 查询状态为2且影像未推送的单据
            billInfos = iBillInfoService.lambdaQuery()
                    .select(BillInfo::getBillCode, BillInfo::getId)
                    .eq(BillInfo::getStatus, 2)
                    .eq(BillInfo::getImagePush, 0)
                    .gt(BillInfo::getId, beginBillId)
                    .orderByAsc(BillInfo::getId)
                    .last("LIMIT " + limit)
                    .list();

            XxlJobLogger.log("The job dispatch to docuvix query records {}", billInfos.size());

            // 本批数据的最大ID
            OptionalLong maxOp = billInfos.stream().mapToLong(BillInfo::getId).max();
            // An empty batch leaves beginBillId unchanged, and for any positive limit its size of
            // 0 ends the loop.
            if (maxOp.isPresent()) {
                // 取最后一条ID,放到下一次开始位置
                beginBillId = maxOp.getAsLong();
                XxlJobLogger.log("The job dispatch to docuvix next begin BillId {}", beginBillId);
            }

            // 获取所有单据号去重
            billInfos.stream()
                    .map(BillInfo::getBillCode)
                    .distinct()
                    .forEach(cqpDocuvixBillDispatcher::dispatchBill2Docuvix);

        } while (limit == billInfos.size());

    }
}
