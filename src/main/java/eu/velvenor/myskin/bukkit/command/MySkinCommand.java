/*
 * Answers the plugin's info command: with "reload" (any case) as the first argument it reloads the
 * plugin and confirms. Otherwise it sends the version message and, when the plugin reports itself
 * outdated, a second notice.
 */
package eu.velvenor.myskin.bukkit.command;

import eu.velvenor.myskin.bukkit.MySkin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * "/myskin" shows the version and whether it is outdated; "/myskin reload" loads config, cache and
 * messages again.
 */
public class MySkinCommand implements CommandExecutor {

	private MySkin myskin;

	public MySkinCommand(MySkin myskin) {
		this.myskin = myskin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Arguments after "reload" are ignored, and any other first argument gets the version
		// reply.
		if(args.length > 0 && args[0].equalsIgnoreCase("reload")) {
			myskin.load();
			sender.sendMessage(myskin.getLocalize().MYSKIN_RELOADED);
			return true;
		}
		sender.sendMessage(myskin.getLocalize().MYSKIN_VERSION.replace("%version%", myskin.getDescription().getVersion()));
		if(myskin.isOutdated()) sender.sendMessage(myskin.getLocalize().MYSKIN_OUTDATED);
		return true;
	}
}
