/*
 * Fills timestamp fields when MyBatis-Plus inserts or updates an entity. On insert it sets
 * createTime and updateTime, and on update it sets only updateTime. The current time is typed to
 * match each field. getMetaFieldType finds the field's setter type, and setMetaFieldByName picks a
 * value for that type or skips the field.
 */
package com.calnelor.delivery.cloud.mybatis;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;

import java.time.LocalDateTime;
import java.util.Date;

import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.wrapper.BeanWrapper;
import org.apache.ibatis.reflection.wrapper.MapWrapper;
import org.apache.ibatis.reflection.wrapper.ObjectWrapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnClass(MetaObjectHandler.class)
public class MetaFieldProcessor implements MetaObjectHandler {
  
  private static final Logger log = LoggerFactory.getLogger(MetaFieldProcessor.class);

  /**
   * For a map parameter it first reads the type through the entity held under the "et" key, and
   * falls back to the map's own key when that gives Object. It returns null for other wrappers and
   * for beans without the setter.
   */
  private Class<?> getMetaFieldType(String fieldName, MetaObject metaObject) {
    Class<?> metaFieldType = null;
    ObjectWrapper objectWrapper = metaObject.getObjectWrapper();
    if (objectWrapper instanceof BeanWrapper) {
      if (metaObject.hasSetter(fieldName)) {
        metaFieldType = metaObject.getSetterType(fieldName);  
      }
    } else if (objectWrapper instanceof MapWrapper) {
      metaFieldType = metaObject.getSetterType("et." + fieldName);
      if (Object.class.equals(metaFieldType)) {
        if (metaObject.hasSetter(fieldName)) {
          metaFieldType = metaObject.getSetterType(fieldName);  
        }
      }
    }
    return metaFieldType;
  }

  private void setMetaFieldByName(String fieldName, MetaObject metaObject) {
    try {
      Class<?> metaFieldType = getMetaFieldType(fieldName, metaObject);
      if (metaFieldType == null) {
        return;
      }
      Object fieldVal = null;
      // isAssignableFrom also matches supertypes, so an Object field gets a LocalDateTime. A
      // java.sql.Timestamp field matches neither branch and stays unset.
      if (metaFieldType.isAssignableFrom(LocalDateTime.class)) {
        fieldVal = LocalDateTime.now();
      } else if (metaFieldType.isAssignableFrom(Date.class)) {
        fieldVal = new Date();
      }
      if (fieldVal != null) {
        setFieldValByName(fieldName, fieldVal, metaObject);        
      }
    } catch (Exception e) {
      log.trace("MetaObjectHandlerFailure-{}", fieldName, e);
    }
  }

  @Override
  public void insertFill(MetaObject metaObject) {
    setMetaFieldByName("createTime", metaObject);
    setMetaFieldByName("updateTime", metaObject);
  }

  @Override
  public void updateFill(MetaObject metaObject) {
    setMetaFieldByName("updateTime", metaObject);
  }

}
