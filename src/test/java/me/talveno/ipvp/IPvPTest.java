package me.talveno.ipvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import me.talveno.ipvp.api.FNSiPvPEvent;
import me.talveno.ipvp.api.LavaiPvPEvent;
import me.talveno.ipvp.api.iPvPapi;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Each test runs a stand-in server in target/server that enables iPvP from target/classes, with A at 0 64 0 and B at 2 64 0. */
public class IPvPTest implements Listener {
	/**
	 * Console line prefixes for A's lava bucket and flint and steel; callers add " 0 63 0", the
	 * block under A, so the server would place the result one higher at 0 64 0, which is A's own
	 * block and 2 blocks from B.
	 */
	private static final String LAVA = "bucket A LAVA_BUCKET", FIRE = "interact A FLINT_AND_STEEL";
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Entries read "kind damager victim cancelled", added by onLava and onFire; JUnit makes a new
	 * instance for each test, so each test starts with an empty list.
	 */
	private final List<String> heard = new ArrayList<>();
	private Server server;

	@Before
	public void start() throws Exception {
		// Deleting in reverse sorted order removes every file before the folder holding it, since
		// File.delete fails on a folder that is not empty; the plug-in then writes its default
		// Language.yml and config.yml again on enable.
		try (Stream<Path> files = Files.exists(Path.of("plugins")) ? Files.walk(Path.of("plugins")) : Stream.empty()) {
			files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
		// Redirected before restart so that what the server prints while loading goes into the
		// buffer and not to the real console.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		restart();
	}

	@After
	public void stop() {
		server.shutdown();
		System.setOut(stdout);
	}

	private void restart() throws Exception {
		// The old server is shut down first so its plug-in is disabled before the new Server takes
		// over the static Bukkit server.
		if (server != null) {
			server.shutdown();
		}
		server = new Server();
		server.load(new File("../classes"));
		// Registered after load has enabled the plug-in, and callEvent runs handlers in the order
		// they were registered, so these come after any the plug-in registered while enabling and
		// see the cancelled flag it left.
		server.getPluginManager().registerEvents(this, main.Get());
		run("join A 0 64 0", "join B 2 64 0");
	}

	/** Runs console lines and gives what they printed. */
	private String run(String... lines) {
		// Clearing first makes the returned text only what these lines printed.
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/** A uses the bucket or item on the block under him: whether his own block is kept free of lava and fire. */
	private boolean stopped(String use) {
		// A's block at 0 64 0, where the server puts the lava or fire; it is set to AIR first so
		// that what an earlier call left there cannot count, and the answer is true only when
		// nothing was placed, that is when the event was cancelled.
		Block above = server.getPlayer("A").getLocation().getBlock();
		above.setType(Material.AIR);
		run(use + " 0 63 0");
		return above.getType() == Material.AIR;
	}

	private void edit(String file, String from, String to) throws Exception {
		Path path = Path.of("plugins/iPvP", file);
		// A plain text replace: if from is not found word for word, the file is written back
		// unchanged and the test goes on with the defaults.
		Files.writeString(path, Files.readString(path).replace(from, to));
	}

	@EventHandler
	public void onLava(LavaiPvPEvent e) {
		heard.add("lava " + e.getDamager().getName() + " " + e.getVictim().getName() + " " + e.isCancelled());
	}

	@EventHandler
	public void onFire(FNSiPvPEvent e) {
		heard.add("fire " + e.getDamager().getName() + " " + e.getVictim().getName() + " " + e.isCancelled());
	}

	@Test
	public void enableWritesTheFilesAndAnEditedConfigHoldsAfterARestart() throws Exception {
		assertTrue(Files.readString(Path.of("plugins/iPvP/Language.yml")).contains("LavaCancelled"));
		// The default radius is 5; with 1, B at distance 2 from A is out of range, so the lava in
		// the last line goes through.
		assertEquals(5, main.Get().GetSM().radius);
		edit("config.yml", "radius: 5", "radius: 1");
		restart();
		assertEquals(1, main.Get().GetSM().radius);
		assertFalse(stopped(LAVA));
	}

	@Test
	public void lavaNextToAPlayerIsStopped() {
		Block above = server.getPlayer("A").getLocation().getBlock();
		// Water at A's block must survive the cancelled lava and 29 more ticks; the last lines
		// check that one tick clears lava put there by hand, but lava put there again after that
		// tick stays.
		above.setType(Material.WATER);
		String said = run(LAVA + " 0 63 0", "tick 29");
		assertTrue(said, said.contains("[A] §cYou cannot place lava so close to B!\n[B] §cA tried to place lava next to you!"));
		assertEquals(List.of("lava A B true"), heard);
		assertEquals(Material.WATER, above.getType());
		above.setType(Material.LAVA);
		run("tick");
		assertEquals(Material.AIR, above.getType());
		above.setType(Material.LAVA);
		run("tick");
		assertEquals(Material.LAVA, above.getType());
	}

	@Test
	public void fireNextToAPlayerIsStopped() {
		String said = run(FIRE + " 0 63 0");
		assertTrue(said, said.contains("[A] §cYou cannot light a fire so close to B!\n[B] §cA tried to light a fire next to you!"));
		assertEquals(List.of("fire A B true"), heard);
		Block above = server.getPlayer("A").getLocation().getBlock();
		above.setType(Material.WATER);
		run("tick");
		assertEquals(Material.WATER, above.getType());
		above.setType(Material.FIRE);
		run("tick 29");
		assertEquals(Material.AIR, above.getType());
	}

	@Test
	public void switchesStopAndBringBackEachProtection() {
		// Each switch is tested alone: with lava checks off only fire is still stopped, and the
		// reverse, while setenabled false lets both through although both checks are on.
		assertTrue(run("ipvp setcheckLava false").contains("[CONSOLE] §aipvp set been set checkLava to false !"));
		assertFalse(stopped(LAVA));
		assertTrue(stopped(FIRE));
		run("ipvp setcheckLava true", "ipvp setcheckFNS false");
		assertTrue(stopped(LAVA));
		assertFalse(stopped(FIRE));
		run("ipvp setcheckFNS true", "ipvp setenabled false");
		assertFalse(stopped(LAVA));
		assertFalse(stopped(FIRE));
		run("ipvp setenabled true");
		assertTrue(stopped(LAVA));
		assertTrue(stopped(FIRE));
	}

	@Test
	public void setRadiusChangesWhoIsNear() {
		// B is 2 blocks from A, so a radius of 1 leaves him out and a radius of 2 takes him in.
		run("ipvp setRadius 1");
		assertFalse(stopped(LAVA));
		run("ipvp setRadius 2");
		assertTrue(stopped(LAVA));
	}

	@Test
	public void uncheckedPlayersAreLetThrough() {
		run("ipvp setUnChecked B");
		assertFalse(stopped(LAVA));
		assertFalse(stopped(FIRE));
		// Even for an unchecked victim the plug-in still fires both events, only uncancelled.
		assertEquals(List.of("lava A B false", "fire A B false"), heard);
		run("ipvp removeUnChecked B", "ipvp setDamagerUnChecked A");
		assertFalse(stopped(LAVA));
		assertFalse(stopped(FIRE));
		run("ipvp removeDamagerUnChecked A");
		assertTrue(stopped(LAVA));
		assertTrue(stopped(FIRE));
	}

	/** The only test that touches iPvPapi, whose SystemManager is the one in force when the class is first used. */
	@Test
	public void apiSettersChangeTheListeners() {
		// Before each later lava step the earlier change is undone (radius back to 5, lava checks
		// on, enabled again), so that step's own change is what lets the lava through.
		iPvPapi.setRadius(1);
		assertEquals(1, iPvPapi.getRadius());
		assertFalse(stopped(LAVA));
		iPvPapi.setRadius(5);
		iPvPapi.setCheckLava(false);
		assertFalse(iPvPapi.getCheckLava());
		assertFalse(stopped(LAVA));
		iPvPapi.setCheckFNS(false);
		assertFalse(iPvPapi.getCheckFNS());
		assertFalse(stopped(FIRE));
		iPvPapi.setCheckLava(true);
		iPvPapi.setEnabled(false);
		assertFalse(iPvPapi.getEnabled());
		assertFalse(stopped(LAVA));
		iPvPapi.setEnabled(true);
		// This must be the live list the listeners read, since adding B to it lets the lava
		// through.
		iPvPapi.getUnCheckedArrayList().add(server.getPlayer("B"));
		assertFalse(stopped(LAVA));
		iPvPapi.getUnCheckedArrayList().clear();
		iPvPapi.getUnCheckedDamagerArrayList().add(server.getPlayer("A"));
		assertFalse(stopped(LAVA));
	}

	@Test
	public void wrongUseGetsTheUsage() {
		// No argument, an unknown setting and one argument too many all get the same usage text.
		for (String line : new String[] { "ipvp", "ipvp setHeight 3", "ipvp setRadius 3 4" }) {
			String said = run(line);
			assertTrue(said, said.startsWith("[CONSOLE] §c/ipvp setenabled <true/false>\n") && said.contains("removeDamagerUnChecked <Player>"));
		}
	}

	@Test
	public void badArgumentsAndPlayersWhoAreNotOperatorsChangeNothing() {
		assertTrue(run("ipvp setenabled yes").contains("yes isnt a boolean!"));
		assertTrue(run("ipvp setRadius far").contains("[ERROR] far isnt a number!"));
		// sudo runs the command as A, whose permission checks follow his op flag, so before op he
		// gets no reply and nothing changes.
		assertEquals("", run("sudo A ipvp setenabled false"));
		assertTrue(stopped(LAVA));
		assertEquals(5, main.Get().GetSM().radius);
		assertTrue(run("op A", "sudo A ipvp setenabled false").contains("[A] §aipvp set been set enabled to false !"));
		assertFalse(stopped(LAVA));
	}

	@Test
	public void farAwayPlayersWaterAndOtherItemsAreLetThrough() {
		// Water is placed, since stopped gives false, and a stone right-click prints nothing and
		// fires no event of the plug-in.
		assertFalse(stopped("bucket A WATER_BUCKET"));
		assertEquals("", run("interact A STONE 0 63 0"));
		assertTrue(heard.isEmpty());
		// join replaces B, now 40 blocks from A, far beyond the radius of 5.
		run("join B 40 64 0");
		assertFalse(stopped(LAVA));
		assertFalse(stopped(FIRE));
	}

	@Test
	public void falseMessagesAndRepliesAreNotSent() throws Exception {
		// A message set to false is left unsent, so only B's line shows, and use-command-reply
		// false silences the reply to setRadius.
		edit("Language.yml", "damager: '&cYou cannot place lava so close to <getDamager>!'", "damager: false");
		edit("config.yml", "use-command-reply: true", "use-command-reply: false");
		restart();
		assertEquals("[B] §cA tried to place lava next to you!\n", run(LAVA + " 0 63 0"));
		assertEquals("", run("ipvp setRadius 1"));
	}

	@Test
	public void aRenamedPluginShutsTheServerDown() throws Exception {
		Path renamed = Files.createDirectories(Path.of("renamed"));
		// A second copy of the plug-in, the same main class under another name, loaded into the
		// running server; its enable must report the changed name and that it is disabling.
		Files.writeString(renamed.resolve("plugin.yml"), "name: Other\nmain: me.talveno.ipvp.main\ncommands:\n  ipvp: {}\n");
		out.reset();
		server.load(renamed.toFile());
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("Plugins Name Cant be changed! please change it back!"));
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("Plugin is disabling!"));
	}
}
