package eu.velvenor.myskin.shared;

/**
 * Reads and writes the skin of a host's player object and shows the change to others.
 */
public interface SkinHandler {

	/**
	 * The player is the host's own player object; callers treat a null result as no skin.
	 */
	SkinProperty getSkinProperty(Object player);

	void setSkinProperty(Object player, SkinProperty property);

	void update(Object player);
}
