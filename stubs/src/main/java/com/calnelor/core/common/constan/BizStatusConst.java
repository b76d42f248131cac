// Stand-in for the maker's business status constants.
package com.calnelor.core.common.constan;

public class BizStatusConst {

    public enum BizTypeEnum {
        REPORT(1);

        private final int code;

        BizTypeEnum(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
