/*
 * Drives the EnderGame plug-in end to end through the Server class under org.bukkit. Before each
 * test, start() deletes the config file, builds a Server (which enables the plug-in) and runs a
 * fixed setup script. Each test then feeds command lines or raw events and checks the printed
 * output, the saved config.yml, the plug-in's public maps or a player's toString. Output is caught
 * by pointing System.out at a buffer, so said() holds every message and the player dump that
 * Server.run prints after each line. Player states are compared as whole toString strings, so
 * every assertion depends on the field order and list format of Player and ItemStack.
 */
package me.qualetor.endergamesolo;

import static org.bukkit.event.player.PlayerTeleportEvent.TeleportCause.ENDER_PEARL;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** alice, an op at 1 2 3 with 5 STONE and 1 STONE armor, set spawn at 10 70 10; bob is no op. */
class EndergamesoloTest {

	/**
	 * Items part of Player.toString right after joining. The watch is listed after the pearls, so
	 * the watch tests select it with hold 2.
	 */
	static final String KIT = "items [16 ENDER_PEARL, 1 GOLDEN_APPLE, 1 WATCH]";
	/**
	 * Alice's state after any way out of the game: her place before the game (1 2 3), health 20,
	 * her stone and armor, and nobody hidden.
	 */
	static final String BACK = "alice at world 1.0 2.0 3.0, health 20.0, items [5 STONE], armor [1 STONE], hides []";

	/**
	 * Relative to the working directory, so it must match the path JavaPlugin derives from the
	 * name in plugin.yml.
	 */
	Path file = Paths.get("plugins/EnderGameSolo/config.yml");
	/**
	 * Filled by the PrintStream set in start(), so it only holds output from that point on.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;
	Endergamesolo plugin;
	Player alice;
	/**
	 * Config text as onEnable left it, read before the setup script runs setspawn and rewrites the
	 * file.
	 */
	String enabled;

	@BeforeEach
	void start() throws Exception {
		// Deleted first so onEnable finds no file and writes the defaults; otherwise a spawn or
		// edit from an earlier test would carry over.
		Files.deleteIfExists(file);
		// Autoflush in UTF-8, so said() decodes the buffer with the same charset, § colour codes
		// included.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server();
		// Server instantiates the main class named in plugin.yml; the cast assumes that class is
		// Endergamesolo.
		plugin = (Endergamesolo) server.plugin;
		enabled = file();
		// Order matters: setspawn records alice's position at that moment, so she moves to 10 70
		// 10 before it and away after it. Bob exists only because Server.player creates him on his
		// tp line.
		run("alice op", "alice give STONE 5", "alice tp 10 70 10", "alice /endergame setspawn",
				"alice tp 1 2 3", "bob tp 0 64 0");
		alice = server.player("alice");
		// Set directly because Server.run has no verb for armor.
		alice.getInventory().setArmorContents(new ItemStack[] { new ItemStack(Material.STONE, 1) });
	}

	/**
	 * Server.run prints any RuntimeException a line throws, so a failing line does not stop the
	 * lines after it.
	 */
	void run(String... lines) {
		for (String line : lines) {
			server.run(line);
		}
	}

	String said() throws Exception {
		return out.toString("UTF-8");
	}

	String file() throws Exception {
		return new String(Files.readAllBytes(file), "UTF-8");
	}

	/**
	 * Used when the test needs the event object afterwards, for isCancelled or the sign lines the
	 * handler rewrote.
	 */
	void call(Event event) {
		server.getPluginManager().callEvent(event);
	}

	@Test
	void enablingWritesTheGameSettings() {
		// 368 and 322 are the ids the Material enum gives ENDER_PEARL and GOLDEN_APPLE; the inline
		// map spacing comes from how FileConfiguration.save dumps nested maps.
		assertTrue(enabled.contains("enderpearl: {item: 368, amount: 16}\n    goldenapple: {item: 322, amount: 1}"));
	}

	@Test
	void commandAloneListsTheSubcommands() throws Exception {
		run("alice /endergame");
		// (?s) lets .* cross newlines, so the four names only need to appear in this order
		// somewhere in the output.
		assertTrue(said().matches("(?s).*join.*leave.*setspawn.*reload.*"));
	}

	@Test
	void setspawnStoresThePlace() throws Exception {
		assertTrue(file().contains("spawn: {world: world, x: 10.0, y: 70.0, z: 10.0}"));
	}

	@Test
	void joinKeepsTheStateAndGivesTheKit() {
		run("alice /endergame join");
		// The saved location is where she stood (1 2 3), not the spawn she is sent to.
		assertEquals("world 1.0 2.0 3.0 5 STONE 1 STONE", plugin.pLocation.get("alice") + " "
				+ plugin.inv.get("alice")[0] + " " + plugin.armor.get("alice")[0]);
		assertEquals("alice at world 10.0 70.0 10.0, health 20.0, " + KIT
				+ ", armor [1 STONE], hides []", alice.toString());
	}

	@Test
	void leaveGivesItAllBack() {
		// hold 2 puts the watch in hand and the air click uses it, changing the hidden set, so
		// leave must also restore "hides []".
		run("alice /endergame join", "alice hold 2", "alice click");
		// Dropped to 5 so that BACK's health 20.0 shows leave resets it.
		alice.setHealth(5);
		run("alice /endergame leave");
		assertEquals(BACK, alice.toString());
	}

	@Test
	void reloadReadsTheEditedFile() throws Exception {
		// Only a spawn is written, so other settings fall back to the bundled config.yml defaults;
		// the integers work because getDouble accepts any Number.
		Files.write(file, "endergame:\n  spawn: {world: world, x: 5, y: 6, z: 7}\n".getBytes());
		run("alice /endergame reload", "alice /endergame join");
		// Location.toString prints doubles, so 5 6 7 reads back as 5.0 6.0 7.0.
		assertEquals("world 5.0 6.0 7.0", alice.getLocation().toString());
	}

	@Test
	void consoleIsRefused() throws Exception {
		// The console verb dispatches with a non-Player sender that prints with a [console]
		// prefix.
		run("console /endergame join");
		assertTrue(said().contains("[console] Player can only use this command!"));
	}

	@Test
	void gameSignsAreColoured() {
		for (String kind : new String[] { "Join", "Leave", "Finish" }) {
			// The kind goes in lowercase and is expected back capitalised.
			String[] lines = { "[EnderGame]", kind.toLowerCase() };
			call(new SignChangeEvent(alice, lines));
			// setLine writes into this same array, so the rewritten lines are read from lines
			// itself.
			assertArrayEquals(new String[] { "§3[EnderGame]", "§8" + kind }, lines);
		}
	}

	@Test
	void signClicksJoinLeaveAndFinish() throws Exception {
		// Each sign is stored after its SignChangeEvent using the same array, so a later click at
		// x y z sees the lines as the plug-in rewrote them.
		run("alice sign 1 1 1 [endergame] join", "alice sign 1 1 2 [endergame] leave",
				"alice sign 1 1 3 [endergame] finish", "alice click 1 1 1");
		assertTrue(alice.toString().contains(KIT));
		run("alice click 1 1 2");
		assertEquals(BACK, alice.toString());
		// Joining again, then clicking finish, must restore her just as leave does.
		run("alice click 1 1 1", "alice click 1 1 3");
		assertEquals(BACK, alice.toString());
		assertTrue(said().contains("You have finish the game!"));
	}

	@Test
	void watchHidesAndShowsThePlayers() {
		// No sign is at 0 0 0, so the click carries an empty BlockState. The watch hides every
		// online player, alice included, in sorted TreeSet order.
		run("alice /endergame join", "alice hold 2", "alice click 0 0 0");
		assertTrue(alice.toString().endsWith("hides [alice, bob]"));
		// A second click, in the air with the watch still held, shows them all again.
		run("alice click");
		assertTrue(alice.toString().endsWith("hides []"));
	}

	@Test
	void voidSendsBackToSpawn() {
		// She is moved below the world before the void damage; the expected state has her at spawn
		// with a second kit added after the first.
		run("alice /endergame join", "alice tp 0 -70 0");
		alice.setHealth(5);
		run("alice damage VOID 30");
		assertEquals("alice at world 10.0 70.0 10.0, health 20.0, items [16 ENDER_PEARL, 1 GOLDEN_APPLE, "
				+ "1 WATCH, 16 ENDER_PEARL, 1 GOLDEN_APPLE], armor [1 STONE], hides []", alice.toString());
	}

	@Test
	void damageIsCancelledOnlyInTheGame() {
		run("alice /endergame join");
		for (String cause : new String[] { "FALL", "ENTITY_ATTACK", "PROJECTILE" }) {
			// Alice is in the game and bob is not; each takes 1 damage from three causes, so only
			// bob drops: 20 - 3 = 17.
			run("alice damage " + cause + " 1", "bob damage " + cause + " 1");
		}
		assertEquals(20, alice.health);
		assertEquals(17, server.player("bob").health);
	}

	@Test
	void pearlIsCancelledButArrives() {
		run("alice /endergame join");
		// The target is her saved 1 2 3 while she stands at spawn. The event ends cancelled but
		// she ends at 1 2 3, so the handler must move her itself.
		Event pearl = new PlayerTeleportEvent(alice, plugin.pLocation.get("alice"), ENDER_PEARL);
		call(pearl);
		assertTrue(pearl.isCancelled());
		assertEquals("world 1.0 2.0 3.0", alice.getLocation().toString());
	}

	@Test
	void quitGivesItAllBack() {
		// The server drops alice after the quit event, but the field still refers to the same
		// Player object, which holds the restored state.
		run("alice /endergame join", "alice quit");
		assertEquals(BACK, alice.toString());
	}

	@Test
	void stopGivesItAllBack() {
		run("alice /endergame join");
		// Called directly, as Server.main does on stop.
		plugin.onDisable();
		assertEquals(BACK, alice.toString());
	}

	@Test
	void refusalsWithoutPermission() throws Exception {
		// bob is not op, so hasPermission fails. The regex needs four refusals, the fourth from
		// the sign event below.
		run("bob /endergame setspawn", "bob /endergame join", "bob /endergame reload");
		String[] lines = { "[endergame]", "join" };
		call(new SignChangeEvent(server.player("bob"), lines));
		assertTrue(said().matches("(?s)(.*You do not have permission to (set spawn|join the game|"
				+ "reload the config file|set the game signs)!){4}.*"));
		assertArrayEquals(new String[] { "[endergame]", "join" }, lines);
		// A refused join must leave no saved state for bob.
		assertFalse(plugin.pLocation.containsKey("bob"));
	}

	@Test
	void joinTwiceKeepsTheFirstState() throws Exception {
		// The second join must not overwrite the saved state, or leave would hand back the kit
		// instead of BACK.
		run("alice /endergame join", "alice /endergame join", "alice /endergame leave");
		assertTrue(said().contains("You are already in the game!"));
		assertEquals(BACK, alice.toString());
	}

	@Test
	void leaveAndFinishOutsideTheGameDoNothing() throws Exception {
		// alice, as op, places the finish sign; bob, outside the game, tries leave and then clicks
		// it.
		run("alice sign 1 1 3 [endergame] finish", "bob /endergame leave", "bob click 1 1 3");
		assertTrue(said().contains("[bob] §b[EnderGame]§8 You are not in the game!"));
		assertFalse(said().contains("finish the game"));
		// Unchanged since setup: his 0 64 0, full health and empty lists.
		assertEquals("bob at world 0.0 64.0 0.0, health 20.0, items [], armor [], hides []",
				server.player("bob").toString());
	}

	@Test
	void clickWithoutTheWatchHidesNobody() {
		// held stays at 0 and the watch is listed after the pearls, so it is not the item in hand.
		run("alice /endergame join", "alice click");
		assertTrue(alice.toString().endsWith("hides []"));
	}
}
