/*
 * Stand-in: the reader SDK's licence / identity server (POST /api/sdk/v2/auth over HTTPS). A
 * licence server is not rebuilt: this one always refuses. It answers every auth request with
 * result 1 ("认证失败(1)" in the SDK) and a MESSAGE, encrypted the way the SDK expects
 * (3DES-CBC, Base64) under the SDK's auth key, which this code does not hold (zeroed).
 *
 * It serves HTTPS on localhost with the self-signed certificate in auth-server.p12 and makes the
 * JVM's HttpsURLConnection trust that certificate. Point the SDK at it with the system property
 * dalvator.auth.host=localhost:PORT, set before the SDK's ApiAuthenticator is first used.
 */
package authserver;

import com.renletro.crypto.DesCipher;
import com.renletro.nfc.Reader;
import com.renletro.util.HexUtil;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public class AuthServer {
    private static final char[] PASSWORD = "authserver".toCharArray();

    private final HttpsServer server;

    private AuthServer(HttpsServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        AuthServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("auth server (always refuses) on https://localhost:" + s.port() + "/api/sdk/v2/auth");
    }

    public static AuthServer start(int port) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = AuthServer.class.getResourceAsStream("auth-server.p12")) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.createContext("/api/sdk/v2/auth", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String reply;
            try {
                JSONObject refusal = new JSONObject().put("result", 1).put("MESSAGE", "licence refused");
                byte[] key = new Reader().getAuthServerKey();
                reply = DesCipher.encrypt(refusal.toString(), HexUtil.bytesToHex(key, 0, 0, key.length));
            } catch (Exception e) {
                reply = "";
            }
            byte[] body = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return new AuthServer(server);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
