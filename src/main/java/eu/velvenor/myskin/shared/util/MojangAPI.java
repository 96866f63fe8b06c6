/*
 * Looks up a Minecraft account over HTTP. getUUID turns a name into a dashed UUID through the
 * profile address, and getSkinProperty turns that UUID into the signed "textures" property through
 * the session address. Both read JSON through get, which maps HTTP and parse failures to a
 * MojangAPIException with a reason. The two address fields are public and static, so a caller can
 * point them at another server before any lookup.
 */
package eu.velvenor.myskin.shared.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import eu.velvenor.myskin.shared.SkinProperty;
import eu.velvenor.myskin.shared.util.MojangAPIException.Reason;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Mojang's profile lookup (name to UUID) and session server (UUID to the signed textures).
 */
public class MojangAPI {

	/**
	 * The two addresses, set by the system properties myskin.profileurl and myskin.sessionurl.
	 */
	public static String PROFILE_URL = System.getProperty("myskin.profileurl", "https://api.mojang.com/users/profiles/minecraft/");
	public static String SESSION_URL = System.getProperty("myskin.sessionurl", "https://sessionserver.mojang.com/session/minecraft/profile/");

	public static UUID getUUID(String name) throws MojangAPIException {
		String id = get(PROFILE_URL + name).get("id").getAsString();
		// The answer's id is 32 hex digits without dashes, which UUID.fromString does not accept;
		// the regex regroups them 8-4-4-4-12, e.g. 875b8cc8ce414dee... becomes
		// 875b8cc8-ce41-4dee-....
		return UUID.fromString(id.replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5"));
	}

	public static SkinProperty getSkinProperty(UUID uuid) throws MojangAPIException {
		// The session server takes the id without dashes, and unsigned=false asks it to include
		// the signature that SkinProperty carries.
		JsonObject profile = get(SESSION_URL + uuid.toString().replace("-", "") + "?unsigned=false");
		for(JsonElement element : profile.getAsJsonArray("properties")) {
			JsonObject prop = element.getAsJsonObject();
			if(prop.get("name").getAsString().equals("textures")) {
				return new SkinProperty(prop.get("value").getAsString(), prop.get("signature").getAsString());
			}
		}
		// Reached when none of the profile's properties is named "textures".
		throw new MojangAPIException(Reason.UNKNOWN);
	}

	/**
	 * The text between the first begin marker and the end marker after it; null when either is missing.
	 */
	public static String advancedSubstr(String text, String begin, String end) {
		int from = text.indexOf(begin);
		// The end marker is searched only after the begin marker, so an earlier copy of it is
		// skipped; e.g. "]a[b]c" with "[" and "]" gives from 2, to 4 and the result "b".
		int to = from < 0 ? -1 : text.indexOf(end, from + begin.length());
		return to < 0 ? null : text.substring(from + begin.length(), to);
	}

	private static JsonObject get(String address) throws MojangAPIException {
		int code;
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(address).openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			// getResponseCode sends the request; an unreachable host or a timeout throws
			// IOException, which the outer catch reports as SERVER_UNAVAILABLE.
			code = con.getResponseCode();
			if(code == 200) {
				try(Reader in = new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8)) {
					// A runtime error from parsing, or a body that is not a JSON object, becomes
					// UNKNOWN; an IOException while reading still reaches the outer catch as
					// SERVER_UNAVAILABLE.
					return new JsonParser().parse(in).getAsJsonObject();
				} catch(RuntimeException e) {
					throw new MojangAPIException(Reason.UNKNOWN);
				}
			}
			con.disconnect();
		} catch(IOException e) {
			throw new MojangAPIException(Reason.SERVER_UNAVAILABLE);
		}
		// 204 and 404 mean no premium account has that name or UUID; 429 means too many requests.
		if(code == 204 || code == 404) throw new MojangAPIException(Reason.NOT_PREMIUM);
		throw new MojangAPIException(code == 429 ? Reason.RATE_LIMITED : Reason.UNKNOWN);
	}
}
