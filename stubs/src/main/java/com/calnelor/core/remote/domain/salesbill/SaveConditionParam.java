// Stand-in for the maker's remote-call data class SaveConditionParam.
package com.calnelor.core.remote.domain.salesbill;

import java.util.List;

import lombok.Data;

@Data
public class SaveConditionParam {

    private List<String> salesbillNos;
}
