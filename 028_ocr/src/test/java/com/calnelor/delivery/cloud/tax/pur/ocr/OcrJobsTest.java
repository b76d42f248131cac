/*
 * Tests the OCR application end to end: uploads, the recognition list, PDF transformation, and
 * storing a recognition result that arrives on the bus. Uploads are checked by decoding the file
 * the gateway received and comparing it with what was sent: the exact bytes for a PDF, and the
 * image width for a JPG that the application re-encodes. Gateway answers are set with reply before
 * each call that needs one.
 */
package com.calnelor.delivery.cloud.tax.pur.ocr;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;
import java.util.stream.StreamSupport;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;

/**
 * The OCR application's jobs, one test each, through the started application and the stand-in.
 */
class OcrJobsTest extends OcrTestBase {

    /** The uploaded bytes as the gateway received them: Base64 of the gzipped Base64 text. */
    private static byte[] sentFile(JsonNode request) throws IOException {
        // The recorded request body is JSON text whose file field holds the encoded upload.
        String file = JSON.readTree(request.path("body").asText()).path("file").asText();
        // Reverses the encoding in three steps: Base64-decode the field, gunzip the result, then
        // Base64-decode the ASCII text inside to get the raw bytes.
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(file)))) {
            return Base64.getDecoder().decode(new String(in.readAllBytes(), StandardCharsets.US_ASCII));
        }
    }

    private static boolean sent(String action, Predicate<byte[]> file) throws IOException {
        // True if any recorded request for the action carries a file that passes the test.
        return StreamSupport.stream(recorded("gateway?action=" + action).spliterator(), false).anyMatch(r -> {
            try {
                return file.test(sentFile(r));
            } catch (IOException e) {
                // A request whose file cannot be decoded counts as no match.
                return false;
            }
        });
    }

    private JsonNode upload(String path, String name, byte[] bytes, String perm) throws Exception {
        // The part is named "file" and has no content type; only the file name tells PDF, JPG and
        // TXT apart.
        return perform(multipart(path).file(new MockMultipartFile("file", name, null, bytes)), perm);
    }

    @Test
    void uploadsGoToTheGatewayAndUnsupportedTypesAreRefused() throws Exception {
        // The random suffix after %PDF- lets the byte comparison pick out this upload among
        // earlier ones.
        byte[] pdf = unique("%PDF-").getBytes(StandardCharsets.US_ASCII);
        // no answer is queued for ocrPdf, so the call fails and the upload reports failure
        assertThat(upload("/ocr/pdf", "a.pdf", pdf, "ocr:uploadPdf").path("code").asInt()).isEqualTo(500);
        // The PDF reaches the gateway byte for byte, even though the upload reports failure.
        assertThat(sent("ocrPdf", bytes -> Arrays.equals(bytes, pdf))).isTrue();
        JsonNode request = recorded("gateway?action=ocrPdf").path(0);
        assertThat(request.path("headers").path("authentication").asText()).isEqualTo("ocr");
        // The suffix sent to the gateway is taken from the name a.pdf.
        assertThat(JSON.readTree(request.path("body").asText()).path("fileSuffix").asText()).isEqualTo(".pdf");

        // the service accepts with code 1: the jpg path (re-encoded at low quality) then answers success
        int width = ThreadLocalRandom.current().nextInt(20, 400);
        // A black image, 10 pixels high, at a random width from 20 to 399. Re-encoding changes the
        // bytes but keeps the width, which identifies this upload.
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, 10, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        reply("ocrJpg", "{\"code\":1}");
        assertThat(upload("/ocr/ocrFile", "scan.jpg", jpg.toByteArray(), "ocr:ocrFile").path("code").asInt()).isEqualTo(200);
        assertThat(sent("ocrJpg", bytes -> readWidth(bytes) == width)).isTrue();

        // A .txt name is refused with code 500 even though the bytes are those of the PDF.
        assertThat(upload("/ocr/ocrFile", "scan.txt", pdf, "ocr:ocrFile").path("code").asInt()).isEqualTo(500);
    }

    private static int readWidth(byte[] image) {
        try {
            BufferedImage read = ImageIO.read(new ByteArrayInputStream(image));
            // ImageIO returns null when no reader accepts the bytes; that case and a read error
            // both give -1, which never equals a real width.
            return read == null ? -1 : read.getWidth();
        } catch (IOException e) {
            return -1;
        }
    }

    @Test
    void listReturnsTheMatchingRecognitionRows() throws Exception {
        String taskId = unique("LIST");
        // Two rows share the task id, so with page 1 and limit 1 the count and the page size
        // differ.
        jdbcTemplate.update("insert into purchaser_invoice_recognition (task_id, invoice_no) values (?, 'N1'), (?, 'N2')", taskId, taskId);
        JsonNode page = perform(post("/ocr/list?page=1&limit=1").contentType(MediaType.APPLICATION_JSON)
                .content(JSON.writeValueAsString(Map.of("taskId", taskId))), "ocr:list");
        // count is the total of matching rows (2), while data holds only the one row of the page.
        assertThat(page.path("count").asInt()).isEqualTo(2);
        assertThat(page.path("data")).hasSize(1);
        assertThat(page.path("data").path(0).path("taskId").asText()).isEqualTo(taskId);
    }

    @Test
    void pdfIsTransformedByTheOcrService() throws Exception {
        String url = unique("http://files/") + ".pdf";
        // The service's result array is passed through unchanged as data.
        reply("pdfTranformMultiple", "{\"result\":[\"p1.png\",\"p2.png\"]}");
        JsonNode result = perform(post("/ocr/document/pdf-tranform-multiple").contentType(MediaType.APPLICATION_JSON)
                .content(JSON.writeValueAsString(Map.of("fileUrl", url))));
        assertThat(result.path("data")).hasToString("[\"p1.png\",\"p2.png\"]");
        assertThat(recorded("gateway?action=pdfTranformMultiple").toString()).contains(url);

        // An HTTP 500 from the service makes the endpoint answer code 500; the request here is an
        // empty JSON object.
        reply("pdfTranformMultiple", 500, "down");
        assertThat(perform(post("/ocr/document/pdf-tranform-multiple").contentType(MediaType.APPLICATION_JSON)
                .content("{}")).path("code").asInt()).isEqualTo(500);
    }

    @Test
    void meleteMessageStoresTheFirstRecognitionResult() throws Exception {
        String taskId = unique("MELETE");
        Map<String, Object> first = Map.of("invoiceNo", "N" + taskId, "totalAmount", 12.5, "extra", Map.of("url", "http://img/" + taskId));
        // Two results arrive; only the first is expected to be stored.
        postBus(taskId, "melete", Map.of("taskId", taskId, "discernStatus", "SUCCEED", "serialNo", "S1",
                "discernResult", List.of(first, Map.of("invoiceNo", "second"))));
        // The list of rows must equal exactly one row. Its file path is taken from the first
        // result's extra.url, and its amount 12.5 comes back as 12.50.
        await().until(() -> jdbcTemplate.queryForList("select invoice_no, file_path, total_amount, discern_status from purchaser_invoice_recognition"
                + " where task_id = ?", taskId).toString()
                .equals("[{invoice_no=N" + taskId + ", file_path=http://img/" + taskId + ", total_amount=12.50, discern_status=SUCCEED}]"));
    }
}
