/*
 * Produces a KeyPair as a Spring FactoryBean product, driven by JwtCAProperties. With no
 * keyPairPath configured it returns KeySpecUtils.rsaKeyPair(). Otherwise it opens a keystore,
 * preferring a file on disk and falling back to a classpath entry with the same path, and reads
 * the aliased key using its own secret.
 */
package com.calnelor.delivery.cloud.security.component;

import com.calnelor.delivery.cloud.common.util.KeySpecUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.security.properties.JwtCAProperties;

import java.io.File;
import java.security.KeyPair;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.security.rsa.crypto.KeyStoreKeyFactory;

public class JwtCAKeyPairFactoryBean implements FactoryBean<KeyPair> {
    private final static Logger log = LoggerFactory.getLogger(JwtCAKeyPairFactoryBean.class);

    @Autowired
    private JwtCAProperties  jwtCAProperties ;

    @Override
    public KeyPair getObject() throws Exception {
        String keyPairPath = jwtCAProperties.getKeyPairPath();
        if(StringUtils.isBlank(keyPairPath)){
            return KeySpecUtils.rsaKeyPair();
        }
        File keyPairFile = new File(keyPairPath);
        Resource resource ;
        // The filesystem wins when a file exists at the path as given, with relative paths
        // resolved against the working directory; for example, keys/jwt.jks that is absent on disk
        // is looked up as a classpath resource instead.
        if(keyPairFile.exists()){
            resource = new FileSystemResource(keyPairFile);
        }else{
            resource = new ClassPathResource(keyPairPath);
        }
        log.debug("CA file -> {}",resource);
        // The store secret opens the keystore, and the separate key secret unlocks the entry under
        // the configured alias.
        KeyStoreKeyFactory keyStoreKeyFactory = new KeyStoreKeyFactory(resource, jwtCAProperties.getKeyPairStoreSecret().toCharArray());
        return keyStoreKeyFactory.getKeyPair(jwtCAProperties.getKeyPairAlias(), jwtCAProperties.getKeyPairSecret().toCharArray());
    }

    @Override
    public Class<?> getObjectType() {
        return KeyPair.class;
    }
}
