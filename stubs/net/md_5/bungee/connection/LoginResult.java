package net.md_5.bungee.connection;

/**
 * Stand-in for BungeeCord's LoginResult: the profile a connection logged in with.
 */
public class LoginResult {

	private final String id;
	private final String name;
	private final Property[] properties;

	public LoginResult(String id, String name, Property[] properties) {
		this.id = id;
		this.name = name;
		this.properties = properties;
	}

	/**
	 * This is the only getter here; BungeeCord's LoginResult has getters and setters for every
	 * field.
	 */
	public Property[] getProperties() {
		return properties;
	}

	public static class Property {

		private final String name;
		private final String value;
		private final String signature;

		public Property(String name, String value, String signature) {
			this.name = name;
			this.value = value;
			this.signature = signature;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		public String getSignature() {
			return signature;
		}
	}
}
