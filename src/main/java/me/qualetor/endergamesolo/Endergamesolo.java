/*
 * Runs a solo EnderGame mode: players join by command or sign, are teleported to a configured
 * spawn with a kit, and on leaving get their old location, inventory and armor back. The maps
 * below are all keyed by player name and hold that saved state. A name's presence in pLocation
 * marks the player as in the game, for this class and for Listeners. A join must come before any
 * leave, finish, quit or disable can restore anything, and each of those paths removes the same
 * map entries afterwards.
 */
package me.qualetor.endergamesolo;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Endergamesolo extends JavaPlugin {

	/**
	 * Where each joined player stood before joining; its key set doubles as the in-game roster.
	 */
	HashMap<String, Location> pLocation = new HashMap<String, Location>();
	HashMap<String, ItemStack[]> inv = new HashMap<String, ItemStack[]>();
	HashMap<String, ItemStack[]> armor = new HashMap<String, ItemStack[]>();
	/**
	 * Names of players who used the clock to hide everyone else; the name is removed when the
	 * player leaves.
	 */
	ArrayList<String> hidePlayers = new ArrayList<String>();

	String endergame = ChatColor.AQUA + "[EnderGame]" + ChatColor.DARK_GRAY;

	/**
	 * Numeric item ids and stack sizes for the kit. They are read once when the plugin object is
	 * built, so reloadConfig does not change them.
	 */
	int enderpearl = getConfig().getInt(
			"endergame.gamesettings.enderpearl.item");
	int enderpearlamount = getConfig().getInt(
			"endergame.gamesettings.enderpearl.amount");
	int goldenapple = getConfig().getInt(
			"endergame.gamesettings.goldenapple.item");
	int goldenappleamount = getConfig().getInt(
			"endergame.gamesettings.goldenapple.amount");

	public void onEnable() {
		Bukkit.getServer().getPluginManager()
				.registerEvents(new Listeners(this), this);

		getConfig().options().copyDefaults(true);

		saveConfig();
	}

	public void onDisable() {

		// Players still in the game at shutdown are sent back with their own items, so none keep
		// the game kit.
		for (Player p : Bukkit.getServer().getOnlinePlayers()) {

			if (pLocation.containsKey(p.getName()) == false) {
				continue;
			}

			Location l = pLocation.get(p.getName());
			p.teleport(l);

			// The inventory is cleared first so the kit items are gone, then the saved armor and
			// contents are put back.
			p.getInventory().clear();
			p.getInventory().setArmorContents(armor.get(p.getName()));
			p.getInventory().setContents(inv.get(p.getName()));

			pLocation.remove(p.getName());
			inv.remove(p.getName());
			armor.remove(p.getName());

		}

		saveConfig();

	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		if (!(sender instanceof Player)) {
			sender.sendMessage("Player can only use this command!");
			return true;
		}

		Player p = (Player) sender;

		// Only the endergame label is handled; any other label or unknown subcommand reaches the
		// final return true with no message.
		if (commandLabel.equalsIgnoreCase("endergame")) {

			if (args.length == 0) {

				p.sendMessage(endergame + " /endergame join");
				p.sendMessage(endergame + " /endergame leave");
				p.sendMessage(endergame + " /endergame setspawn");
				p.sendMessage(endergame + " /endergame reload");
				return true;
			}

			// args.length is at least one here, so reading args[0] is fine; any extra argument
			// makes every branch skip.
			if (args[0].equalsIgnoreCase("setspawn") && args.length == 1) {

				if (p.hasPermission("endergame.setspawn") == false) {
					p.sendMessage(endergame
							+ " You do not have permission to set spawn!");
					return true;
				}

				// The spawn is stored as a world name plus x, y and z only, so the player's facing
				// is not kept.
				getConfig().set("endergame.spawn.world",
						p.getLocation().getWorld().getName());
				getConfig().set("endergame.spawn.x", p.getLocation().getX());
				getConfig().set("endergame.spawn.y", p.getLocation().getY());
				getConfig().set("endergame.spawn.z", p.getLocation().getZ());

				p.sendMessage(endergame + " You have set EnderGame spawn!");

				saveConfig();

				return true;
			}

			if (args[0].equalsIgnoreCase("join") && args.length == 1) {

				// Rejecting a second join keeps the first snapshot; joining again would overwrite
				// the saved items with the kit.
				if (pLocation.containsKey(p.getName())) {
					p.sendMessage(endergame + " You are already in the game!");
					return true;
				}

				if (p.hasPermission("endergame.join") == false) {
					p.sendMessage(endergame
							+ " You do not have permission to join the game!");
					return true;
				}

				pLocation.put(p.getName(), p.getLocation());
				// The snapshot must be taken before the clear below, or the player's own items
				// would be lost.
				inv.put(p.getName(), p.getInventory().getContents());
				armor.put(p.getName(), p.getInventory().getArmorContents());

				p.getInventory().clear();

				World w = Bukkit.getServer().getWorld(
						getConfig().getString("endergame.spawn.world"));
				double x = getConfig().getDouble("endergame.spawn.x");
				double y = getConfig().getDouble("endergame.spawn.y");
				double z = getConfig().getDouble("endergame.spawn.z");

				p.teleport(new Location(w, x, y, z));

				p.getInventory().addItem(
						new ItemStack(Material.getMaterial(enderpearl),
								enderpearlamount));
				p.getInventory().addItem(
						new ItemStack(Material.getMaterial(goldenapple),
								goldenappleamount));
				// The watch is the item that Listeners uses to toggle whether other players are
				// visible.
				p.getInventory().addItem(new ItemStack(Material.WATCH, 1));

				p.updateInventory();

				p.sendMessage(endergame + " You are now playing EnderGame!");

				return true;
			}

			if (args[0].equalsIgnoreCase("leave") && args.length == 1) {

				if (pLocation.containsKey(p.getName()) == false) {
					p.sendMessage(endergame + " You are not in the game!");
					return true;
				}

				Location pleave = pLocation.get(p.getName());
				p.teleport(pleave);

				p.getInventory().clear();
				p.getInventory().setArmorContents(armor.get(p.getName()));
				p.getInventory().setContents(inv.get(p.getName()));

				// Any hiding done with the clock is undone before hidePlayers forgets the player.
				for (Player op : Bukkit.getServer().getOnlinePlayers()) {
					p.showPlayer(op);
				}

				pLocation.remove(p.getName());
				inv.remove(p.getName());
				armor.remove(p.getName());
				hidePlayers.remove(p.getName());

				// 20 is the default maximum health of ten hearts, so the player leaves fully
				// healed.
				p.setHealth(20.0);
				p.updateInventory();

				return true;
			}

			if (args[0].equalsIgnoreCase("reload") && args.length == 1) {

				if (p.hasPermission("endergame.reload") == false) {
					p.sendMessage(endergame
							+ " You do not have permission to reload the config file!");
					return true;
				}

				reloadConfig();

				p.sendMessage(endergame
						+ " You have reloaded the config file!");

				return true;
			}

		}

		return true;
	}

}
