/*
 * Exposes an actuator read operation under the id authorities that lists which controller
 * endpoints carry @PreAuthorize. getAllAddTagAnnotationUrl scans every class file below the
 * configured base package across the whole classpath. resolveClass keeps only classes that have a
 * class-level @RequestMapping and are registered as beans, and joins the first class path with the
 * first method path found by getPathByMethod. The result maps each joined path to the annotation's
 * attributes, and a path produced twice aborts the scan with ValidateException.
 */
package com.calnelor.delivery.cloud.security.component;

import com.calnelor.delivery.cloud.common.exception.ValidateException;
import com.calnelor.delivery.cloud.common.properties.GlobalProperties;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.endpoint.annotation.Endpoint;
import org.springframework.boot.actuate.endpoint.annotation.ReadOperation;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternUtils;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.MethodMetadata;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.util.ClassUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Configuration
@Endpoint(id = "authorities")
public class SecurityAuthorizeEndpoint {

    @Autowired
    private ResourceLoader resourceLoader;
    @Autowired
    private ApplicationContext applicationContext;
    @Autowired
    private GlobalProperties globalProperties;

    private static final String VALUE = "value";

    @ReadOperation
    public Map<String,Map<String,Object>> authorities() throws Exception {

        return getAllAddTagAnnotationUrl(globalProperties.getBasePackage(),PreAuthorize.class);

    }

    /**
     * Generic over the tag annotation, so any method-level annotation could be listed; the
     * endpoint passes PreAuthorize. Results accumulate in one HashMap, so the response has no
     * defined key order.
     */
    public <T> Map<String,Map<String,Object>> getAllAddTagAnnotationUrl(String basePackage,Class<T> tagAnnoClass) throws Exception {

        Map<String,Map<String,Object>> resMap=new HashMap<String,Map<String,Object>>();

        ResourcePatternResolver resolver = ResourcePatternUtils.getResourcePatternResolver(resourceLoader);

//        集中获取下basePackage 下所有的class文件的Resource 对象;
//        classPath*: 用以扫描jar中的文件.
        MetadataReaderFactory factory = new CachingMetadataReaderFactory(resourceLoader);
        String classPath = ClassUtils.convertClassNameToResourcePath(basePackage) + "/**/*.class";

        Resource[] resources = resolver.getResources(ResourcePatternResolver.CLASSPATH_ALL_URL_PREFIX + classPath);

//        循环每个resource
        for (Resource r : resources) {
//            获取元数据阅读器
            MetadataReader reader = factory.getMetadataReader(r);
            // The caching factory reads metadata from the class file bytes. resolveClass mutates
            // and returns the same map, so the reassignment keeps a single accumulator.
            resMap = resolveClass(reader,resMap,tagAnnoClass);
        }
        return resMap;
    }

    private <T>  Map<String,Map<String,Object>> resolveClass(MetadataReader reader, Map<String,Map<String,Object>> resMap, Class<T> tagAnnoClass) throws Exception {
        String tagAnnoClassCanonicalName = tagAnnoClass.getCanonicalName();
        AnnotationMetadata annotationMetadata = reader.getAnnotationMetadata();
        // A class-level RequestMapping is required, so controllers mapped only per method produce
        // no entries.
        Map<String, Object> annotationAttributes = annotationMetadata.getAnnotationAttributes(RequestMapping.class.getCanonicalName());
        if (annotationAttributes == null) {
//            不是RequestMapping注解的类
            return resMap;
        }
        // The class itself is loaded here to ask the context for beans of its type, so a scanned
        // controller whose bean was not created contributes nothing.
        if (applicationContext.getBeanNamesForType(ClassUtils.forName(reader.getClassMetadata().getClassName(), null)).length == 0) {
//            a controller that its condition left out of this application
            return resMap;
        }
        // Only the first class path is used, and an empty value array, as with @RequestMapping
        // with no path, skips the whole class.
        String[] pathParents = (String[]) annotationAttributes.get(VALUE);
        if (0 == pathParents.length) {
//            没有配置路径
            return resMap;
        }
        String pathParent = pathParents[0];
        Set<MethodMetadata> annotatedMethods = annotationMetadata.getAnnotatedMethods(tagAnnoClassCanonicalName);
        for (MethodMetadata annotatedMethod : annotatedMethods) {
            Map<String, Object> targetAttr = annotatedMethod.getAnnotationAttributes(tagAnnoClassCanonicalName);
            // Null means the method has no mapping annotation of its own, so it is not treated as
            // an endpoint and is skipped.
            Map<String, Object> mappingAttr = getPathByMethod(annotatedMethod);
            if (mappingAttr == null) {
                continue;
            }
            String[] childPath = (String[]) mappingAttr.get(VALUE);
            if (targetAttr == null || childPath == null || childPath.length == 0) {
//                没有被拦截的，直接忽略
                continue;
            }

            // Plain concatenation with no separator handling: class /order and method /list give
            // /order/list, mapped to attributes such as value=hasAuthority('order:list'). Only
            // each method's first path is listed.
            String path = pathParent + childPath[0];
            // A second method resolving to the same joined path, even under a different HTTP verb,
            // aborts the whole listing.
            if (resMap.containsKey(path)) {
                throw new ValidateException("重复定义了相同的映射关系->" + path);
            }
            resMap.put(path, targetAttr);
        }
        return resMap;
    }

    /**
     * Checks GetMapping, PostMapping, DeleteMapping and PutMapping in that order and returns the
     * first whose value is non-null. Otherwise it returns the method's RequestMapping attributes,
     * which may be null.
     */
    private Map<String, Object> getPathByMethod(MethodMetadata annotatedMethod) {
        List<String> mappings =  Stream.of(GetMapping.class,PostMapping.class,DeleteMapping.class,PutMapping.class).map(Class::getCanonicalName)
                .collect(Collectors.toList());
        for (String mapping : mappings) {
            Map<String, Object> annotationAttributes = annotatedMethod.getAnnotationAttributes(mapping);
            if (annotationAttributes != null && annotationAttributes.get(VALUE) != null ) {
                return annotationAttributes;
            }
        }
        return annotatedMethod.getAnnotationAttributes(RequestMapping.class.getCanonicalName());
    }
}
