package eu.velvenor.myskin.shared;

/**
 * A signed profile property; skins travel as the "textures" property.
 */
public class SkinProperty {

	public String name;
	public String value;
	public String signature;

	public SkinProperty(String name, String value, String signature) {
		this.name = name;
		this.value = value;
		this.signature = signature;
	}

	/**
	 * Names the property "textures", which is the name read back for every stored skin.
	 */
	public SkinProperty(String value, String signature) {
		this("textures", value, signature);
	}
}
