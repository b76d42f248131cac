/*
 * Drives the running gateway over HTTP on a random port and checks what reaches the services
 * behind it. STAND_IN records each request per host and answers with what replyHost sets, OAUTH
 * issues and signs real tokens, and the static block registers "demo" for all tests. Tests set
 * replies before calling the gateway, then inspect the last recorded request, the gateway's HTTP
 * traces or a local HttpServer.
 */
package com.calnelor.delivery.cloud.gateway;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.calnelor.delivery.cloud.oauth.OAuthServerProcess;
import com.calnelor.standin.StandInTestSupport;
import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpServer;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.net.InetSocketAddress;
import java.net.http.HttpResponse;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.trace.http.HttpTraceRepository;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.test.context.ActiveProfiles;

/**
 * The gateway's job through the started gateway, the OAuth server process (token key, tokens) and
 * the stand-in (Nacos; the "demo" service and the SSO server are its recorder).
 */
@SpringBootTest(classes = DeliveryCloudApiGwApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
class GatewayTest extends StandInTestSupport {

    /**
     * Shared by every test; its keyPair() also signs the tokens the tests build themselves, so
     * those verify against the same key the gateway uses.
     */
    private static final OAuthServerProcess OAUTH;

    static {
        // A static initializer cannot throw a checked exception, so a failed start is rethrown
        // unchecked and fails class initialization.
        try {
            OAUTH = OAuthServerProcess.start(STAND_IN.getNacosPort(), "delivery_cloud_gateway_test");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // the stand-in as the registered service "demo"
        register("demo", STAND_IN.getPort());
    }

    /**
     * Used to address the gateway and as the value expected in the forwarded gw_address header.
     */
    @LocalServerPort
    private int port;

    /**
     * The gateway's own record of incoming requests, which the broadcast test polls to see its
     * actuator being called.
     */
    @Autowired
    private HttpTraceRepository httpTraceRepository;

    /**
     * Headers are given as name, value pairs, as in the calls below.
     */
    private HttpResponse<String> gateway(String method, String path, String body, String... headers) {
        return send(method, "http://127.0.0.1:" + port + path, body, headers);
    }

    private static JsonNode json(HttpResponse<String> response) throws Exception {
        return JSON.readTree(response.body());
    }

    /** The last request the stand-in recorded for a host. */
    private static JsonNode lastRecorded(String host) throws Exception {
        // Assumes at least one request has already been recorded for the host.
        JsonNode requests = recorded("hosts/" + host);
        return requests.get(requests.size() - 1);
    }

    @Test
    void validTokenIsRoutedToTheServiceWithTraceAndUserHeaders() throws Exception {
        // HTTP Basic client credentials for the password grant; the access_token field of the
        // answer becomes the bearer token.
        String basic = "Basic " + Base64.getEncoder().encodeToString("delivery-cloud:delivery-cloud-secret".getBytes());
        String token = json(send("POST", OAUTH.url() + "/oauth/token?grant_type=password&username=admin&password=admin123&scope=all",
                null, "Authorization", basic)).path("access_token").asText();
        // The reply must be set before the call so the recorder answers 200 with this body.
        replyHost("demo", "/orders", 200, "{\"orders\":[]}");
        HttpResponse<String> routed = gateway("GET", "/demo/orders?x=1", null, "Authorization", "Bearer " + token);
        assertThat(routed.statusCode()).isEqualTo(200);
        JsonNode headers = lastRecorded("demo").path("headers");
        // The query x=1 is not part of the recorded path, only the route below the service name.
        assertThat(lastRecorded("demo").path("path").asText()).isEqualTo("/hosts/demo/orders");
        // The user name from the token reaches the service as a header, next to the unchanged
        // Authorization header.
        assertThat(headers.path("gw_jwt_un").asText()).isEqualTo("ADMIN");
        assertThat(headers.path("authorization").asText()).isEqualTo("Bearer " + token);
        assertThat(headers.path("gw_address").asText()).isEqualTo("http://127.0.0.1:" + port);
        assertThat(headers.path("cloud_trace_id").asText()).isNotBlank();
    }

    @Test
    void missingOrExpiredTokenAndUnknownServiceAnswerJson() throws Exception {
        // No Authorization header answers JSON code 6031.
        assertThat(json(gateway("GET", "/demo/orders", null)).path("code").asInt()).isEqualTo(6031);
        // Signed with the real key but expired 60000 ms ago, so it answers 6051 instead.
        String expired = Jwts.builder().claim("user_name", "ADMIN").setExpiration(new Date(System.currentTimeMillis() - 60000))
                .signWith(SignatureAlgorithm.RS256, OAuthServerProcess.keyPair().getPrivate()).compact();
        assertThat(json(gateway("GET", "/demo/orders", null, "Authorization", "Bearer " + expired)).path("code").asInt()).isEqualTo(6051);
        // A freshly generated RSA key, not OAUTH's, signs this token, and the gateway answers
        // 6054.
        String foreign = Jwts.builder().claim("user_name", "ADMIN").signWith(SignatureAlgorithm.RS256,
                java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate()).compact();
        assertThat(json(gateway("GET", "/demo/orders", null, "Authorization", "Bearer " + foreign)).path("code").asInt()).isEqualTo(6054);
        // A valid token to an unregistered service yields 503 as the JSON code; the HTTP status is
        // not checked.
        String token = Jwts.builder().claim("user_name", "ADMIN").signWith(SignatureAlgorithm.RS256, OAuthServerProcess.keyPair().getPrivate()).compact();
        assertThat(json(gateway("GET", "/nobody/x", null, "Authorization", "Bearer " + token)).path("code").asInt()).isEqualTo(503);
    }

    @Test
    void ssoRedirectAndCallbackGoThroughTheSsoServer() throws Exception {
        // 303 sends the browser to the SSO authorize page. The Location repeats the state value
        // with its "=" signs percent-encoded.
        HttpResponse<String> redirect = gateway("GET", "/sso/redirect/demo?page=1", null);
        assertThat(redirect.statusCode()).isEqualTo(303);
        assertThat(redirect.headers().firstValue("Location").orElse("")).startsWith(standIn("/hosts/sso/authorize?client_id=delivery-cloud"))
                .contains("response_type=code", "state=ZGVtbw%3D%3D");

        // The callback needs three replies in order: the token exchange, the user info and the
        // target page on "demo".
        replyHost("sso", "/token", 200, "{\"access_token\":\"sso-token\"}");
        replyHost("sso", "/userinfo", 200, "{\"spRoleList\":[\"U1001\"]}");
        replyHost("demo", "/sso/redirectTo", 200, "{}");
        assertThat(gateway("GET", "/sso/callback?code=c1&state=ZGVtbw==", null).statusCode()).isEqualTo(200);
        // The token from the exchange is sent to the SSO server as an access_token query
        // parameter.
        assertThat(lastRecorded("sso").path("query").asText()).contains("access_token=sso-token");
        JsonNode forwarded = lastRecorded("demo");
        assertThat(forwarded.path("path").asText()).isEqualTo("/hosts/demo/sso/redirectTo");
        // The role code from spRoleList reaches the target service as the sso_user_code header.
        assertThat(forwarded.path("headers").path("sso_user_code").asText()).isEqualTo("U1001");

        // A token answer without access_token makes the callback return an HTML page carrying the
        // SSO server's msg.
        replyHost("sso", "/token", 200, "{\"msg\":\"code expired\"}");
        HttpResponse<String> failed = gateway("GET", "/sso/callback?code=c2&state=ZGVtbw==", null);
        assertThat(failed.headers().firstValue("Content-Type").orElse("")).startsWith("text/html");
        assertThat(failed.body()).contains("code expired");
    }

    @Test
    void broadcastPublishReachesTheInstancesActuator() {
        // Without a destination the publish reaches every server, including this gateway, so
        // awaiting its own POST to /actuator/broadcast proves delivery.
        gateway("POST", "/broadcast/publish", "{\"evt\":\"gatewayTest\",\"msg\":\"m1\"}", "Content-Type", "application/json");
        await().until(() -> httpTraceRepository.findAll().stream().anyMatch(trace -> "POST".equals(trace.getRequest().getMethod())
                && trace.getRequest().getUri().getPath().equals("/actuator/broadcast")));
    }

    @Test
    void broadcastPublishToADestinationAnswersAndReachesIt() throws Exception {
        // Hands the received body from the HttpServer's thread to the test thread.
        LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which is then registered under "logistics".
        HttpServer logistics = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        logistics.createContext("/actuator/broadcast", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes()));
            // 204 with length -1 answers with no body.
            exchange.sendResponseHeaders(204, -1);
        });
        logistics.start();
        register("logistics", logistics.getAddress().getPort());
        HttpResponse<String> answer = gateway("POST", "/broadcast/publish/logistics", "{\"evt\":\"gatewayTest\",\"msg\":\"m2\"}",
                "Content-Type", "application/json");
        // The gateway's JSON answer is success (code 200) while the message travels separately to
        // the registered instance.
        assertThat(json(answer).path("code").asInt()).isEqualTo(200);
        JsonNode message = JSON.readTree(received.poll(10, TimeUnit.SECONDS));
        // The received message carries the destination taken from the path.
        assertThat(message.path("destination").asText()).isEqualTo("logistics");
        assertThat(message.path("msg").asText()).isEqualTo("m2");
        logistics.stop(0);
    }
}
