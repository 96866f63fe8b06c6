package net.minecraft.server.v1_14_R1;

/**
 * Stand-in for the Minecraft server's ItemStack; "a" is the empty stack.
 */
public class ItemStack {

	public static final ItemStack a = new ItemStack(null);
	private final Item item;

	public ItemStack(Item item) {
		this.item = item;
	}

	public Item getItem() {
		return item;
	}

	@Override
	public String toString() {
		return item == null ? "empty" : item.toString();
	}
}
