/*
 * Binds the settings under the customer.system prefix into three groups, one per external system,
 * and holds them in one Spring-managed bean. Each group is created in a field initializer, and
 * Spring Boot fills it through Lombok-generated setters, so a key such as
 * customer.system.mydc-system.host reaches MydcSystem.host by relaxed binding. All three groups
 * share the host and the invoice, result and feedback URL fields. They differ in their
 * credentials: an app key with appScret, an app key with an app code, or a tenant code with a
 * token URL. Keys that are not set stay null.
 */
package com.calnelor.delivery.cloud.polydc.common;

import lombok.Data;
import lombok.ToString;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ToString
@ConfigurationProperties(prefix = "customer.system")
public class CustomerSystemConfig {
	
	/**
	 * The groups are created here, so their getters never return null, even when no keys for a
	 * group are configured.
	 */
	private MydcSystem mydcSystem = new MydcSystem();
	private BluetopoSystem bluetopoSystem = new BluetopoSystem();
	private MyspacexSystem myspacexSystem = new MyspacexSystem();
	
	/**
	 * This is a non-static inner class, so it can only be built with an enclosing
	 * CustomerSystemConfig, which is why the outer field initializer creates it.
	 */
	@Data
	public class BluetopoSystem {
		private String host;
		private String appScret;
		private String appKey;
		private String invoicePushUrl;
		private String redResultUrl;
		private String invalidResultUrl;
		private String salesBillFeedbackUrl;
		private String autoMakeInoiceTypeUrl;
		
		public String getHost() {
			return host;
		}
		public String getAppScret() {
			return appScret;
		}
		public String getAppKey() {
			return appKey;
		}
		public String getInvoicePushUrl() {
			return invoicePushUrl;
		}
		public String getRedResultUrl() {
			return redResultUrl;
		}
		public String getInvalidResultUrl() {
			return invalidResultUrl;
		}
		public String getSalesBillFeedbackUrl() {
			return salesBillFeedbackUrl;
		}
		public String getAutoMakeInoiceTypeUrl() {
			return autoMakeInoiceTypeUrl;
		}
		
	}
	
	@Data
	public class MydcSystem {
		private String host;
		private String appCode;
		private String appKey;
		private String invoicePushUrl;
		private String redResultUrl;
		private String invalidResultUrl;
		private String salesBillFeedbackUrl;
		private String autoMakeInoiceTypeUrl;
		
		public String getHost() {
			return host;
		}
		public String getAppCode() {
			return appCode;
		}
		public String getAppKey() {
			return appKey;
		}
		public String getInvoicePushUrl() {
			return invoicePushUrl;
		}
		public String getRedResultUrl() {
			return redResultUrl;
		}
		public String getInvalidResultUrl() {
			return invalidResultUrl;
		}
		public String getSalesBillFeedbackUrl() {
			return salesBillFeedbackUrl;
		}
		public String getAutoMakeInoiceTypeUrl() {
			return autoMakeInoiceTypeUrl;
		}
		
	}
	
	@Data
	public class MyspacexSystem {
		private String host;
		private String tenantCode;
		private String getTokenUrl;
		private String invoicePushUrl;
		private String redResultUrl;
		private String invalidResultUrl;
		private String salesBillFeedbackUrl;
		private String autoMakeInoiceTypeUrl;
		
		public String getHost() {
			return host;
		}
		public String getTenantCode() {
			return tenantCode;
		}
		/**
		 * The property itself is named getTokenUrl, so its getter reads getGetTokenUrl and its key
		 * binds as get-token-url.
		 */
		public String getGetTokenUrl() {
			return getTokenUrl;
		}
		public String getInvoicePushUrl() {
			return invoicePushUrl;
		}
		public String getRedResultUrl() {
			return redResultUrl;
		}
		public String getInvalidResultUrl() {
			return invalidResultUrl;
		}
		public String getSalesBillFeedbackUrl() {
			return salesBillFeedbackUrl;
		}
		public String getAutoMakeInoiceTypeUrl() {
			return autoMakeInoiceTypeUrl;
		}
		
	}
	
	
}
