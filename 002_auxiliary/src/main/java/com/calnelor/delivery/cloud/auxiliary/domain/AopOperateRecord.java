/*
 * Extends the generated operate-record entity with two extra string fields, businessTypeCode and
 * cleanTime, which are not mapped from the entity, and gives it a short toString for log lines.
 */
package com.calnelor.delivery.cloud.auxiliary.domain;

import com.calnelor.delivery.cloud.gen.commons.entity.AopOperateRecordEntity;

/**
 * 操作记录扩展
 */
public class AopOperateRecord extends AopOperateRecordEntity {

  private String businessTypeCode;
  private String cleanTime;

  @Override
  public String toString() {
    // Prints as [businessType]operateType::businessKey, so a record with business type T, operate
    // type 3 and business key K prints [T]3::K.
    return String.format("[%s]%s::%s", getBusinessType(), getOperateType(), getBusinessKey());
  }

  public String getBusinessTypeCode() {
    return businessTypeCode;
  }

  public String getCleanTime() {
    return cleanTime;
  }

  public void setBusinessTypeCode(String businessTypeCode) {
    this.businessTypeCode = businessTypeCode;
  }

  public void setCleanTime(String cleanTime) {
    this.cleanTime = cleanTime;
  }
}
