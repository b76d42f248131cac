/*
 * Boots the OAuth application in-process against a test database and drives its endpoints through
 * MockMvc as the delivery-cloud client. The static block puts the keystore settings into system
 * properties, so the server signs with the key pair that claims later loads from the keystore file
 * to verify each access token. token posts form parameters to /oauth/token and returns the JSON
 * reply with the HTTP status added, so the failure cases can check either the status or the error.
 */
package com.calnelor.delivery.cloud.oauth;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.delivery.cloud.common.util.KeySpecUtils;
import com.calnelor.standin.StandInTestSupport;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;

import java.security.PublicKey;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The OAuth server's job: JWTs from /oauth/token signed with the keystore's key pair, carrying the
 * user info; /oauth/token_key and /oauth/check_token; bad credentials refused.
 */
@SpringBootTest(classes = DeliveryCloudOAuthApplication.class,
        properties = "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/delivery_cloud_oauth_test?createDatabaseIfNotExist=true")
@AutoConfigureMockMvc
class OAuthServerTest extends StandInTestSupport {

    static {
        try {
            for (String setting : OAuthServerProcess.keystoreSettings()) {
                // Each setting looks like --delivery.cloud.jwt.ca.key-pair-alias=jwt: substring(2)
                // drops the leading dashes, and the split limit of 2 keeps any later '=' inside
                // the value, giving key delivery.cloud.jwt.ca.key-pair-alias and value jwt.
                String[] pair = setting.substring(2).split("=", 2);
                System.setProperty(pair[0], pair[1]);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Autowired
    private MockMvc mvc;

    private MvcResult call(MockHttpServletRequestBuilder request, String secret) throws Exception {
        return mvc.perform(request.with(r -> {
            // HTTP Basic client authentication with 'delivery-cloud:' plus the given secret,
            // Base64-encoded, so a wrong secret tests client rejection.
            r.addHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString(("delivery-cloud:" + secret).getBytes()));
            return r;
        })).andReturn();
    }

    private JsonNode token(String secret, String... params) throws Exception {
        MockHttpServletRequestBuilder request = MockMvcRequestBuilders.post("/oauth/token");
        // params come in name, value pairs, so their count must be even.
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        MvcResult result = call(request, secret);
        String body = result.getResponse().getContentAsString();
        // An empty body is parsed as {} so that the status field can still be added.
        return ((ObjectNode) JSON.readTree(body.isEmpty() ? "{}" : body)).put("status", result.getResponse().getStatus());
    }

    private static Claims claims(JsonNode token) throws Exception {
        PublicKey key = OAuthServerProcess.keyPair().getPublic();
        // Parsing throws unless the token was signed with the keystore's private key, so reaching
        // the claims proves the signature.
        return Jwts.parser().setSigningKey(key).parseClaimsJws(token.path("access_token").asText()).getBody();
    }

    @Test
    void grantsIssueSignedJwtsWithTheUserInfo() throws Exception {
        JsonNode login = token("delivery-cloud-secret", "grant_type", "password", "username", "admin", "password", "admin123", "scope", "all");
        Claims claims = claims(login);
        // The user logged in as admin comes back as ADMIN in user_name.
        assertThat(claims.get("user_name")).isEqualTo("ADMIN");
        assertThat(claims.get("authorities").toString()).contains("all");
        assertThat(claims.get("additionalInfo").toString()).contains("userName=ADMIN", "roles=[1]");
        assertThat(login.path("additionalInfo").path("userId").asText()).isEqualTo("1");

        JsonNode refreshed = token("delivery-cloud-secret", "grant_type", "refresh_token", "refresh_token", login.path("refresh_token").asText());
        assertThat(claims(refreshed).get("additionalInfo").toString()).contains("userName=ADMIN");
        assertThat(claims(token("delivery-cloud-secret", "grant_type", "client_credentials")).get("client_id")).isEqualTo("delivery-cloud");

        String tokenKey = call(MockMvcRequestBuilders.get("/oauth/token_key"), "delivery-cloud-secret").getResponse().getContentAsString();
        // The published key value must decode to the very public key held in the keystore.
        assertThat(KeySpecUtils.toPublicKey(JSON.readTree(tokenKey).path("value").asText())).isEqualTo(OAuthServerProcess.keyPair().getPublic());
        String checked = call(MockMvcRequestBuilders.post("/oauth/check_token").param("token", login.path("access_token").asText()),
                "delivery-cloud-secret").getResponse().getContentAsString();
        assertThat(JSON.readTree(checked).path("user_name").asText()).isEqualTo("ADMIN");
    }

    @Test
    void badPasswordOrClientSecretIsRefused() throws Exception {
        JsonNode badPassword = token("delivery-cloud-secret", "grant_type", "password", "username", "admin", "password", "wrong", "scope", "all");
        // A wrong user password is reported as a grant error in the JSON body, while a wrong
        // client secret fails client authentication with HTTP 401.
        assertThat(badPassword.path("error").asText()).isEqualTo("invalid_grant");
        assertThat(token("wrong", "grant_type", "client_credentials").path("status").asInt()).isEqualTo(401);
    }
}
