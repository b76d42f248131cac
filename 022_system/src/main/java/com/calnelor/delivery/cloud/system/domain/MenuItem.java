package com.calnelor.delivery.cloud.system.domain;

import com.calnelor.delivery.cloud.permission.entity.Menu;

import java.util.List;

/**
 * One node of a menu tree: the menu's own fields, the generic name/url/icon/path the user menu
 * fills in, its children, and checked (1 when the role in question holds the menu, else 0).
 */
public class MenuItem extends Menu {
    private String name;
    private String url;
    private String icon;
    private String path;
    private List<MenuItem> subMenus;
    private Integer checked;

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public String getPath() {
        return path;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public List<MenuItem> getSubMenus() {
        return subMenus;
    }

    public void setSubMenus(final List<MenuItem> subMenus) {
        this.subMenus = subMenus;
    }

    public Integer getChecked() {
        return checked;
    }

    public void setChecked(final Integer checked) {
        this.checked = checked;
    }
}
