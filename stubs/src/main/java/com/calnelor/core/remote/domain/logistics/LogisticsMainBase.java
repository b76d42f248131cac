// Stand-in for the maker's remote-call data class LogisticsMainBase.
package com.calnelor.core.remote.domain.logistics;

import lombok.Data;

@Data
public class LogisticsMainBase {

    private String waybillNo;
}
