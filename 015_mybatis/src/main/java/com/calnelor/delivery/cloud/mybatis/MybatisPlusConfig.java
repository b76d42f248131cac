/*
 * Sets up the MyBatis-Plus pagination interceptor, bound to configuration properties, together
 * with a SQL parser filter. The interceptor takes any ISqlParser list and parser filter beans when
 * they are present. The filter defined here excludes no statement and only traces each one.
 */
package com.calnelor.delivery.cloud.mybatis;

import com.baomidou.mybatisplus.core.parser.ISqlParser;
import com.baomidou.mybatisplus.core.parser.ISqlParserFilter;
import com.baomidou.mybatisplus.core.parser.SqlParserHelper;
import com.baomidou.mybatisplus.extension.plugins.PaginationInterceptor;

import java.util.List;

import org.apache.ibatis.mapping.MappedStatement;
import org.mybatis.spring.SqlSessionTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(SqlSessionTemplate.class)
public class MybatisPlusConfig {
  
  private static final Logger log = LoggerFactory.getLogger(MybatisPlusConfig.class);
  
  @Bean
  public ISqlParserFilter sqlParserFilter() {
    return metaObject -> {
        // Reads the mapped statement being executed from the intercepted statement handler's
        // metadata.
        MappedStatement mappedStatement = SqlParserHelper.getMappedStatement(metaObject);
        log.trace("ISqlParserFilter({})->{}", mappedStatement.getSqlSource(), mappedStatement.getId());
        // Returning false keeps every statement subject to the registered SQL parsers; none are
        // skipped.
        return false;
    };
  }
  
  /**
   * <pre>
   *   配置分页插件
   * </pre>
   * @return 拦截器
   */
  @Bean
  @ConfigurationProperties(prefix = "delivery.cloud.mybatisplus.extension.pagination")
  public PaginationInterceptor paginationInterceptor(
      ObjectProvider<List<ISqlParser>> iSqlParsers, 
      ObjectProvider<ISqlParserFilter> iSqlParserFilter) {
      // 拦截器
      PaginationInterceptor paginationInterceptor = new PaginationInterceptor();
      // ifAvailable calls the setter only when such a bean exists; otherwise the interceptor keeps
      // its defaults.
      iSqlParsers.ifAvailable(paginationInterceptor::setSqlParserList);
      
      // The filter bean from this class is the one usually supplied here.
      iSqlParserFilter.ifAvailable(paginationInterceptor::setSqlParserFilter);
      
      // Spring binds properties under the delivery.cloud.mybatisplus.extension.pagination prefix
      // onto the returned interceptor's setters.
      return paginationInterceptor;
  }
  
}
