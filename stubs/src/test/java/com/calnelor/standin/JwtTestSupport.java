// Test support, no stand-in (test-jar of stubs for the tests of the applications with 021_security):
// the auth centre "oauth" as the stand-in's host recorder, serving the token key; RS256 test tokens.
package com.calnelor.standin;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Date;
import java.util.List;

/**
 * The base of a module's tests whose application checks the auth centre's tokens: loading the test
 * class registers "oauth" at the Nacos API and queues its token key (the public key of the pair).
 */
public abstract class JwtTestSupport extends StandInTestSupport {

    /** The auth centre's key pair: its public key is served as the token key, tokens are signed with the private one. */
    private static final KeyPair KEYS;

    static {
        try {
            KEYS = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        register("oauth", STAND_IN.getPort());
        replyHost("oauth", "/oauth/token_key", 200, "{\"value\":\"" + Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded()) + "\"}");
    }

    /** A bearer token of the auth centre for a user holding the given permissions. */
    public static String token(String... perms) {
        return "Bearer " + Jwts.builder().claim("user_name", "tester").claim("authorities", List.of(perms))
                .setExpiration(new Date(System.currentTimeMillis() + 600_000)).signWith(SignatureAlgorithm.RS256, KEYS.getPrivate()).compact();
    }
}
