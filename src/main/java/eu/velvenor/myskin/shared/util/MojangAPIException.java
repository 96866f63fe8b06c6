/*
 * Checked exception for a failed Mojang lookup; its message is the name of its Reason.
 */
package eu.velvenor.myskin.shared.util;

public class MojangAPIException extends Exception {

	public enum Reason {
		UNKNOWN, NOT_PREMIUM, RATE_LIMITED, SERVER_UNAVAILABLE
	}

	private final Reason reason;

	public MojangAPIException(Reason reason) {
		super(reason.name());
		this.reason = reason;
	}

	public Reason getReason() {
		return reason;
	}
}
