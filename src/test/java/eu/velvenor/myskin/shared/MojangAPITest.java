package eu.velvenor.myskin.shared;

import static org.junit.jupiter.api.Assertions.*;

import eu.velvenor.myskin.shared.util.MojangAPI;
import eu.velvenor.myskin.shared.util.MojangAPIException;
import eu.velvenor.myskin.shared.util.MojangAPIException.Reason;
import java.io.File;
import java.util.Base64;
import java.util.UUID;
import org.junit.jupiter.api.Test;
import standin.MojangServer;

class MojangAPITest {

	static Reason reason(org.junit.jupiter.api.function.Executable call) {
		// Runs the call, requires a MojangAPIException and returns its reason.
		return assertThrows(MojangAPIException.class, call).getReason();
	}

	@Test
	void knownNameGivesItsUuidAndSignedTextures_unknownIsNotPremium_stoppedIsUnavailable() throws Exception {
		MojangServer server = new MojangServer(new File("stubs/accounts.txt"));
		MojangAPI.PROFILE_URL = server.profileUrl();
		MojangAPI.SESSION_URL = server.sessionUrl();

		// The lower-case name still finds the account, whose textures name it Kestrel.
		UUID uuid = MojangAPI.getUUID("kestrel");
		assertEquals(UUID.fromString("875b8cc8-ce41-4dee-a920-c4def015f739"), uuid);
		SkinProperty prop = MojangAPI.getSkinProperty(uuid);
		assertEquals("textures", prop.name);
		String textures = new String(Base64.getDecoder().decode(prop.value)).replaceAll("\\s", "");
		// The end marker includes the next key, so the name must be followed directly by
		// signatureRequired.
		assertEquals("Kestrel", MojangAPI.advancedSubstr(textures, "\"profileName\":\"", "\",\"signatureRequired\""));
		assertTrue(prop.signature.length() > 100);

		assertEquals(Reason.NOT_PREMIUM, reason(() -> MojangAPI.getUUID("NobodyHere")));
		assertEquals(Reason.NOT_PREMIUM, reason(() -> MojangAPI.getSkinProperty(UUID.randomUUID())));
		server.stop();
		assertEquals(Reason.SERVER_UNAVAILABLE, reason(() -> MojangAPI.getUUID("Kestrel")));
	}
}
