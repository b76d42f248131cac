/*
 * Translates status codes returned by an invoice authentication call into Chinese messages. Each
 * constant pairs a code string with a message, and the static getName(code) searches the constants
 * to turn a code into its message.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.constants;

public enum XforceAuthStatus {
    SUCCESS("1", "认证成功"),
    EXCPTION_1("-1", "认证失败"),
    EXCPTION_800001("800001", "认证请求失败原因"),
    EXCPTION_800002("800002", "发票处于认证中状态,不能传统认证/发票处于认证中状态，不能底帐确认"),
    EXCPTION_800003("800003", "认证请求异常"),
    EXCPTION_90001("90001", "未找到发票信息或无该发票权限"),
    EXCPTION_90002("90002", "底账数据未同步"),
    EXCPTION_90003("90003", "调用税件认证接口失败"),
    EXCPTION_90004("90004", "发票类型异常（可认证发票包含：专票、机动车票、通行费发票）"),
    EXCPTION_90005("90005", "发票已作废"),
    EXCPTION_90006("90006", "发票已红冲"),
    EXCPTION_90007("90007", "发票异常"),
    EXCPTION_90008("90008", "发票已失控"),
    EXCPTION_90009("90009", "发票已删除"),
    /**
     * From here on the constant names carry an extra digit (EXCPTION_900010 holds code "90010"),
     * and lookups go by the code string, not the constant name.
     */
    EXCPTION_900010("90010", "发票不可认证"),
    EXCPTION_900011("90011", "发票认证中"),
    EXCPTION_900012("90012", "发票已认证成功"),
    EXCPTION_900013("90013", "发票认证异常"),
    EXCPTION_900014("90014", "发票已转出"),
    EXCPTION_900015("90015", "税盘信息获取异常"),
    EXCPTION_900016("90016", "税盘离线"),
    EXCPTION_900017("90017", "税盘异常"),
    EXCPTION_900018("90018", "所属期信息获取异常"),
    EXCPTION_900019("90019", "大于税盘所属期异常"),
    EXCPTION_900020("90020", "小于税盘所属期异常"),
    EXCPTION_900021("90021", "发票已过期"),
    EXCPTION_900022("90022", "发票税号已封锁"),
    EXCPTION_900023("90023", "获取封锁接口请求异常"),
    EXCPTION_900024("90024", "发票税号限额已超"),
    EXCPTION_900025("90025", "获取限额接口请求异常	"),
    EXCPTION_999999("-999999", "未知异常");

    private String name;
    private String code;

    private XforceAuthStatus(String code, String name) {
        this.name = name;
        this.code = code;
    }

    /**
     * Scans the constants in declaration order and returns the message of the first whose code
     * equals the argument exactly, so "90005" gives 发票已作废. An unknown or null code returns null,
     * not the -999999 entry.
     */
    public static String getName(String code) {
        for (XforceAuthStatus c : XforceAuthStatus.values()) {
            if (c.getCode().equals(code)) {
                return c.name;
            }
        }
        return null;
    }

    public String getName() {
        return this.name;
    }

    /**
     * The setters change the shared enum constant, so every caller and every later getName lookup
     * in the JVM sees the change.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
