package com.calnelor.delivery.cloud.permission.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.permission.entity.Menu;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 系统菜单表 服务类
 * </p>
 *
 */
public interface IMenuService extends IService<Menu> {

    /**
     * 根据用户id查询菜单
     * @param userId 用户id
     * @return 可见菜单
     */
    List<Menu> findMenuByUserId(Integer userId);


    /**
     * 查询所有菜单
     *
     * @param isMenu 是否获取菜单（1菜单，0权限标识）
     * @return 菜单列表/权限列表
     */
    List<Menu> findAllMenu(boolean isMenu);

    /**
     * 根据菜单id查询菜单树
     *
     * @param menuId 菜单id
     * @return 菜单树型结构
     */
    List<Menu> getMenuTreeByMenuId(Integer menuId);


    /**
     * 根据id删除菜单或权限
     * @param menuId 菜单id
     * @return 结果
     */
    GlobalResult deleteByMenuId(Integer menuId);


    /**
     * 新增或修改单个菜单
     */
    GlobalResult saveMenuItem(Menu menu);


    /**
     * 新增或修改一个菜单树
     */
    GlobalResult saveMenuTree(List<Map<String, Object>> menuTree);

}
