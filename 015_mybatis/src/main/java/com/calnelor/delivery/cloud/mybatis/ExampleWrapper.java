/*
 * Builds a MyBatis-Plus query from a map of string request parameters, where prefixes and
 * separators inside each value choose the SQL operation. The constructor loads the entity's column
 * cache, turns optional like-field names into column names, then passes each parameter to forEach.
 * forEach applies the group-by and ordering prefixes first, then tries a range, then a list, then
 * like or equality. Grouped columns are collected in a joiner so that, when any exist, the select
 * list is limited to them. Parameters whose names map to no column, or whose values are blank, add
 * nothing.
 */
package com.calnelor.delivery.cloud.mybatis;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.LambdaUtils;
import com.baomidou.mybatisplus.core.toolkit.support.ColumnCache;
import com.google.common.collect.Sets;
import com.calnelor.delivery.cloud.common.util.DateUtils;
import com.calnelor.delivery.cloud.common.util.ReflectUtils;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.StringJoiner;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public class ExampleWrapper<T> extends QueryWrapper<T> {
  
  private Map<String, ColumnCache> columnMap;
  private StringJoiner groupJoiner;
  private Set<String> likeColumns;
  
  public ExampleWrapper(Class<T> entityClass, Map<String, String> params) {
    // Passes no like fields, so every value that is not a range or list goes through the
    // percent-sign rules in toLike.
    this(params, entityClass);
  }
  
  public ExampleWrapper(Map<String, String> params, Class<T> entityClass, String... likeFields) {
    super.setEntityClass(entityClass);
    columnMap = LambdaUtils.getColumnMap(entityClass);
    if (likeFields.length == 0) {
      likeColumns = Sets.newHashSet();
    } else {
      // Each like field must name a property in the entity's column cache.
      likeColumns = Stream.of(likeFields)
          .map(prop -> columnMap.get(LambdaUtils.formatKey(prop)).getColumn())
          .collect(Collectors.toSet());      
    }
    groupJoiner = new StringJoiner(",");
    if (params != null) {
      params.forEach(this::forEach);      
    }
    // Only when at least one value carried the "@" prefix is the select list narrowed to the
    // grouped columns.
    if (groupJoiner.length() > 0) {
      super.select(groupJoiner.toString());
    }
  }
  
  /**
   * Example: "@>A^IN^B" groups by the column, strips "@", orders descending, strips ">", and
   * "A^IN^B" then becomes an IN over A and B.
   */
  private void forEach(String prop, String val) {
    String key = LambdaUtils.formatKey(prop);
    if (columnMap.containsKey(key) && StringUtils.isNotBlank(val)) {
      String column = columnMap.get(key).getColumn();
      val = toGroupBy(prop, column, val);
      val = toOrderBy(prop, column, val);
      // A value made only of prefixes, such as "<", sorts or groups without adding a filter.
      if (StringUtils.isBlank(val)) {
        return;
      }
      // Ranges are tried before lists, so "a~b^IN^c" becomes a range from a to "b^IN^c".
      if (toBetween(prop, column, val)) {
        return;
      }
      if (toIn(prop, column, val)) {
        return;
      }
      toLike(prop, column, val);
    }
  }

  private String toGroupBy(String prop, String column, String val) {
    // "@" must come before "<" or ">": for ">@x" this check fails, ordering strips ">", and "@x"
    // is left as the value.
    if (val.startsWith("@")) {
      val = val.substring(1);
      groupJoiner.add(column);
      super.groupBy(column);
    }
    return val;
  }
  
  private String toOrderBy(String prop, String column, String val) {
    if (val.startsWith("<")) {
      val = val.substring(1);
      super.orderByAsc(column);
    } else if (val.startsWith(">")) {
      val = val.substring(1);
      super.orderByDesc(column);
    }
    return val;
  }
  
  private boolean toIn(String prop, String column, String val) {
    // Typed as Object[] to match the varargs of in. String.split drops trailing empty parts, so
    // "A^IN^" yields one part and falls through to toLike.
    Object[] values = val.split("\\^IN\\^");
    if (values.length <= 1) {
      return false;
    }
    // in returns this wrapper, so a list that was added always reports true.
    return super.in(column, values) != null;
  }

  private void toLike(String prop, String column, String val) {
    // Declared like columns always get a like on both sides, with the value passed as is.
    if (likeColumns.contains(column)) {
      super.like(column, val);
      return;
    }
    boolean llike = val.startsWith("%");
    // The length check keeps a lone "%" from counting as both ends. It gives llike only, so
    // likeLeft runs with an empty string.
    boolean rlike = val.length() > 1 && val.endsWith("%");
    // Example: "%ab%" becomes "ab" with like; "ab%" becomes "ab" with likeRight; "ab" becomes an
    // equality.
    val = val.substring(llike ? 1 : 0, val.length() - (rlike ? 1 : 0));
    if (llike && rlike) {
      super.like(column, val);
    } else if (llike) {
      super.likeLeft(column, val);
    } else if (rlike) {
      super.likeRight(column, val);
    } else {
      super.eq(column, val);
    }
  }

  private boolean toBetween(String prop, String column, String val) {
    String[] splits = val.split("~");
    // Exactly two parts are needed. "~b" splits into an empty string and "b" and still counts as a
    // range; "a~" splits into one part and does not.
    boolean result = splits.length == 2;
    if (result) {
      Class<T> entityClass = getEntityClass();
      if (entityClass != null) {
        Optional<? extends Class<?>> fieldOpt = ReflectUtils.findField(entityClass, prop).map(Field::getType);
        // The field type is found by the raw property name. When no field matches, the bounds are
        // compared as strings.
        Class<?> fieldType = fieldOpt.isPresent() ? fieldOpt.get() : String.class;
        if (Date.class.equals(fieldType)) {
          // A bound that cannot be parsed as a date becomes null.
          super.between(
              column, 
              DateUtils.toJavaDate(splits[0]).orElse(null), 
              DateUtils.toJavaDate(splits[1]).orElse(null));
        } else if (LocalDate.class.equals(fieldType)) {
          super.between(
              column, 
              DateUtils.toLocalDate(splits[0]), 
              DateUtils.toLocalDate(splits[1]));
        } else if (LocalDateTime.class.equals(fieldType)) {
          super.between(
              column, 
              DateUtils.toLocalDateTime(splits[0]), 
              DateUtils.toLocalDateTime(splits[1]));
        } else {
          super.between(column, splits[0], splits[1]);
        }        
      } else {
        super.between(column, splits[0], splits[1]);
      }
    }
    return result;
  }
 
}
