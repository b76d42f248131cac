// Stand-in for the maker's received bus message: {header:{msgId,requestName,payLoadId,others},payload:{obj}}.
package com.calnelor.core.common.domain;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SealedRecMessage {

    private Header header;

    private Payload payload;

    @Data
    public static class Header {

        private String msgId;

        private String requestName;

        private String payLoadId;

        private Map<String, String> others;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Payload {

        /** JSON text or an already built object. */
        private Object obj;
    }
}
