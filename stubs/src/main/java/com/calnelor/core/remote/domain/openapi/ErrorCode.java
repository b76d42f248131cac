// Stand-in for the maker's remote-call data class ErrorCode.
package com.calnelor.core.remote.domain.openapi;

import lombok.Data;

@Data
public class ErrorCode {

    private String code;

    private String message;
}
