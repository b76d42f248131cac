package com.calnelor.delivery.cloud.tax.pur.purchaser.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 接收杆塔消息
 *
 * Sent as part of the message body, so the bean is the plain object, not a CGLIB proxy whose bean
 * factory field the JSON writers would follow.
 */
@Configuration(proxyBeanMethods = false)
@ConfigurationProperties(prefix = "delivery.cloud.purchaser.accept-tower-external")
public class TowerExternalPurchaserProperties {

  private String channelSource;

  private String sqsEnv;

  /**
   * Bound from the xplat-header key under this prefix. It stays FALSE when the key is absent, but
   * an explicit null passed to setXplatHeader leaves it null.
   */
  private Boolean xplatHeader = Boolean.FALSE;

  public String getChannelSource() {
    return channelSource;
  }

  public String getSqsEnv() {
    return sqsEnv;
  }

  public Boolean getXplatHeader() {
    return xplatHeader;
  }

  public void setChannelSource(final String channelSource) {
    this.channelSource = channelSource;
  }

  public void setSqsEnv(final String sqsEnv) {
    this.sqsEnv = sqsEnv;
  }

  public void setXplatHeader(final Boolean xplatHeader) {
    this.xplatHeader = xplatHeader;
  }
}
