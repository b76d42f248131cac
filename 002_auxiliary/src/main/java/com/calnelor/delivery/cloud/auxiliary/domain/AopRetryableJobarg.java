/*
 * Plain mutable holder for a retry job's settings: event name, maximum retry count, page size and
 * page count.
 */
package com.calnelor.delivery.cloud.auxiliary.domain;

public class AopRetryableJobarg {

  private String evtname;
  /**
   * The numeric settings are boxed and have no defaults here, so any of them stays null until set
   * and callers must check before unboxing.
   */
  private Integer maxRetryCount;
  private Integer perPageSize;
  private Integer totalPages;


  public void setEvtname(String evtname) {
    this.evtname = evtname;
  }

  public void setMaxRetryCount(Integer maxRetryCount) {
    this.maxRetryCount = maxRetryCount;
  }

  public void setPerPageSize(Integer perPageSize) {
    this.perPageSize = perPageSize;
  }

  public void setTotalPages(Integer totalPages) {
    this.totalPages = totalPages;
  }

  public String getEvtname() {
    return evtname;
  }

  public Integer getMaxRetryCount() {
    return maxRetryCount;
  }

  public Integer getPerPageSize() {
    return perPageSize;
  }

  public Integer getTotalPages() {
    return totalPages;
  }
}
