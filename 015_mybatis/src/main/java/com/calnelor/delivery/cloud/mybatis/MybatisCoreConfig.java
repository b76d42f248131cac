/*
 * Registers as mappers the interfaces annotated with @Mapper under packages that match the mapper
 * pattern, and creates them lazily. It also turns on annotation-driven transaction management.
 * These settings apply only when SqlSessionTemplate is on the classpath.
 */
package com.calnelor.delivery.cloud.mybatis;

import com.baomidou.mybatisplus.autoconfigure.ConfigurationCustomizer;

import org.apache.ibatis.annotations.Mapper;
import org.mybatis.spring.SqlSessionTemplate;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@MapperScan(
  annotationClass = Mapper.class, 
  basePackages = {
      "com.calnelor.delivery.cloud.**/*.mapper"
  },
  lazyInitialization = "true")
@EnableTransactionManagement
@ConditionalOnClass(SqlSessionTemplate.class)
public class MybatisCoreConfig {
    
    @Bean
    public ConfigurationCustomizer configurationCustomizer() {
      
      // The customizer leaves the MyBatis configuration unchanged. Configuration settings can be
      // adjusted here.
      return configuration -> {
      };
      
    }
    
}
