package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's PluginCommand: a command of plugin.yml, run by its executor; with
 * none, or when it answers false, the sender gets the usage.
 */
public final class PluginCommand extends Command {

	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage) {
		super(name);
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean done = executor != null && executor.onCommand(sender, this, label, args);
		if(!done) sender.sendMessage("Usage: " + usage);
		return done;
	}
}
