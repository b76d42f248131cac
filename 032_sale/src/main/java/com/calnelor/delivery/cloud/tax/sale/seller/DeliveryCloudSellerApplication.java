/*
 * Boots the seller application either standalone through main or as a WAR in a servlet container
 * through configure, scanning both the delivery-cloud and core packages for components.
 */
package com.calnelor.delivery.cloud.tax.sale.seller;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

@SpringBootApplication(scanBasePackages = {"com.calnelor.delivery.cloud", "com.calnelor.core"})
public class DeliveryCloudSellerApplication extends SpringBootServletInitializer {

  public DeliveryCloudSellerApplication() {
    super();
    // Keeps Spring Boot's error page filter unregistered, so the servlet container's own error
    // handling applies when deployed as a WAR.
    setRegisterErrorPageFilter(false);
  }

  @Override
  protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
    return builder.sources(DeliveryCloudSellerApplication.class);
  }


  public static void main(String[] args) {
    SpringApplication.run(DeliveryCloudSellerApplication.class, args);
  }
}
