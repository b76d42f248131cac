/*
 * Extends the generated retry-queue entity with an unmapped cleanTime string and a short toString
 * for logging.
 */
package com.calnelor.delivery.cloud.auxiliary.domain;

import com.calnelor.delivery.cloud.gen.commons.entity.AopRetryableQueueEntity;

/**
 * 重试的操作列队
 */
public class AopRetryableQueue extends AopRetryableQueueEntity {

  private String cleanTime;

  @Override
  public String toString() {
    // Prints as [evtname]keyword::retryCounter, so event E, keyword K and counter 2 print [E]K::2.
    return String.format("[%s]%s::%s", getEvtname(), getKeyword(), getRetryCounter());
  }

  public String getCleanTime() {
    return cleanTime;
  }

  public void setCleanTime(String cleanTime) {
    this.cleanTime = cleanTime;
  }
}
