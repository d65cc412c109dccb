/*
 * Reacts to server events for players listed in the plugin's pLocation map. It blocks projectile,
 * fall and melee damage, sends players who fall into the void back to spawn with a fresh kit, and
 * restores saved state when they quit. Signs reading [endergame] with join, leave or finish become
 * click targets: the first two run the plugin's own commands, and the last does the leave restore
 * itself. The clock handed out on join toggles whether its holder sees other players, tracked in
 * the plugin's hidePlayers list.
 */
package me.qualetor.endergamesolo;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;

public class Listeners implements Listener {

	/**
	 * Shared plugin instance whose maps and config every handler reads.
	 */
	Endergamesolo plugin;

	public Listeners(Endergamesolo instance) {

		plugin = instance;
	}

	/**
	 * Several handlers receive each EntityDamageEvent. Each returns early unless the entity is a
	 * player in the game and the cause is the one it handles.
	 */
	@EventHandler
	public void onEnderPearlDamage(EntityDamageEvent e) {

		if (!(e.getEntity() instanceof Player)) {
			return;
		}

		Player p = (Player) e.getEntity();

		if (plugin.pLocation.containsKey(p.getName()) == false) {
			return;
		}

		DamageCause cause = e.getCause();

		// Cancelled so that nothing fired can hurt a player in the game.
		if (cause == DamageCause.PROJECTILE) {
			e.setCancelled(true);
			return;
		}

	}

	@EventHandler
	public void onVoidDamage(EntityDamageEvent e) {

		if (!(e.getEntity() instanceof Player)) {
			return;
		}

		Player p = (Player) e.getEntity();

		if (plugin.pLocation.containsKey(p.getName()) == false) {
			return;
		}

		DamageCause cause = e.getCause();

		// Falling into the void does no damage here. The player is moved to the configured spawn,
		// healed, and given another pearl and apple stack on top of whatever they already hold.
		if (cause == DamageCause.VOID) {

			World w = Bukkit.getServer().getWorld(
					plugin.getConfig().getString("endergame.spawn.world"));
			Double x = plugin.getConfig().getDouble("endergame.spawn.x");
			Double y = plugin.getConfig().getDouble("endergame.spawn.y");
			Double z = plugin.getConfig().getDouble("endergame.spawn.z");

			p.teleport(new Location(w, x, y, z));
			p.setHealth(20.0);
			p.getInventory().addItem(
					new ItemStack(Material.getMaterial(plugin.enderpearl),
							plugin.enderpearlamount));
			p.getInventory().addItem(
					new ItemStack(Material.getMaterial(plugin.goldenapple),
							plugin.goldenappleamount));

			e.setCancelled(true);
			return;
		}

	}

	@EventHandler
	public void onEntityDamage(EntityDamageEvent e) {

		if (!(e.getEntity() instanceof Player)) {
			return;
		}

		Player p = (Player) e.getEntity();

		if (plugin.pLocation.containsKey(p.getName()) == false) {
			return;
		}

		DamageCause cause = e.getCause();

		if (cause == DamageCause.ENTITY_ATTACK) {
			e.setCancelled(true);
			return;
		}
	}

	@EventHandler
	public void onPlayerTeleport(PlayerTeleportEvent e) {

		Player p = e.getPlayer();

		if (plugin.pLocation.containsKey(p.getName()) == false) {
			return;
		}

		TeleportCause cause = e.getCause();
		Location l = e.getTo();

		// The pearl teleport is cancelled and replaced by a direct teleport to the same target.
		// That new teleport is raised with a cause other than ENDER_PEARL, so this handler does
		// not act on it again.
		if (cause == TeleportCause.ENDER_PEARL) {
			e.setCancelled(true);
			p.teleport(l);
			return;
		}

	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {

		Player p = e.getPlayer();

		// Restoring as the player leaves brings back their own location and items, and stops their
		// map entries lingering into a later session.
		if (plugin.pLocation.containsKey(p.getName()) == false) {
			return;
		}

		Location l = plugin.pLocation.get(p.getName());
		p.teleport(l);

		p.getInventory().clear();
		p.getInventory().setArmorContents(plugin.armor.get(p.getName()));
		p.getInventory().setContents(plugin.inv.get(p.getName()));

		for (Player op : Bukkit.getServer().getOnlinePlayers()) {
			p.showPlayer(op);
		}

		plugin.pLocation.remove(p.getName());
		plugin.inv.remove(p.getName());
		plugin.armor.remove(p.getName());
		plugin.hidePlayers.remove(p.getName());

		p.setHealth(20.0);

	}

	@EventHandler
	public void onPlayerFall(EntityDamageEvent e) {

		if (!(e.getEntity() instanceof Player)) {
			return;
		}

		Player p = (Player) e.getEntity();

		if (plugin.pLocation.containsKey(p.getName()) == false) {
			return;
		}

		DamageCause cause = e.getCause();

		// Fall damage is cancelled entirely for players in the game, whatever the height.
		if (cause == DamageCause.FALL) {
			e.setCancelled(true);
		}

	}

	@EventHandler
	public void onSignChange(SignChangeEvent e) {

		if (!(e.getPlayer() instanceof Player)) {
			return;
		}

		Player p = e.getPlayer();

		// Matching ignores case, so [EnderGame] and JOIN also work. The rewritten lines are the
		// exact coloured strings that the click handler later compares. If the permission check
		// fails, the sign keeps its plain text, which the click handler never matches.
		if (e.getLine(0).equalsIgnoreCase("[endergame]")
				&& e.getLine(1).equalsIgnoreCase("join")) {

			if (p.hasPermission("endergame.setsign") == false) {
				p.sendMessage(plugin.endergame
						+ " You do not have permission to set the game signs!");
				return;
			}

			e.setLine(0, "§3[EnderGame]");
			e.setLine(1, "§8Join");
		}

		if (e.getLine(0).equalsIgnoreCase("[endergame]")
				&& e.getLine(1).equalsIgnoreCase("leave")) {

			if (p.hasPermission("endergame.setsign") == false) {
				p.sendMessage(plugin.endergame
						+ " You do not have permission to set the game signs!");
				return;
			}

			e.setLine(0, "§3[EnderGame]");
			e.setLine(1, "§8Leave");
		}

		if (e.getLine(0).equalsIgnoreCase("[endergame]")
				&& e.getLine(1).equalsIgnoreCase("finish")) {

			if (p.hasPermission("endergame.setsign") == false) {
				p.sendMessage(plugin.endergame
						+ " You do not have permission to set the game signs!");
				return;
			}

			e.setLine(0, "§3[EnderGame]");
			e.setLine(1, "§8Finish");
		}
	}

	@EventHandler
	public void onPlayerInteractSign(PlayerInteractEvent e) {

		if (!(e.getPlayer() instanceof Player)) {
			return;
		}

		// getClickedBlock is only read for block right-clicks, where a block is present.
		if (e.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}

		Player p = e.getPlayer();

		if (e.getClickedBlock().getState() instanceof Sign) {

			Sign s = (Sign) e.getClickedBlock().getState();

			// Exact, case-sensitive comparison with the text written by onSignChange, so a
			// hand-typed plain sign does nothing.
			if (s.getLine(0).equals("§3[EnderGame]")
					&& s.getLine(1).equals("§8Join")) {
				// Join and leave go through the command so that its permission and in-game checks
				// apply unchanged.
				p.performCommand("endergame join");
				return;
			}

			if (s.getLine(0).equals("§3[EnderGame]")
					&& s.getLine(1).equals("§8Leave")) {
				p.performCommand("endergame leave");
				return;
			}

			if (s.getLine(0).equals("§3[EnderGame]")
					&& s.getLine(1).equals("§8Finish")) {

				// Finish repeats the leave steps here rather than calling the command, and adds a
				// finish message; players not in the game are ignored.
				if (plugin.pLocation.containsKey(p.getName()) == false) {
					return;
				}

				Location l = plugin.pLocation.get(p.getName());
				p.teleport(l);

				p.getInventory().clear();
				p.getInventory().setArmorContents(
						plugin.armor.get(p.getName()));
				p.getInventory().setContents(plugin.inv.get(p.getName()));

				for (Player op : Bukkit.getServer().getOnlinePlayers()) {
					p.showPlayer(op);
				}

				plugin.pLocation.remove(p.getName());
				plugin.inv.remove(p.getName());
				plugin.armor.remove(p.getName());
				plugin.hidePlayers.remove(p.getName());

				p.sendMessage(plugin.endergame
						+ " You have finish the game!");
				p.setHealth(20.0);
				p.updateInventory();
				return;
			}

		}

	}

	@EventHandler
	public void onPlayerIntereactClock(PlayerInteractEvent e) {

		if (!(e.getPlayer() instanceof Player)) {
			return;
		}

		Player p = e.getPlayer();

		if (plugin.pLocation.containsKey(p.getName()) == false) {
			return;
		}

		// Only right-clicks count, in the air or on a block, and only while the watch is held.
		if ((e.getAction() != Action.RIGHT_CLICK_AIR)
				&& (e.getAction() != Action.RIGHT_CLICK_BLOCK)) {
			return;
		}

		if (e.getPlayer().getItemInHand().getType() != Material.WATCH) {
			return;
		}

		// hidePlayers decides the direction of the toggle: if the name is absent, everyone online
		// is hidden; if present, they are shown again.
		if (plugin.hidePlayers.contains(p.getName()) == false) {
			
			for (Player op : Bukkit.getServer().getOnlinePlayers()) {
				p.hidePlayer(op);
			}
			
			plugin.hidePlayers.add(p.getName());
			p.sendMessage(plugin.endergame + " Players have been hidden!");
			return;
		}

		for (Player op : Bukkit.getServer().getOnlinePlayers()) {
			p.showPlayer(op);
		}
		
		plugin.hidePlayers.remove(p.getName());
		p.sendMessage(plugin.endergame + " Players have been shown!");
		
	}

}
