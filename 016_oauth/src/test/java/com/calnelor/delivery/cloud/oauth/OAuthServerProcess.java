package com.calnelor.delivery.cloud.oauth;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.List;

/**
 * The test keystore of the JWT key pair (made with keytool in target/) and the OAuth server started
 * from its executable jar as a process of its own, registered at the given Nacos stand-in. Shared
 * with the tests of the other microservice applications (test-jar).
 */
public final class OAuthServerProcess {

    public static final String KEYSTORE = "target/oauth-test.jks";

    public static final String ALIAS = "jwt";

    public static final String SECRET = "test-secret";

    private final Process process;

    private final String url;

    private OAuthServerProcess(Process process, String url) {
        this.process = process;
        this.url = url;
    }

    /** The delivery.cloud.jwt.ca settings of the test keystore, made when absent. */
    public static String[] keystoreSettings() throws IOException, InterruptedException {
        if (!new File(KEYSTORE).exists()) {
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            new ProcessBuilder(keytool, "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-storetype", "JKS",
                    "-keystore", KEYSTORE, "-storepass", SECRET, "-keypass", SECRET, "-dname", "CN=delivery-cloud-test",
                    "-validity", "3650").inheritIO().start().waitFor();
        }
        String ca = "--delivery.cloud.jwt.ca.";
        return new String[] {ca + "key-pair-path=" + KEYSTORE, ca + "key-pair-alias=" + ALIAS,
                ca + "key-pair-secret=" + SECRET, ca + "key-pair-store-secret=" + SECRET};
    }

    public static KeyPair keyPair() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, SECRET.toCharArray());
        }
        return new KeyPair(keyStore.getCertificate(ALIAS).getPublicKey(), (PrivateKey) keyStore.getKey(ALIAS, SECRET.toCharArray()));
    }

    /**
     * Starts ../016_oauth/target/016_oauth-*.jar on a free port against the given database and
     * waits until it is registered as "oauth" at the Nacos stand-in.
     */
    public static OAuthServerProcess start(int nacosPort, String database) throws Exception {
        List<String> command = new java.util.ArrayList<>(List.of(ProcessHandle.current().info().command().orElse("java"),
                "--add-opens", "java.base/java.lang=ALL-UNNAMED", "--add-opens", "java.base/java.net=ALL-UNNAMED",
                "-DNACOS_ADDR=127.0.0.1:" + nacosPort, "-jar", "../016_oauth/target/016_oauth-1.0.0-SNAPSHOT.jar",
                "--server.port=0", "--spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/" + database + "?createDatabaseIfNotExist=true"));
        command.addAll(List.of(keystoreSettings()));
        Process process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(new File("target/oauth-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        HttpClient http = HttpClient.newHttpClient();
        HttpRequest list = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + nacosPort
                + "/nacos/v1/ns/instance/list?serviceName=oauth")).build();
        for (int i = 0; i < 240 && process.isAlive(); i++) {
            JsonNode hosts = new ObjectMapper().readTree(http.send(list, HttpResponse.BodyHandlers.ofString()).body()).path("hosts");
            if (hosts.size() > 0) {
                return new OAuthServerProcess(process, "http://" + hosts.get(0).path("ip").asText() + ":" + hosts.get(0).path("port").asInt());
            }
            Thread.sleep(500);
        }
        process.destroy();
        throw new IllegalStateException("the OAuth server did not start, see target/oauth-server.log");
    }

    /** http://ip:port of the started server. */
    public String url() {
        return url;
    }

    public void stop() {
        process.destroy();
    }
}
