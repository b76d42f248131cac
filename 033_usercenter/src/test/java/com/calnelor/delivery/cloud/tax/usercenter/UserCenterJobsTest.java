/*
 * Runs the user centre's SSO, PaaS sync, user list and user add endpoints, and one service call,
 * against the started application. Each test sets the gateway's answer for a named call, posts,
 * then checks the forwarded bodies and the user_center_info rows. User codes come from unique, so
 * rows from different tests never match the same queries. The batch sync finishes in the
 * background, so it is awaited with Awaitility, which fails on timeout.
 */
package com.calnelor.delivery.cloud.tax.usercenter;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.api.service.PaaSUserTokenService;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The User centre's jobs, one test each, through the started application and the stand-in gateway.
 */
class UserCenterJobsTest extends UserCenterTestBase {

    private static final String SYNC = "uc:paas:user:sync";

    @Autowired
    private PaaSUserTokenService paaSUserTokenService;

    /**
     * A PaaS user as the platform answers userAdd/userUpdate.
     */
    private static String paasUser(String userCode, String accountId, String name, int status) {
        // Concatenated without escaping, so codes and names must contain no quotes or backslashes.
        // The same accountId appears at the top level and inside account, and account.username is
        // the user code.
        return "{\"userCode\":\"" + userCode + "\",\"accountId\":\"" + accountId + "\",\"userName\":\"" + name + "\",\"status\":" + status
                + ",\"userEmailAddr\":\"" + userCode + "@example.com\",\"account\":{\"accountId\":\"" + accountId + "\",\"username\":\""
                + userCode + "\",\"email\":\"" + userCode + "@example.com\",\"status\":" + status + "}}";
    }

    private static Map<String, Object> request(String userCode, String name, int status) {
        return Map.of("userCode", userCode, "cnName", name, "email", userCode + "@example.com", "status", status);
    }

    @Test
    void ssoUrlAuthorizeAndTokenComeFromTheOidcService() throws Exception {
        String user = unique("sso");
        // Each SSO endpoint forwards {"username":user} to its OIDC call and returns the gateway's
        // text as data.
        for (String[] call : new String[][] {{"/usercenter/sso/url", "oidcGetUrl"}, {"/usercenter/sso/authorize", "oidcAuthorize"},
                {"/usercenter/sso/token", "accessToken"}}) {
            reply(call[1], 200, call[1] + "-" + user);
            JsonNode result = post(call[0], Map.of("username", user));
            assertThat(result.get("code").asInt()).isEqualTo(200);
            assertThat(result.get("data").asText()).isEqualTo(call[1] + "-" + user);
            assertThat(bodies(call[1])).contains("{\"username\":\"" + user + "\"}");
        }
        // A 502 answer turns into code 500, with the gateway's text inside the message.
        reply("oidcGetUrl", 502, "sso down " + user);
        JsonNode refused = post("/usercenter/sso/url", Map.of("username", user));
        assertThat(refused.get("code").asInt()).isEqualTo(500);
        assertThat(refused.get("message").asText()).contains("sso down " + user);
    }

    @Test
    void paasSyncAddsThenUpdatesTheSameRowAndBatchRunsInTheBackground() throws Exception {
        String code = unique("paas");
        String accountId = "acc-" + code;
        reply("userAdd", 200, paasUser(code, accountId, "First", 1));
        // The first sync of a code calls userAdd. The second sync of the same code calls
        // userUpdate with the stored accountId and updates that row, so one row remains. The row
        // has cnName Second, status 0, the account's username and process_status "1".
        assertThat(post("/usercenter/paas/syncUser", request(code, "First", 1), SYNC).get("code").asInt()).isEqualTo(200);
        reply("userUpdate", 200, paasUser(code, accountId, "Second", 0));
        assertThat(post("/usercenter/paas/syncUser", request(code, "Second", 0), SYNC).get("code").asInt()).isEqualTo(200);
        assertThat(bodies("userUpdate")).contains("\"accountId\":\"" + accountId + "\"");
        assertThat(count("select count(*) from user_center_info where user_code = ? and account_id = ? and cn_name = 'Second'"
                + " and status = 0 and username = ? and process_status = '1'", code, accountId, code)).isEqualTo(1);
        assertThat(count("select count(*) from user_center_info where user_code = ?", code)).isEqualTo(1);

        String a = unique("batchA");
        String b = unique("batchB");
        reply("userAdd", 200, paasUser(a, "acc-" + a, "A", 1));
        reply("userAdd", 200, paasUser(b, "acc-" + b, "B", 1));
        // The test expects the reply message to end with "&2" for this two-user batch. The rows
        // are written later, hence the await.
        JsonNode batch = post("/usercenter/paas/batchSyncUser", List.of(request(a, "A", 1), request(b, "B", 1)), SYNC);
        assertThat(batch.get("message").asText()).endsWith("&2");
        // Matching on the acc-batch prefix holds whichever of the two queued userAdd answers each
        // user receives.
        await().until(() -> count("select count(*) from user_center_info where user_code in (?, ?) and account_id like 'acc-batch%'", a, b) == 2);
    }

    @Test
    void paasSyncRefusesAnEmailHeldByAnotherUser() throws Exception {
        String code = unique("held");
        reply("userAdd", 200, paasUser(code, "acc-" + code, "Held", 1));
        post("/usercenter/paas/syncUser", request(code, "Held", 1), SYNC);
        String other = unique("other");
        // A second user with the first user's email is refused, and the message names the holder.
        // No userAdd body for that user is sent.
        JsonNode refused = post("/usercenter/paas/syncUser", Map.of("userCode", other, "email", code + "@example.com", "status", 1), SYNC);
        assertThat(refused.get("message").asText()).isEqualTo("邮箱存在多个账号=>" + code);
        assertThat(bodies("userAdd")).doesNotContain(other);
    }

    @Test
    void userListFiltersAndOrders() throws Exception {
        String code = unique("list");
        // Both rows share one user code. The row inserted second ("two") is expected first in the
        // list.
        jdbcTemplate.update("insert into user_center_info (user_code, cn_name) values (?, 'one'), (?, 'two')", code, code);
        JsonNode page = post("/usercenter/user/list", Map.of("userCode", code));
        assertThat(page.get("count").asInt()).isEqualTo(2);
        assertThat(page.get("data").get(0).get("cnName").asText()).isEqualTo("two");
    }

    @Test
    void userAddCallsAddThenUpdateOnTheSameRowAndStoresNothingWhenRefused() throws Exception {
        String code = unique("user");
        String accountId = "acc-" + code;
        reply("userAdd", 200, "{\"accountId\":\"" + accountId + "\",\"status\":1}");
        JsonNode added = post("/usercenter/user/add", Map.of("userCode", code, "cnName", "First", "password", "pw-" + code, "status", 1));
        assertThat(added.get("code").asInt()).isEqualTo(200);
        // The password is forwarded to userAdd.
        assertThat(bodies("userAdd")).contains("\"password\":\"pw-" + code + "\"");
        reply("userUpdate", 200, "{\"accountId\":\"" + accountId + "\",\"status\":0}");
        post("/usercenter/user/add", Map.of("userCode", code, "cnName", "Second", "accountId", accountId, "status", 0));
        assertThat(bodies("userUpdate")).contains("\"accountId\":\"" + accountId + "\"");
        // The stored row holds no password after the update.
        assertThat(count("select count(*) from user_center_info where user_code = ? and account_id = ? and cn_name = 'Second'"
                + " and status = 0 and password is null and process_status = '1'", code, accountId)).isEqualTo(1);
        assertThat(count("select count(*) from user_center_info where user_code = ?", code)).isEqualTo(1);

        String refusedCode = unique("refused");
        // A 400 from userAdd becomes code 500, with the gateway's text as data, and no row is
        // stored.
        reply("userAdd", 400, "no account for " + refusedCode);
        JsonNode refused = post("/usercenter/user/add", Map.of("userCode", refusedCode, "status", 1));
        assertThat(refused.get("code").asInt()).isEqualTo(500);
        assertThat(refused.get("data").asText()).isEqualTo("no account for " + refusedCode);
        assertThat(count("select count(*) from user_center_info where user_code = ?", refusedCode)).isZero();
    }

    @Test
    void purchaserAndImagingSsoTokenComesFromThisApplication() throws Exception {
        String user = unique("token");
        reply("oidcAuthorize", 200, "tok-" + user);
        // called by name without a caller's token: the application's client credentials are exchanged at the auth centre
        replyHost("oauth", "/oauth/token", 200, "{\"access_token\":\"" + token().substring("Bearer ".length()) + "\"}");
        // The service is called directly, with no request token. Its data is the oidcAuthorize
        // answer, and the user name is forwarded as the body.
        ViewResult<?> token = paaSUserTokenService.getPaaSUserToken(user);
        assertThat(token.isOk()).isTrue();
        assertThat(token.getData()).isEqualTo("tok-" + user);
        assertThat(bodies("oidcAuthorize")).contains("{\"username\":\"" + user + "\"}");
    }
}
