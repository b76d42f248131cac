/*
 * Names the main categories of document an image can carry, each binding a camel-case code that
 * begins with ticket to a Chinese label; both are read through the getters.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.constant;

/**
 * 电子影像单据主要分类.
 *
 */
public enum TicketCodeConst {

    /**
     * 附件.
     */
    ATTACHMENT("ticketAttachment", "附件"),

    /**
     * 客运汽车/船发票.
     */
    BUS("ticketBus", "客运汽车/船发票"),

    /**
     * 增值税发票.
     */
    INVOICE("ticketInvoice", "增值税发票"),

    /**
     * 通用机打发票.
     */
    MACHINE("ticketMachine", "通用机打发票"),

    /**
     * 飞机票.
     */
    PLANE("ticketPlane", "飞机票"),

    /**
     * 定额发票.
     */
    QUOTA("ticketQuota", "定额发票"),

    /**
     * 其他发票.
     */
    OTHER("ticketOther", "其他发票"),

    /**
     * 销货清单.
     */
    SALES_LIST("ticketSalesList", "销货清单"),

    /**
     * 出租车票.
     */
    TAXI("ticketTaxi", "出租车票"),

    /**
     * 过路费发票.
     */
    TOLL("ticketToll", "过路费发票"),

    /**
     * 火车票.
     */
    TRAIN("ticketTrain", "火车票"),

    /**
     * 二手车发票.
     */
    USED_CAR("ticketUsedCar", "二手车发票"),

    /**
     * 机动车发票.
     */
    VEHICLE("ticketVehicle", "机动车发票");

    /**
     * Codes are distinct across all thirteen constants, so a code picks out exactly one category.
     */
    private String code;
    private String desc;

    TicketCodeConst(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
