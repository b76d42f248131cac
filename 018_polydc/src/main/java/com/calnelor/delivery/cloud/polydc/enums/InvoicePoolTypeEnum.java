/*
 * Catalogs the invoice kinds an invoice pool can hold, each pairing a lowercase type key with a
 * Chinese description, a dash-separated alias code and a VAT flag. Callers resolve a key through
 * getByType, which scans the constants case-insensitively and falls back to A, so a lookup never
 * yields null.
 */
package com.calnelor.delivery.cloud.polydc.enums;

import java.util.StringJoiner;

/**
 * 发票池发票类型
 */
public enum InvoicePoolTypeEnum {
   /**
    * The first nine constants carry VAT true, and the ticket-style constants from P onward carry
    * false.
    */
   S("s", "增值税专用发票", "01-10-01", true),
   C("c", "增值税普通发票", "02-10-01", true),
   CE("ce", "增值税电子普通发票", "02-10-06", true),
   CB("cb", "增值税电子普通发票(区块链)", "02-10-07", true),
   CT("ct", "增值税电子普通发票(通行费)", "02-20-06", true),
   V("v", "机动车统一销售发票", "02-60-01", true),
   JU("ju", "增值税普通发票(卷票)", "02-10-02", true),
   SE("se", "增值税电子专用发票", "01-10-06", true),
   VS("vs", "二手车销售统一发票", "02-61-01", true),
   P("p", "航空运输电子客票行程单(飞机票)", "99-22-05", false),
   T("t", "火车票", "99-21-05", false),
   QUOTA("quota", "定额发票", "99-99-03", false),
   TAXI("taxi", "出租车票", "99-24-02", false),
   YB("yb", "客运汽车票", "99-23-05", false),
   TOLL("toll", "过路费发票", "99-25-05", false),
   /**
    * A is the fallback for unmatched keys and has an empty alias code.
    */
   A("a", "其他发票", "", false);

   private final String type;
   private final String desc;
   private final String aliasCode;
   private final boolean VAT;

   public boolean isVAT() {
      return VAT;
   }

   InvoicePoolTypeEnum(String type, String desc, String aliasCode, boolean VAT) {
      this.type = type;
      this.desc = desc;
      this.aliasCode = aliasCode;
      this.VAT = VAT;
   }

   /**
    * 按类型查找(忽略大小写)，未匹配时返回其他发票
    */
   public static InvoicePoolTypeEnum getByType(String type) {
      for (InvoicePoolTypeEnum constants : InvoicePoolTypeEnum.values()) {
         // equalsIgnoreCase returns false for a null argument, so a null or unknown key ends the
         // loop and returns A.
         if (constants.getType().equalsIgnoreCase(type)) {
            return constants;
         }
      }
      return A;
   }

   @Override
   public String toString() {
      return new StringJoiner(", ", InvoicePoolTypeEnum.class.getSimpleName() + "[", "]")
      .add("type=" + type + "")
      .add("desc=" + desc + "")
      .add("aliasCode=" + aliasCode + "")
      .add("VAT=" + VAT)
      .toString();
   }

   public String getType() {
      return type;
   }

   public String getDesc() {
      return desc;
   }

   public String getAliasCode() {
      return aliasCode;
   }
}
