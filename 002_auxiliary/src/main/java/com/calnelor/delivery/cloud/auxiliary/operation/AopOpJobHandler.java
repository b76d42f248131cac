/*
 * Scheduled-job entry point that deletes old operate records. It reads an optional retainDays
 * value from the job's JSON argument, falls back to 365 days, and delegates the deletion to
 * AuxiliaryAopOperateRecordService.
 */
package com.calnelor.delivery.cloud.auxiliary.operation;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.delivery.cloud.auxiliary.service.AuxiliaryAopOperateRecordService;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * AOP操作记录器费时作业处理器
 */
@Component
public class AopOpJobHandler {

  private static final Logger log = LoggerFactory.getLogger(AopOpJobHandler.class);

  @Autowired
  private AuxiliaryAopOperateRecordService auxiliaryAopOperateRecordService;

  /**
   * 清理历史操作记录
   * 默认保留365天
   *
   * @param args retainDays
   * @return
   */
  @XxlJob("doCleanHistory")
  public ReturnT<String> doCleanHistory(String args) {
    // Used when args is blank or gives no positive retainDays.
    int retainDays = 365;
    if (StringUtils.isNotBlank(args)) {
      // getIntValue returns 0 for a missing key, so {} keeps 365, {"retainDays":30} gives 30, and
      // {"retainDays":-5} also keeps 365; text that is not a JSON object makes parseObject throw.
      int days = JSONObject.parseObject(args).getIntValue("retainDays");
      if (days > 0) {
        retainDays = days;
      }
    }
    auxiliaryAopOperateRecordService.doCleanHistory(retainDays);
    // The success code is returned whenever the service call returns normally, regardless of how
    // many rows it removed.
    return new ReturnT<>(ReturnT.SUCCESS_CODE, "清理操作记录完成");
  }
}
