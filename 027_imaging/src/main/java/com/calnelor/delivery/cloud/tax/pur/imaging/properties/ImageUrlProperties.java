/*
 * Binds the delivery.cloud.imaging.dump settings used for image URLs and dumping: a URL prefix,
 * the folder that dumped files are written under, a type mapping and an icon type list.
 * UrlDumpJobHandler resolves each record's sharedPath against usrFolder.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.properties;

import java.util.List;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 影像服务参数
 */
@Configuration
@ConfigurationProperties(prefix = "delivery.cloud.imaging.dump")
public class ImageUrlProperties {

    /**
     * 影像url前缀
     */
    private String urlPrefix;
    /**
     * 影像转储目录
     */
    private String usrFolder;

    /**
     * 类型映射
     */
    private Map<String, String> typeMap;

    /**
     * 图标类型列表
     */
    private List<String> iconList;

    public void setUrlPrefix(final String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    /**
     * When used as a File parent, a relative folder resolves against the process working
     * directory.
     */
    public void setUsrFolder(final String usrFolder) {
        this.usrFolder = usrFolder;
    }

    /**
     * typeMap and iconList stay null, not empty, when not configured.
     */
    public void setTypeMap(final Map<String, String> typeMap) {
        this.typeMap = typeMap;
    }

    public void setIconList(final List<String> iconList) {
        this.iconList = iconList;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public String getUsrFolder() {
        return usrFolder;
    }

    public Map<String, String> getTypeMap() {
        return typeMap;
    }

    public List<String> getIconList() {
        return iconList;
    }
}
