/*
 * Runs the plugin end to end on the stub server: each test roots a fresh server in a temporary
 * folder, loads the compiled plugin and joins an op. It then fires events or dispatches commands
 * and checks levels, health, stored data and the last message. Only ops hold permissions.
 */
package me.misarix;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class DehydrationTest {
	@Rule public TemporaryFolder dir = new TemporaryFolder();
	Server server;
	Player op;

	@Before // with no update listing
	public void start() throws Exception {
		// The updater then looks for servermods/files in the temporary folder; when that file is
		// absent, the read fails and the Updater records FAIL instead of throwing.
		System.setProperty("updater.host", dir.getRoot().toURI().toString());
		server = new Server(dir.getRoot());
		server.ops.add("op");
		// load reads plugin.yml and config.yml from here, so the plugin must be compiled first.
		server.load(new File("target/classes"));
		op = server.join("op", "world");
	}

	void call(Event event) { server.getPluginManager().callEvent(event); }

	void thirst(Player player, int times) { while (times-- > 0) call(new FoodLevelChangeEvent(player)); }

	/**
	 * Checks only the ending of the newest message; with no messages, get(-1) throws.
	 */
	void saw(Player player, String end) { assertTrue(player.messages.get(player.messages.size() - 1).endsWith(end)); }

	void run(Player player, String line, String answer) {
		server.dispatch(player, line);
		saw(player, answer);
	}

	File file(String name) { return new File(dir.getRoot(), name); }

	@Test
	public void enableAndJoin() throws Exception {
		assertTrue(new String(Files.readAllBytes(file("plugins/Dehydration/config.yml").toPath())).endsWith("world_the_end]\n"));
		assertEquals(20, op.getLevel());
		thirst(op, 3);
		// A fresh Player object still gets 17, so the three lost points were stored, not kept on
		// the object.
		assertEquals(17, server.join("op", "world").getLevel());
		server.join("bob", "world_nether");
		assertNull(SettingsManager.getInstance().getData().get("bob.hydration"));
	}

	@Test
	public void thirst() {
		op.gameMode = GameMode.CREATIVE;
		thirst(op, 1);
		assertEquals(20, op.getLevel());
		op.gameMode = GameMode.ADVENTURE;
		thirst(op, 10);
		assertEquals(10, op.getLevel());
		saw(op, "thirsty, op!");
		thirst(op, 9);
		saw(op, "Drink a potion.");
		// The event that reaches 0 also costs 4 health, 20 to 16; four more events take 16 to 0.
		thirst(op, 1);
		assertEquals(0, op.getLevel());
		assertEquals(16, op.getHealth(), 0);
		saw(op, "dying of thirst, op!");
		thirst(op, 4);
		assertEquals(0, op.getHealth(), 0);
		op.world = server.getWorlds().get(1);
		op.setLevel(5);
		thirst(op, 1);
		assertEquals(0, op.getLevel());
	}

	@Test
	public void potionRehydratesOnRightClick() {
		thirst(op, 5);
		op.getInventory().getItemInHand().setTypeId(373);
		// Left clicks do nothing; the right-click refill is scheduled, so the level stays 15 until
		// 36 ticks pass.
		call(new PlayerInteractEvent(op, Action.LEFT_CLICK_AIR));
		assertEquals(15, op.getLevel());
		call(new PlayerInteractEvent(op, Action.RIGHT_CLICK_AIR));
		assertEquals(15, op.getLevel());
		server.tick(36);
		assertEquals(20, op.getLevel());
		assertEquals(Material.GLASS_BOTTLE, op.getInventory().getItemInHand().getType());
		saw(op, "rehydrated, op!");
	}

	@Test
	public void drinkCommands() {
		Player bob = server.join("bob", "world");
		thirst(bob, 5);
		run(bob, "drink", "access to that command.");
		run(bob, "drink op", "access to that command.");
		thirst(op, 5);
		server.dispatch(op, "heal");
		assertEquals(20, op.getLevel());
		server.dispatch(op, "drink bob");
		assertEquals(20, bob.getLevel());
		saw(bob, "rehydrated by op!");
		run(op, "drink carl", "Player not online.");
		run(op, "drink i", "must drink to stay alive.");
		// bob's reset is refused; the op's stores the full 20 for carl, who never joined.
		server.dispatch(bob, "drink admin reset carl");
		assertNull(SettingsManager.getInstance().getData().get("carl.hydration"));
		server.dispatch(op, "drink admin reset carl");
		assertEquals(20, SettingsManager.getInstance().getData().getInt("carl.hydration"));
	}

	@Test
	public void reloadAndRefusals() throws Exception {
		// The other keys now come from the bundled defaults that the stub loader set.
		Files.write(file("plugins/Dehydration/config.yml").toPath(), "Max-Hydration: 30".getBytes());
		run(op, "dehydration", "/dehydration reload");
		server.dispatch(op, "dehydration reload");
		server.dispatch(op, "drink");
		assertEquals(30, op.getLevel());
		Player bob = server.join("bob", "world");
		run(bob, "dehydration reload", "Unknown command!");
		List<String> console = new ArrayList<>();
		server.dispatch(console::add, "drink");
		assertTrue(console.get(0).endsWith("players only!"));
		op.world = server.getWorlds().get(2);
		run(op, "drink", "Not valid in current world!");
		assertEquals(0, op.getLevel());
	}

	@Test
	public void deathRespawnAndWorldChange() {
		thirst(op, 20);
		PlayerDeathEvent death = new PlayerDeathEvent(op);
		death.droppedExp = 7;
		call(death);
		// A thirst death keeps the level, drops no experience and sets its own message.
		assertTrue(death.keepLevel && death.droppedExp == 0);
		assertEquals("op died of thirst.", death.deathMessage);
		call(new PlayerRespawnEvent(op));
		assertEquals(20, op.getLevel());
		thirst(op, 3);
		op.world = server.getWorlds().get(1);
		// Leaving for world_nether reads 0; returning to world restores the stored 17.
		call(new PlayerChangedWorldEvent(op));
		assertEquals(0, op.getLevel());
		op.world = server.getWorlds().get(0);
		call(new PlayerChangedWorldEvent(op));
		assertEquals(17, op.getLevel());
	}

	@Test
	public void opsHearOfUpdates() throws Exception {
		File listing = file("servermods/files"), update = file("plugins/update/classes");
		listing.getParentFile().mkdirs();
		// The v1.1 entry makes the updater copy pom.xml to plugins/update/classes, named after the
		// plugin file target/classes.
		Files.write(listing.toPath(), "[{\"name\":\"Dehydration v1.1\",\"downloadUrl\":\"file:pom.xml\"}]".getBytes());
		// Runs start again so a fresh server loads the plugin with this listing in place.
		start();
		saw(op, "New update: Dehydration v1.1");
		assertTrue(update.delete());
		// Only the last entry is read, and v1.0 means no update, so nothing is downloaded or
		// announced.
		Files.write(listing.toPath(), "[{},{\"name\":\"Dehydration v1.0\"}]".getBytes());
		start();
		assertTrue(op.messages.isEmpty() && !update.exists());
	}
}
