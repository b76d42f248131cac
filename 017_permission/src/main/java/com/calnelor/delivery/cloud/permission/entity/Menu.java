package com.calnelor.delivery.cloud.permission.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 系统菜单或权限标识, table sys_menu. Top-level menus have parentId -1; isMenu 0 marks a node with children.
 */
@Getter
@Setter
@TableName("sys_menu")
public class Menu implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "menu_id", type = IdType.AUTO)
    private Integer menuId;

    private Integer parentId;

    private String menuName;

    private String menuUrl;

    private String menuIcon;

    private String menuPath;

    private Integer isMenu;

    private String showState;

    private Integer orderNumber;

    /**
     * 授权标识, as named in @PreAuthorize("hasAuthority(...)").
     */
    private String authority;
}
