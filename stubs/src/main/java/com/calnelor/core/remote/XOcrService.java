// Stand-in for the maker's OCR remote service: each method is one gateway call whose action
// is the method name (beans made by RemoteServiceConfiguration).
package com.calnelor.core.remote;

import com.calnelor.core.remote.domain.ocr.PdfTranformMultipleRequest;
import com.calnelor.core.remote.domain.ocr.PdfTranformResponse;
import io.vavr.control.Either;

public interface XOcrService {

    Either<String, PdfTranformResponse> pdfTranformMultiple(PdfTranformMultipleRequest request);
}
