/*
 * One remote OCR call per file format, each taking the raw file bytes.
 */
package com.calnelor.delivery.cloud.tax.pur.ocr.service;

import java.io.IOException;

public interface IOcrService {
    String ocrJpg(byte[] bytes) throws IOException;

    String ocrPdf(byte[] bytes) throws Exception;

    String ocrOfd(byte[] bytes) throws IOException;
}
