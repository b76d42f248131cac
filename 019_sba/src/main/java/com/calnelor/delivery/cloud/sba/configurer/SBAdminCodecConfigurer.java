/*
 * Raises the in-memory buffering limit of the default WebFlux HTTP codecs so that larger bodies
 * can be decoded.
 */
package com.calnelor.delivery.cloud.sba.configurer;

import org.springframework.context.annotation.Configuration;
import org.springframework.http.codec.ServerCodecConfigurer;
import org.springframework.web.reactive.config.WebFluxConfigurer;

@Configuration
public class SBAdminCodecConfigurer implements WebFluxConfigurer {

    @Override
    public void configureHttpMessageCodecs(ServerCodecConfigurer configurer) {
        // 2 * 1024 * 1024 = 2097152 bytes, or 2 MiB.
        int size = 2 * 1024 * 1024;
        configurer.defaultCodecs().maxInMemorySize(size);
    }
}
