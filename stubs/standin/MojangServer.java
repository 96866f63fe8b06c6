/*
 * Serves both lookups on a free loopback port, from one map keyed by lowercased name and one keyed
 * by id.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Mojang's web API: the profile lookup (name to id) and the session server (id to
 * the signed "textures" property), answered on 127.0.0.1 from the accounts in stubs/accounts.txt.
 * A name or id it does not know gets 204 No Content, as Mojang answers for a non-premium name.
 */
public class MojangServer {

	private final Map<String, String[]> byName = new HashMap<>();
	private final Map<String, String[]> byId = new HashMap<>();
	private final PrivateKey key;
	private final HttpServer server;

	public MojangServer(File accounts) throws Exception {
		for(String line : Files.readAllLines(accounts.toPath())) {
			String[] account = line.split(" ");
			if(line.startsWith("#") || account.length != 3) continue;
			byName.put(account[0].toLowerCase(), account);
			byId.put(account[1], account);
		}
		// Signatures use an RSA key made at each start, so they do not verify against Mojang's
		// public key, as real ones do.
		key = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/users/profiles/minecraft/", ex -> answer(ex, byName.get(last(ex).toLowerCase()), false));
		server.createContext("/session/minecraft/profile/", ex -> answer(ex, byId.get(last(ex)), true));
		server.start();
	}

	public String profileUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/users/profiles/minecraft/";
	}

	public String sessionUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/session/minecraft/profile/";
	}

	public void stop() {
		server.stop(0);
	}

	private static String last(HttpExchange ex) {
		String path = ex.getRequestURI().getPath();
		return path.substring(path.lastIndexOf('/') + 1);
	}

	private void answer(HttpExchange ex, String[] account, boolean session) throws IOException {
		if(account == null) {
			ex.sendResponseHeaders(204, -1);
			ex.close();
			return;
		}
		String json = "{\"id\":\"" + account[1] + "\",\"name\":\"" + account[0] + "\"";
		if(session) {
			String textures = "{\n  \"timestamp\" : " + System.currentTimeMillis() + ",\n  \"profileId\" : \"" + account[1]
					+ "\",\n  \"profileName\" : \"" + account[0] + "\",\n  \"signatureRequired\" : true,\n  \"textures\" : {\n    \"SKIN\" : {\n      \"url\" : \""
					+ account[2] + "\"\n    }\n  }\n}";
			String value = Base64.getEncoder().encodeToString(textures.getBytes(StandardCharsets.UTF_8));
			json += ",\"properties\":[{\"name\":\"textures\",\"value\":\"" + value + "\",\"signature\":\"" + sign(value) + "\"}]";
		}
		byte[] body = (json + "}").getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, body.length);
		try(OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private String sign(String value) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			signature.update(value.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch(Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
