/*
 * Holds the filter values for key-trace lookups or cleanup: a row id, operation code, keyword and
 * a cleanup time. It carries none of the trace's tid, seq, md5 or extra data.
 */
package com.calnelor.delivery.cloud.auxiliary.domain;

import io.swagger.annotations.ApiModelProperty;

public class OptKeyTraceExample {

  @ApiModelProperty("主键ID")
  private Long id;
  @ApiModelProperty("操作码")
  private String opt;
  @ApiModelProperty("关键字")
  private String key;
  @ApiModelProperty("清理时间")
  private String cleanTime;

  public Long getId() {
    return id;
  }

  public String getOpt() {
    return opt;
  }

  public String getKey() {
    return key;
  }

  public String getCleanTime() {
    return cleanTime;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setOpt(String opt) {
    this.opt = opt;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setCleanTime(String cleanTime) {
    this.cleanTime = cleanTime;
  }
}
