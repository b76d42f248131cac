/*
 * Shared base for the System application tests: every subclass gets the same Spring Boot context
 * in the test profile, a MockMvc, and helpers that send JSON requests and parse replies into
 * Jackson trees. Requests flow through call, which post and get wrap. login, admin, addUser and
 * addRole build on post to sign in or create fixtures and read their ids back through the list
 * endpoints. Subclasses use uniq names so rows from other runs or tests do not collide.
 */
package com.calnelor.delivery.cloud.monomer;

import com.calnelor.delivery.cloud.common.util.UUIDUtils;
import com.calnelor.delivery.cloud.system.DeliveryCloudSystemApplication;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * Shared setup of the System application tests (monolithic mode, MariaDB): one context for all.
 */
@SpringBootTest(classes = DeliveryCloudSystemApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
@ActiveProfiles("test")
abstract class SystemAppTestBase {

    /**
     * One static mapper serves both for writing request bodies and for reading replies.
     */
    protected static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    protected MockMvc mvc;

    /**
     * Appends UUIDUtils.uuid19() to the prefix, so uniq("TX") gives "TX" followed by that value.
     */
    protected static String uniq(String prefix) {
        return prefix + UUIDUtils.uuid19();
    }

    /**
     * Builds an HTTP Basic header from "id:secret" encoded as UTF-8 Base64; for example id "a" and
     * secret "b" give "Basic YTpi".
     */
    protected static String basic(String id, String secret) {
        return "Basic " + Base64.getEncoder().encodeToString((id + ":" + secret).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The Authorization header and JSON body are set only when given, so a null auth sends an
     * anonymous request. An empty reply becomes a null node, whose at() paths then read as missing
     * rather than throwing.
     */
    protected JsonNode call(MockHttpServletRequestBuilder request, String auth, Object body) throws Exception {
        if (auth != null) {
            request.header(HttpHeaders.AUTHORIZATION, auth);
        }
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(body));
        }
        String content = mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return content.isEmpty() ? JSON.nullNode() : JSON.readTree(content);
    }

    protected JsonNode post(String url, String auth, Object body) throws Exception {
        return call(MockMvcRequestBuilders.post(url), auth, body);
    }

    protected JsonNode get(String url, String auth) throws Exception {
        return call(MockMvcRequestBuilders.get(url), auth, null);
    }

    /** "Bearer token", or null when the login is refused. */
    protected String login(String username, String password) throws Exception {
        JsonNode token = post("/signIn", null, Map.of("username", username, "password", password)).at("/data/token");
        // A refused login leaves no textual token at /data/token, so null is returned and callers
        // can assert on it.
        return token.isTextual() ? "Bearer " + token.asText() : null;
    }

    protected String admin() throws Exception {
        return login("admin", "admin123");
    }

    /** Adds a user (password "p1") in the given roles (none: null) and returns its id. */
    protected int addUser(String admin, String userName, Integer... roleIds) throws Exception {
        // Copied into a HashMap because Map.of is immutable and roleIds may need to be added.
        Map<String, Object> user = new HashMap<>(Map.of("userName", userName, "passWord", "p1"));
        if (roleIds.length > 0) {
            user.put("roleIds", roleIds);
        }
        post("/system/user/add", admin, user);
        // The list is searched by the upper-cased name because user names come back in upper case.
        return post("/system/user/list", admin, Map.of("userName", userName.toUpperCase())).at("/data/0/userId").asInt();
    }

    /** Adds a role and returns its id. */
    protected int addRole(String admin, String roleName) throws Exception {
        post("/system/role/add", admin, Map.of("roleName", roleName));
        // The first listed match is returned, which is why callers pass uniq names.
        return post("/system/role/list", admin, Map.of("roleName", roleName)).at("/data/0/roleId").asInt();
    }
}
