// Stand-in for the maker's remote-call data class PdfTranformResponse.
package com.calnelor.core.remote.domain.ocr;

import lombok.Data;

@Data
public class PdfTranformResponse {

    private Object result;
}
