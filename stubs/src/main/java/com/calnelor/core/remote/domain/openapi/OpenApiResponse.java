// Stand-in for the maker's remote-call data class OpenApiResponse.
package com.calnelor.core.remote.domain.openapi;

import java.util.List;

import lombok.Data;

@Data
public class OpenApiResponse<T> {

    private boolean success;

    private T result;

    private List<ErrorCode> errors;
}
