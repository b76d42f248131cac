package com.calnelor.delivery.cloud.gateway;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.calnelor.delivery.cloud.oauth.OAuthServerProcess;
import com.calnelor.standin.StandIn;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.Executors;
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
class GatewayTest {

    private static final ObjectMapper JSON = new ObjectMapper();

    private static final HttpClient HTTP = HttpClient.newHttpClient();

    private static final StandIn STAND_IN;

    private static final OAuthServerProcess OAUTH;

    static {
        try {
            STAND_IN = StandIn.start(0, 0);
            System.setProperty("NACOS_ADDR", "127.0.0.1:" + STAND_IN.getNacosPort());
            System.setProperty("STANDIN_ADDR", standIn(""));
            OAUTH = OAuthServerProcess.start(STAND_IN.getNacosPort(), "delivery_cloud_gateway_test");
            // the stand-in as the registered service "demo", kept healthy with beats
            String demo = "serviceName=demo&ip=127.0.0.1&port=" + STAND_IN.getPort();
            send("POST", "http://127.0.0.1:" + STAND_IN.getNacosPort() + "/nacos/v1/ns/instance?" + demo, null);
            Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(() -> send("PUT",
                    "http://127.0.0.1:" + STAND_IN.getNacosPort() + "/nacos/v1/ns/instance/beat?" + demo, null), 5, 5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @LocalServerPort
    private int port;

    @Autowired
    private HttpTraceRepository httpTraceRepository;

    private static String standIn(String path) {
        return "http://127.0.0.1:" + STAND_IN.getPort() + path;
    }

    private static HttpResponse<String> send(String method, String url, String body, String... headers) {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (headers.length > 0) {
            request.headers(headers);
        }
        try {
            return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private HttpResponse<String> gateway(String method, String path, String body, String... headers) {
        return send(method, "http://127.0.0.1:" + port + path, body, headers);
    }

    private static JsonNode json(HttpResponse<String> response) throws Exception {
        return JSON.readTree(response.body());
    }

    /** The last request the stand-in recorded for a host. */
    private static JsonNode recorded(String host) throws Exception {
        JsonNode requests = json(send("GET", standIn("/admin/hosts/" + host + "/requests"), null));
        return requests.get(requests.size() - 1);
    }

    @Test
    void validTokenIsRoutedToTheServiceWithTraceAndUserHeaders() throws Exception {
        String basic = "Basic " + Base64.getEncoder().encodeToString("delivery-cloud:delivery-cloud-secret".getBytes());
        String token = json(send("POST", OAUTH.url() + "/oauth/token?grant_type=password&username=admin&password=admin123&scope=all",
                null, "Authorization", basic)).path("access_token").asText();
        HttpResponse<String> routed = gateway("GET", "/demo/orders?x=1", null, "Authorization", "Bearer " + token);
        assertThat(routed.statusCode()).isEqualTo(200);
        JsonNode headers = recorded("demo").path("headers");
        assertThat(recorded("demo").path("path").asText()).isEqualTo("/hosts/demo/orders");
        assertThat(headers.path("gw_jwt_un").asText()).isEqualTo("ADMIN");
        assertThat(headers.path("authorization").asText()).isEqualTo("Bearer " + token);
        assertThat(headers.path("gw_address").asText()).isEqualTo("http://127.0.0.1:" + port);
        assertThat(headers.path("cloud_trace_id").asText()).isNotBlank();
    }

    @Test
    void missingOrExpiredTokenAndUnknownServiceAnswerJson() throws Exception {
        assertThat(json(gateway("GET", "/demo/orders", null)).path("code").asInt()).isEqualTo(6031);
        String expired = Jwts.builder().claim("user_name", "ADMIN").setExpiration(new Date(System.currentTimeMillis() - 60000))
                .signWith(SignatureAlgorithm.RS256, OAuthServerProcess.keyPair().getPrivate()).compact();
        assertThat(json(gateway("GET", "/demo/orders", null, "Authorization", "Bearer " + expired)).path("code").asInt()).isEqualTo(6051);
        String foreign = Jwts.builder().claim("user_name", "ADMIN").signWith(SignatureAlgorithm.RS256,
                java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate()).compact();
        assertThat(json(gateway("GET", "/demo/orders", null, "Authorization", "Bearer " + foreign)).path("code").asInt()).isEqualTo(6054);
        String token = Jwts.builder().claim("user_name", "ADMIN").signWith(SignatureAlgorithm.RS256, OAuthServerProcess.keyPair().getPrivate()).compact();
        assertThat(json(gateway("GET", "/nobody/x", null, "Authorization", "Bearer " + token)).path("code").asInt()).isEqualTo(503);
    }

    @Test
    void ssoRedirectAndCallbackGoThroughTheSsoServer() throws Exception {
        HttpResponse<String> redirect = gateway("GET", "/sso/redirect/demo?page=1", null);
        assertThat(redirect.statusCode()).isEqualTo(303);
        assertThat(redirect.headers().firstValue("Location").orElse("")).startsWith(standIn("/hosts/sso/authorize?client_id=delivery-cloud"))
                .contains("response_type=code", "state=ZGVtbw%3D%3D");

        send("POST", standIn("/admin/hosts/sso/replies?path=/token"), "{\"access_token\":\"sso-token\"}");
        send("POST", standIn("/admin/hosts/sso/replies?path=/userinfo"), "{\"spRoleList\":[\"U1001\"]}");
        assertThat(gateway("GET", "/sso/callback?code=c1&state=ZGVtbw==", null).statusCode()).isEqualTo(200);
        assertThat(recorded("sso").path("query").asText()).contains("access_token=sso-token");
        JsonNode forwarded = recorded("demo");
        assertThat(forwarded.path("path").asText()).isEqualTo("/hosts/demo/sso/redirectTo");
        assertThat(forwarded.path("headers").path("sso_user_code").asText()).isEqualTo("U1001");

        send("POST", standIn("/admin/hosts/sso/replies?path=/token"), "{\"msg\":\"code expired\"}");
        HttpResponse<String> failed = gateway("GET", "/sso/callback?code=c2&state=ZGVtbw==", null);
        assertThat(failed.headers().firstValue("Content-Type").orElse("")).startsWith("text/html");
        assertThat(failed.body()).contains("code expired");
    }

    @Test
    void broadcastPublishReachesTheInstancesActuator() {
        gateway("POST", "/broadcast/publish", "{\"evt\":\"gatewayTest\",\"msg\":\"m1\"}", "Content-Type", "application/json");
        await().until(() -> httpTraceRepository.findAll().stream().anyMatch(trace -> "POST".equals(trace.getRequest().getMethod())
                && trace.getRequest().getUri().getPath().equals("/actuator/broadcast")));
    }
}
