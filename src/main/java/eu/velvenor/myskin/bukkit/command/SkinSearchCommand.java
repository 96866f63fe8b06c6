/*
 * Lets a player browse cached skin names in a chest and pick one by clicking. The command asks the
 * cache for names that contain the text, puts one named head per name into a new chest, and
 * records that chest in a weakly held set. The click listener acts only on chests in that set and
 * cancels every click there. A click on a named head becomes a "/skin <name>" command run as the
 * clicker, so that command's permission and blacklist checks apply.
 */
package eu.velvenor.myskin.bukkit.command;

import eu.velvenor.myskin.bukkit.MySkin;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * "/skinsearch <text>" opens a chest with a head for each cached skin name holding the text; a
 * click on a head sets that skin as "/skin <name>" does.
 */
public class SkinSearchCommand implements CommandExecutor, Listener {

	private MySkin myskin;
	/**
	 * Weak keys let a chest drop out of the set once nothing else refers to it.
	 */
	private Set<Inventory> chests = Collections.newSetFromMap(new WeakHashMap<Inventory, Boolean>());

	public SkinSearchCommand(MySkin myskin) {
		this.myskin = myskin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage(myskin.getLocalize().NOT_PLAYER);
			return true;
		}
		if(!myskin.getSkinConfig().SKINSEARCH_ENABLED) {
			sender.sendMessage(myskin.getLocalize().SKINSEARCH_DISABLED);
			return true;
		}
		// With no argument the empty text is passed, and the cache search then matches every
		// cached name.
		List<String> names = myskin.getCache().searchSkinNames(args.length > 0 ? args[0] : "");
		if(names.isEmpty()) {
			sender.sendMessage(myskin.getLocalize().SKINSEARCH_NOTHING_FOUND);
			return true;
		}
		// The chest has 9 slots per configured row: the default 6 rows give 54 slots, and names
		// past the last slot are left out.
		Inventory chest = Bukkit.createInventory(null, myskin.getSkinConfig().SKINSEARCH_ROWS * 9, myskin.getLocalize().SKINSEARCH_TITLE);
		for(int i = 0; i < names.size() && i < chest.getSize(); i++) {
			ItemStack head = new ItemStack(Material.PLAYER_HEAD);
			ItemMeta meta = head.getItemMeta();
			meta.setDisplayName(names.get(i));
			head.setItemMeta(meta);
			chest.setItem(i, head);
		}
		chests.add(chest);
		((Player) sender).openInventory(chest);
		return true;
	}

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		if(!chests.contains(e.getInventory())) return;
		// Every click is cancelled while the search chest is the open view, in either inventory,
		// so the heads cannot be taken or moved.
		e.setCancelled(true);
		ItemStack head = e.getCurrentItem();
		// Only clicks inside the chest itself count, and an empty slot gives no head with meta.
		if(e.getClickedInventory() == e.getInventory() && head != null && head.hasItemMeta()) {
			((Player) e.getWhoClicked()).performCommand("skin " + head.getItemMeta().getDisplayName());
		}
	}
}
