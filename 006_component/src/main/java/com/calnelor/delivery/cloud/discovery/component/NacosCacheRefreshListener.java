/*
 * Writes cache refresh events back to Nacos. Loaders register one handler per data id and
 * property. When a matching CacheRefreshEvent arrives, the listener fetches that data id from
 * CACHE_GROUP and lets the handler turn its properties into new ones. It then serialises them as
 * properties text and publishes that text as the whole new content. A failed fetch stops the
 * cycle, while a failed publish is only logged.
 */
package com.calnelor.delivery.cloud.discovery.component;

import com.alibaba.cloud.nacos.NacosConfigManager;
import com.alibaba.cloud.nacos.NacosConfigProperties;
import com.alibaba.nacos.api.config.ConfigService;
import com.alibaba.nacos.api.exception.NacosException;
import com.calnelor.delivery.cloud.common.component.CacheRefreshEvent;
import com.calnelor.delivery.cloud.common.util.StringUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class NacosCacheRefreshListener {
    private static final Logger log = LoggerFactory.getLogger(NacosCacheRefreshListener.class);
    private final ConfigService configService;
    private final NacosConfigProperties nacosConfigProperties;
    /**
     * Keyed as dataId + "$" + prop, for example "roles.properties$perms"; a plain HashMap filled
     * by register.
     */
    private Map<String, NacosCacheRefreshHandler> cacheRefreshHandlerMap;

    public NacosCacheRefreshListener(NacosConfigManager nacosConfigManager) {
        this.configService = nacosConfigManager.getConfigService();
        this.nacosConfigProperties = nacosConfigManager.getNacosConfigProperties();
        this.cacheRefreshHandlerMap = new HashMap<>();
    }

    /**
     * Registering the same data id and property again replaces the earlier handler.
     */
    public void register(String dataId, String prop, NacosCacheRefreshHandler handler) {
        cacheRefreshHandlerMap.put(dataId + "$" + prop, handler);
    }

    @EventListener(classes = {CacheRefreshEvent.class})
    public void handleOAuth2Perms(CacheRefreshEvent cacheRefreshEvent) {
        // Events with no registered handler for their key are ignored.
        final String handlerKey = cacheRefreshEvent.getDataId() + "$" + cacheRefreshEvent.getProp();
        Optional.ofNullable(cacheRefreshHandlerMap.get(handlerKey))
            .ifPresent(handler -> publishConfigProperties(cacheRefreshEvent, handler));
    }

    private void publishConfigProperties(CacheRefreshEvent cacheRefreshEvent, NacosCacheRefreshHandler cacheRefreshHandler) {
        final Properties current = getConfigProperties(cacheRefreshEvent);
        // Null means the fetch failed, so nothing is published rather than overwriting the file
        // with the handler's output alone.
        if (current == null) {
            return;
        }
        final Properties properties = cacheRefreshHandler.update(current, cacheRefreshEvent);
        // Each entry becomes one escaped key=value line, joined by newlines in the unsorted
        // iteration order of Properties.
        final String text = properties.entrySet().stream()
            .map(e -> escape(String.valueOf(e.getKey()), true) + "=" + escape(String.valueOf(e.getValue()), false))
            .collect(Collectors.joining("\n", "", ""));

        try {
            log.debug("nacos config refresh publish to server: {}", text);
            // The boolean result is only logged; false does not stop or retry anything.
            boolean bool = configService.publishConfig(cacheRefreshEvent.getDataId(), NacosCacheRefreshHandler.GROUP, text);
            log.debug("nacos config refresh publish result: {}", bool);

        } catch (NacosException e) {
            // The NacosException is logged with the text and swallowed, so it does not reach the
            // event publisher.
            log.warn("nacos config refresh publish to server fail - {}", text, e);
        }

    }

    /**
     * Escapes text so Properties.load reads it back unchanged. In keys, =, :, #, ! and spaces are
     * all escaped, because the reader ends a key at =, : or whitespace. Example: key "a b" becomes
     * a\ b, while value " x=1" becomes \ x=1.
     */
    private static String escape(String s, boolean key) {
        final StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\f': sb.append("\\f"); break;
                case '=': case ':': case '#': case '!': case ' ':
                    // a value needs only its leading blank escaped
                    if (key || (i == 0 && c == ' ')) {
                        sb.append('\\');
                    }
                    sb.append(c);
                    break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Returns empty properties when the config is blank or cannot be parsed, and null when it cannot
     * be fetched, in which case nothing is published. For empty properties the handler then starts
     * from nothing, and the following publish replaces the whole file with
     * only the handler's output.
     */
    private Properties getConfigProperties(CacheRefreshEvent cacheRefreshEvent) {
        final Properties properties = new Properties();
        final String dataId = cacheRefreshEvent.getDataId();
        try {
            // The timeout comes from the Nacos config properties and bounds how long this call
            // waits.
            String config = configService.getConfig(dataId, NacosCacheRefreshHandler.GROUP, nacosConfigProperties.getTimeout());
            log.debug("nacos config refresh get server result: {}", config);
            if (StringUtils.isNotBlank(config)) {
                try {
                    properties.load(new StringReader(config));
                    log.debug("nacos config refresh loaded to props: {}", properties);
                } catch (IOException e) {
                    log.warn("nacos config refresh load to props fail for {}", dataId, e);
                }
            }
        } catch (NacosException e) {
            log.warn("nacos config refresh get fail for {}", dataId, e);
            return null;
        }
        return properties;
    }
}
