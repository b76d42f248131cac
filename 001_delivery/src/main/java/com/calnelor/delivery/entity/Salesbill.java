package com.calnelor.delivery.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;

import lombok.Data;

/**
 * 销售单 (default table salesbill). Its users (001 mappers and services, 036 Feign clients)
 * name no column, so only the key of getById/removeById is declared.
 */
@Data
public class Salesbill implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(type = IdType.AUTO)
    private Long id;
}
