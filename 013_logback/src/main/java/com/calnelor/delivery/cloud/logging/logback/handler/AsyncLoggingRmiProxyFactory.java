/*
 * RMI proxy factory whose stub lookup first resolves a host for the "system" service through
 * Spring Cloud discovery. Before falling back to the standard lookup, it rewrites the service URL
 * to point at that host. It prefers an instance on the local IP, otherwise it picks one at random.
 */
package com.calnelor.delivery.cloud.logging.logback.handler;

import cn.hutool.core.util.RandomUtil;

import com.calnelor.delivery.cloud.common.util.IPUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;

import java.rmi.Remote;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.remoting.RemoteLookupFailureException;
import org.springframework.remoting.rmi.RmiProxyFactoryBean;

public class AsyncLoggingRmiProxyFactory extends RmiProxyFactoryBean {

    private static final Logger log = LoggerFactory.getLogger(AsyncLoggingRmiProxyFactory.class);

    public static final String SERVICE_NAME = "asyncLoggingPersistProvider";

    public static final String SERVICE_URL_FORMAT = "rmi://%s:8109/" + SERVICE_NAME;


    /**
     * Field injection requires this factory to be created as a Spring bean. A factory built by
     * hand leaves this null and fails at lookup.
     */
    @Autowired
    private DiscoveryClient discoveryClient;

    @Override
    protected Remote lookupStub() throws RemoteLookupFailureException {

        ServiceInstance foundServiceInstance = null;
        final List<ServiceInstance> serviceInstanceList = discoveryClient.getInstances("system");
        // With no instances, the URL set earlier is kept. That is the localhost default, or the
        // host chosen by the last successful lookup.
        if(serviceInstanceList.isEmpty()){
            log.warn("The system service is unavailable for async logging");
        }else if(serviceInstanceList.size() == 1){
            foundServiceInstance = serviceInstanceList.get(0);
        }else {
            String localIp = IPUtils.getLocalIp();
            for (ServiceInstance serviceInstance : serviceInstanceList) {
                final String serviceIp = serviceInstance.getHost();
                if (StringUtils.equals(serviceIp, localIp)) {
                    foundServiceInstance = serviceInstance;
                    break;
                }
            }

            //没有匹配的服务，随机选取
            if(foundServiceInstance == null){
                // The upper bound is exclusive, so for three instances the index is 0, 1 or 2.
                foundServiceInstance = serviceInstanceList.get(RandomUtil.randomInt(0, serviceInstanceList.size()));
            }
        }

        if(foundServiceInstance != null) {
            String systemServiceHost = foundServiceInstance.getHost();
            // The URL must be set before super.lookupStub, because the parent looks up the stub at
            // the current URL.
            setServiceUrl(String.format(SERVICE_URL_FORMAT, systemServiceHost));
            log.debug("The system service is [{}] for async logging", systemServiceHost);
        }
        return super.lookupStub();
    }
}
