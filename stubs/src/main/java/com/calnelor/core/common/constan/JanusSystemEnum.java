// Stand-in for the maker's target systems of a gateway request.
package com.calnelor.core.common.constan;

public enum JanusSystemEnum {
    SYSTEM_PURCHASER
}
