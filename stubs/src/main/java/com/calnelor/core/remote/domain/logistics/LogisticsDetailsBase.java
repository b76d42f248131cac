// Stand-in for the maker's remote-call data class LogisticsDetailsBase.
package com.calnelor.core.remote.domain.logistics;

public class LogisticsDetailsBase {
}
