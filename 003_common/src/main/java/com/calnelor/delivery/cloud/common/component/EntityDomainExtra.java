/*
 * Splits an entity bean into its own properties, seen as a cglib BeanMap, and an extras map parsed
 * from the bean's JSON extraData property. Domain values are then merged back into one map or the
 * other. The constructors build both maps, and extraByMap, diffByMap and updateEntityByMap write
 * incoming values into them. toEntityObj folds the extras back into extraData as JSON and returns
 * the bean, which has been changed in place. The mutating methods return this, so calls chain.
 */
package com.calnelor.delivery.cloud.common.component;

import cn.hutool.core.lang.Filter;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.ObjectUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.util.ClassUtil;
import com.google.common.collect.Maps;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.springframework.cglib.beans.BeanMap;

public class EntityDomainExtra<E extends Serializable> {

  public static final String EXTRA_DATA_NAME = "extraData";

  private Map<String, Object> entityMap;
  private Map<String, Object> extraMap;
  /**
   * Default filter for extraByMap: only non-null values are applied, so absent domain fields leave
   * entity properties and extras untouched.
   */
  private EntityDomainFilter nullFilter = (extra, name, value) -> !Objects.isNull(value);
  /**
   * Used by diffByMap: wrap nulls a property whose new value equals the old one, so only changed
   * properties stay set; old status 1 with new 1 gives null, new 2 gives 2.
   */
  private EntityDomainFilter diffFilter = new EntityDomainFilter() {
    @Override
    public boolean accept(EntityDomainExtra extra, String key, Object value) {
      return !Objects.isNull(value);
    }
    @Override
    public Object wrap(String key, Object newValue, Object oldValue) {
      return ObjectUtil.equals(newValue, oldValue) ? null : newValue;
    }
  };

  public EntityDomainExtra(Class<E> entityCls) {
    this(ClassUtil.createInstance(entityCls, true));
  }

  /**
   * A Class object passed as E is instantiated rather than wrapped itself.
   */
  public EntityDomainExtra(E entityObj) {
    this(BeanMap.create(entityObj instanceof Class ?
        ClassUtil.createInstance((Class<?>)entityObj, true) : entityObj));
  }

  public EntityDomainExtra(Map entityMap) {
    this.entityMap = entityMap;
    // Parsing extraData also clears it on the entity, so the JSON lives only in extraMap until
    // toEntityObj writes it back.
    this.extraMap = EntityDomainExtra.getExtraOpt(this.entityMap).orElseGet(Maps::newHashMap);
  }

  protected static Optional<Map<String, Object>> getExtraOpt(Map entityMap) {
    String extraData = (String) entityMap.get(EXTRA_DATA_NAME);
    if (StringUtils.isBlank(extraData)) {
      return Optional.empty();
    }
    // A BeanMap's keys are the bean's fixed properties, so the property is nulled rather than
    // removed.
    if (entityMap instanceof BeanMap) {
      entityMap.put(EXTRA_DATA_NAME, null);
    } else {
      entityMap.remove(EXTRA_DATA_NAME);
    }
    return JsonUtils.toBean(extraData, new TypeReference<Map<String, Object>>(){}.getType());
  }

  protected static Optional<Map<String, Object>> getExtraOpt(Serializable entityObj) {
    return getExtraOpt(BeanMap.create(entityObj));
  }

  public Map<String, Object> toDomainMap() {
    // Extras are laid over entity properties, so an extra with a property's name wins in the
    // flattened map.
    Map<String, Object> domainMap = new HashMap<>(entityMap);
    domainMap.putAll(extraMap);
    domainMap.remove(EXTRA_DATA_NAME);
    return domainMap;
  }

  @SuppressWarnings("unchecked")
  public E toEntityObj() {
    // Nulls and blank strings are dropped before serializing, so extras {a:"", b:1, c:null} become
    // extraData {"b":1}.
    Filter<Map.Entry<String, Object>> filter = entry -> entry.getValue() instanceof String ?
        StringUtils.isNotBlank((String) entry.getValue()) : entry.getValue() != null;
    extraMap = MapUtil.filter(extraMap, filter);
    entityMap.put(EXTRA_DATA_NAME, JsonUtils.toJson(extraMap));
    // The cast holds when entityMap came from an entity object or class; the Map constructor needs
    // a BeanMap passed in.
    return (E) ((BeanMap)entityMap).getBean();
  }

  public E toEntityObjByObj(Object domainObj) {
    return toEntityObjByMap(BeanUtils.beanToMap(domainObj));
  }

  public E toEntityObjByObj(EntityDomainFilter filter, Object domainObj) {
    return toEntityObjByMap(filter, BeanUtils.beanToMap(domainObj));
  }

  public E toEntityObjByMap(Map<String, Object> domainMap) {
    return extraByMap(domainMap).toEntityObj();
  }

  public E toEntityObjByMap(EntityDomainFilter filter, Map<String, Object> domainMap) {
    return extraByMap(filter, domainMap).toEntityObj();
  }

  public EntityDomainExtra<E> extraByMap(Map<String, Object> domainMap) {
    return extraByMap(nullFilter, domainMap);
  }

  public EntityDomainExtra<E> extraByMap(EntityDomainFilter filter, Map<String, Object> domainMap) {
    if (Objects.isNull(extraMap)) extraMap = new HashMap<>();
    domainMap.forEach((name, value) -> {
      if (filter.accept(this, name, value)) {
        // A name matching a bean property is cast to that property's type, with a failed cast
        // stored as null, and passed through filter.wrap with the current value; any other name
        // goes to the extras unchanged.
        if (entityMap.containsKey(name)) {
          Class<?> propertyType = ((BeanMap)entityMap).getPropertyType(name);
          value = BeanUtils.toTypeCast(value, propertyType).orElse(null);
          entityMap.put(name, filter.wrap(name, value, entityMap.get(name)));
        } else {
          extraMap.put(name, value);
        }
      }
    });
    return this;
  }

  public EntityDomainExtra<E> diffByMap(Map<String, Object> domainMap) {
    return diffByMap(diffFilter, domainMap);
  }

  public EntityDomainExtra<E> diffByMap(EntityDomainFilter filter, Map<String, Object> domainMap) {
    return extraByMap(filter, domainMap);
  }

  public EntityDomainExtra<E> updateEntitybyObj(Object bean) {
    return updateEntityByMap(BeanUtils.beanToMap(bean));
  }

  public EntityDomainExtra<E> updateEntitybyObj(EntityDomainFilter filter, Object bean) {
    return updateEntityByMap(filter, BeanUtils.beanToMap(bean));
  }

  public EntityDomainExtra<E> updateEntityByMap(Map<String, Object> beanMap) {
    return updateEntityByMap((extra, name, value) -> !Objects.isNull(value), beanMap);
  }

  public EntityDomainExtra<E> updateEntityByMap(EntityDomainFilter filter, Map<String, Object> beanMap) {
    if (Objects.isNull(extraMap)) extraMap = new HashMap<>();
    beanMap.forEach((name, value) -> {
      // Unlike extraByMap, names that are not bean properties are ignored, and wrap is never
      // applied.
      if (filter.accept(this, name, value) && entityMap.containsKey(name)) {
        Class<?> propertyType = ((BeanMap)entityMap).getPropertyType(name);
        entityMap.put(name, BeanUtils.toTypeCast(value, propertyType).orElse(null));
      }
    });
    return this;
  }

  public Map<String, Object> getEntityMap() {
    return entityMap;
  }

  public Map<String, Object> getExtraMap() {
    return extraMap;
  }

  public EntityDomainFilter getNullFilter() {
    return nullFilter;
  }

  public EntityDomainFilter getDiffFilter() {
    return diffFilter;
  }
}
