/*
 * Starts the admin application on a random port after seeding two cache configs in Nacos,
 * launching the OAuth server process and registering the STAND_IN server in Nacos as a persistent
 * instance named demo, whose actuator path points under its recorder. Tests read the admin's
 * /applications list with Basic credentials to watch statuses, script demo's health replies with
 * replyHost so the monitor sees UP and then DOWN, and inspect the requests recorded for the
 * dingtalk and demo hosts. The 1-second monitor interval, status lifetime and discovery watch
 * delay are what let status changes show within the await limits.
 */
package com.calnelor.delivery.cloud.sba;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.calnelor.delivery.cloud.oauth.OAuthServerProcess;
import com.calnelor.standin.StandInTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import io.jsonwebtoken.Jwts;

import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.web.client.RestTemplate;

/**
 * The admin server's job and the client-credentials exchange, through the started admin server, the
 * OAuth server process and the stand-in (Nacos; "demo" is its recorder, as is the DingTalk robot).
 */
@SpringBootTest(classes = DeliveryCloudAdminApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"spring.boot.admin.monitor.status-interval=1s", "spring.boot.admin.monitor.status-lifetime=1s",
                "spring.cloud.nacos.discovery.watch-delay=1000"})
class AdminServerTest extends StandInTestSupport {

    // HTTP Basic header for the client known to the OAuth server, used both to log in to the admin
    // UI and for its /applications API.
    private static final String BASIC = "Basic " + Base64.getEncoder().encodeToString("delivery-cloud:delivery-cloud-secret".getBytes());

    static {
        // the dict and role caches the System application publishes (their health is DOWN while empty)
        publishConfig("dict.properties", "delivery.cloud.cache.dict.items.SBA_TEST[0].code=c1");
        // Role 9 is given sba:view so that, like the dict cache above, the roles cache is not
        // empty and does not report DOWN.
        publishConfig("roles.properties", "delivery.cloud.cache.roles.perms.9[0]=sba:view");
        // Started in the static block, before the Spring context, because the first test waits for
        // an app named oauth to turn UP and the last needs the client-credentials exchange.
        try {
            OAuthServerProcess.start(STAND_IN.getNacosPort(), "delivery_cloud_admin_test");
        } catch (Exception e) {
            // A static initializer cannot throw checked exceptions, so the failure is wrapped; the
            // class then fails to load and no test runs.
            throw new IllegalStateException(e);
        }
        // the stand-in as the registered app "demo" (actuator under its recorder), persistent (healthy without beats)
        http("POST", nacos("/nacos/v1/ns/instance?ephemeral=false&serviceName=demo&ip=127.0.0.1&port=" + STAND_IN.getPort()
                + "&metadata=%7B%22management.context-path%22%3A%22%2Fhosts%2Fdemo%2Factuator%22%7D"), null);
    }

    // The port the embedded server actually bound, needed because the test runs on a random port.
    @LocalServerPort
    private int port;

    // The application's RestTemplate; the last test calls it with the service name demo in place
    // of an address and checks which Authorization header arrives.
    @Autowired
    private RestTemplate restTemplate;

    // Every path goes under the /admin context path; headers are passed as name/value pairs in
    // order.
    private HttpResponse<String> admin(String path, String... headers) {
        return send("GET", "http://127.0.0.1:" + port + "/admin" + path, null, headers);
    }

    /** Status of each registered application, by name. */
    private JsonNode applications() throws Exception {
        // Folds the JSON array into an object of name to status, e.g.
        // [{"name":"demo","status":"UP"}] becomes {"demo":"UP"}; if two entries share a name, the
        // later one wins.
        JsonNode status = JSON.createObjectNode();
        // Accept is set to JSON so the body is the array that readTree parses.
        for (JsonNode app : JSON.readTree(admin("/applications", "Authorization", BASIC, "Accept", "application/json").body())) {
            ((com.fasterxml.jackson.databind.node.ObjectNode) status).put(app.path("name").asText(), app.path("status").asText());
        }
        return status;
    }

    @Test
    void uiListsTheDiscoveredAppsBehindTheLogin() throws Exception {
        // Without credentials the API must answer 401.
        assertThat(admin("/applications").statusCode()).isEqualTo(401);
        // Up to 60 s for the OAuth process to be discovered and reported UP.
        await().atMost(Duration.ofSeconds(60)).until(() -> "UP".equals(applications().path("oauth").asText()));
        assertThat(applications().has("admin")).isTrue();
        HttpResponse<String> ui = admin("/", "Authorization", BASIC);
        assertThat(ui.statusCode()).isEqualTo(200);
        assertThat(ui.body()).contains("<title>Spring Boot Admin</title>");
    }

    @Test
    void dingTalkNotifierPostsAnAlertWhenAnAppGoesDown() throws Exception {
        // The UP reply is scripted several times so that successive health polls of demo see UP
        // before the status is awaited.
        for (int i = 0; i < 5; i++) {
            replyHost("demo", "/actuator/health", 200, "{\"status\":\"UP\"}");
        }
        await().atMost(Duration.ofSeconds(60)).until(() -> "UP".equals(applications().path("demo").asText()));
        // Counting first means only alerts sent after this point can satisfy the wait below.
        int before = recorded("hosts/dingtalk").size();
        for (int i = 0; i < 3; i++) {
            replyHost("demo", "/actuator/health", 503, "{\"status\":\"DOWN\"}");
        }
        // Waits for a new robot request and for some recorded request to mention DOWN.
        await().atMost(Duration.ofSeconds(30)).until(() -> recorded("hosts/dingtalk").size() > before
                && recorded("hosts/dingtalk").toString().contains("DOWN"));
        // Every recorded alert that mentions DOWN, not only the new one, must be a markdown
        // message naming demo.
        for (JsonNode request : recorded("hosts/dingtalk")) {
            JsonNode alert = JSON.readTree(request.path("body").asText());
            if (alert.path("markdown").path("text").asText().contains("DOWN")) {
                assertThat(alert.path("msgtype").asText()).isEqualTo("markdown");
                assertThat(alert.path("markdown").path("text").asText()).contains("demo");
            }
        }
    }

    @Test
    void clientCredentialsAreExchangedAndTheTokenAddedToOutgoingCalls() throws Exception {
        assertThat(admin("/applications", "Authorization", BASIC).statusCode()).isEqualTo(200);
        replyHost("demo", "/echo", 200, "echo");
        restTemplate.getForObject("http://demo/hosts/demo/echo", String.class);
        // Stays empty if no /echo request was recorded, so the startsWith check below then fails.
        String authorization = "";
        // The last recorded request ending in /echo wins, so its authorization header is the one
        // checked.
        for (JsonNode request : recorded("hosts/demo")) {
            authorization = request.path("path").asText().endsWith("/echo") ? request.path("headers").path("authorization").asText() : authorization;
        }
        assertThat(authorization).startsWith("Bearer ");
        // substring(7) drops "Bearer "; parsing verifies the JWT against the OAuth process's
        // public key, and client_id must be delivery-cloud, showing that the token came from the
        // client-credentials exchange.
        assertThat(Jwts.parser().setSigningKey(OAuthServerProcess.keyPair().getPublic())
                .parseClaimsJws(authorization.substring(7)).getBody().get("client_id")).isEqualTo("delivery-cloud");
    }
}
