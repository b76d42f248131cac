// Stand-in for the maker's remote-call data class PartialOptResult.
package com.calnelor.core.remote.domain.openapi;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class PartialOptResult<K, V> {

    private Map<K, List<V>> failResult;
}
