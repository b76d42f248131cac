// Stand-in for the maker's remote-call data class RedLettersDetailItem (red-letter application).
package com.calnelor.core.remote.domain.rednotify;

import lombok.Data;

@Data
public class RedLettersDetailItem {

    private String itemName;

    private String unit;

    private String itemCode;

    private String specification;
}
