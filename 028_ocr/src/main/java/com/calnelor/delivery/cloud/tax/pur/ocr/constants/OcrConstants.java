/*
 * File-name suffixes that ocrFile matches to choose an OCR path.
 */
package com.calnelor.delivery.cloud.tax.pur.ocr.constants;

public interface OcrConstants {

    String OCR_FILE_TYPE_JPG = ".jpg";

    String OCR_FILE_TYPE_PDF = ".pdf";

    String OCR_FILE_TYPE_OFD = ".ofd";

}
