// Stands in for org.bukkit.Server and the host: loads the plug-in, reads the console (README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * A class that loads and enables the plug-in itself, unlike Bukkit's Server, which is an
 * interface.
 */
public class Server {

	PluginManager pluginManager = new PluginManager();
	World world = new World("world");
	Map<String, Player> players = new LinkedHashMap<String, Player>();
	Set<String> commands;
	public JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	public Server() throws ReflectiveOperationException {
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		commands = ((Map<String, Object>) description.get("commands")).keySet();
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
			server.run(line);
		}
		server.plugin.onDisable();
		server.players.values().forEach(System.out::println);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public World getWorld(String name) {
		// Knows only the one world named "world"; Bukkit looks up any loaded world.
		return world.getName().equals(name) ? world : null;
	}

	public Player player(String name) {
		return players.computeIfAbsent(name, n -> new Player(n, new Location(world, 0, 64, 0)));
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		// Only the names under commands in plugin.yml are known here; Bukkit also matches their
		// aliases, other plug-ins' commands and built-in ones.
		if (!commands.contains(words[0].toLowerCase())) {
			sender.sendMessage("Unknown command");
			return false;
		}
		return plugin.onCommand(sender, new Command(), words[0],
				Arrays.copyOfRange(words, 1, words.length));
	}

	public void run(String line) {
		String[] a = line.split(" ");
		if (a[0].equals("console")) {
			dispatchCommand(message -> System.out.println("[console] " + message),
					line.substring(line.indexOf('/') + 1));
			return;
		}
		Player p = player(a[0]);
		try {
			String pos = String.join(" ", Arrays.copyOfRange(a, 2, Math.min(5, a.length)));
			switch (a[1]) {
			case "op":
				p.op = true;
				break;
			case "give":
				p.getInventory().addItem(new ItemStack(Material.valueOf(a[2]), Integer.parseInt(a[3])));
				break;
			case "hold":
				p.getInventory().held = Integer.parseInt(a[2]);
				break;
			case "tp":
				p.teleport(at(a));
				break;
			case "sign":
				String[] lines = Arrays.copyOfRange(a, 5, 9);
				pluginManager.callEvent(new SignChangeEvent(p, lines));
				world.blocks.put(pos, new Sign(lines));
				break;
			case "click":
				Block block = new Block(world.blocks.getOrDefault(pos, new BlockState()));
				pluginManager.callEvent(a.length > 2
						? new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, block)
						: new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, null));
				break;
			case "damage":
				EntityDamageEvent damage = new EntityDamageEvent(p, DamageCause.valueOf(a[2]));
				pluginManager.callEvent(damage);
				if (!damage.isCancelled()) {
					p.setHealth(p.health - Double.parseDouble(a[3]));
				}
				break;
			case "pearl":
				PlayerTeleportEvent pearl = new PlayerTeleportEvent(p, at(a), TeleportCause.ENDER_PEARL);
				pluginManager.callEvent(pearl);
				if (!pearl.isCancelled()) {
					p.teleport(pearl.getTo());
				}
				break;
			case "quit":
				pluginManager.callEvent(new PlayerQuitEvent(p));
				players.remove(a[0]);
				break;
			default:
				dispatchCommand(p, line.substring(line.indexOf('/') + 1));
			}
		} catch (RuntimeException e) {
			System.out.println(e);
		}
		System.out.println(p);
	}

	Location at(String[] a) {
		return new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]),
				Double.parseDouble(a[4]));
	}
}
