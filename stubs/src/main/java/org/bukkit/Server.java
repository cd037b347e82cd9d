// Stand-in for the Bukkit server API and a Minecraft server: one world in memory, the plug-ins of plugins/*.jar,
// and a console that reads lines from standard input (README.md lists them).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<BooleanSupplier> tasks = new ArrayList<>();
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			System.out.println("[CONSOLE] " + message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
	};
	private boolean running = true;

	public Server() {
		// Each new Server replaces the static one here, while Bukkit's setServer throws once a
		// server is set; the tests rely on this to restart.
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public Player getPlayer(String name) {
		// Only a full name matches here, ignoring case, while Bukkit's getPlayer(String) also
		// accepts the start of an online player's name.
		return world.getPlayers().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	public boolean isRunning() {
		return running;
	}

	/** Runs the task at each tick until it answers true. */
	public void schedule(BooleanSupplier task) {
		tasks.add(task);
	}

	/** Loads a plug-in jar or folder by its plugin.yml, with a class loader of its own, and enables it. */
	public JavaPlugin load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		for (Object name : ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet()) {
			commands.put(name.toString().toLowerCase(), new PluginCommand(name.toString()));
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init((String) description.get("name"), loader);
		plugins.add(plugin);
		plugin.setEnabled(true);
		return plugin;
	}

	/** Disables the plug-ins and stops the server. */
	public void shutdown() {
		running = false;
		for (JavaPlugin plugin : plugins) {
			plugin.setEnabled(false);
		}
	}

	/** Runs one console line. */
	public void console(String line) {
		String[] a = line.trim().split("\\s+");
		switch (a[0]) {
		case "join":
			world.getPlayers().removeIf(p -> p.getName().equalsIgnoreCase(a[1]));
			world.getPlayers().add(new Player(a[1], location(a, 2)));
			break;
		case "op":
			getPlayer(a[1]).setOp(true);
			break;
		case "sudo":
			command(getPlayer(a[1]), Arrays.copyOfRange(a, 2, a.length));
			break;
		case "bucket":
		case "interact":
			use(a);
			break;
		case "tick":
			for (int n = a.length > 1 ? Integer.parseInt(a[1]) : 1; n > 0; n--) {
				for (BooleanSupplier task : List.copyOf(tasks)) {
					if (task.getAsBoolean()) {
						tasks.remove(task);
					}
				}
			}
			break;
		case "block":
			System.out.println(location(a, 1).getBlock().getType());
			break;
		case "stop":
			shutdown();
			break;
		default:
			command(console, a);
		}
	}

	private void command(CommandSender sender, String[] a) {
		PluginCommand command = getPluginCommand(a[0]);
		if (command == null) {
			System.out.println("Unknown command or line: " + String.join(" ", a));
		} else {
			command.execute(sender, a[0], Arrays.copyOfRange(a, 1, a.length));
		}
	}

	/** The player empties a bucket on, or right-clicks holding an item, the block at x y z; unless cancelled, the block above takes the lava, water or fire. */
	private void use(String[] a) {
		Material item = Material.valueOf(a[2]);
		Block clicked = location(a, 3).getBlock();
		PlayerEvent event;
		Material placed;
		if (a[0].equals("bucket")) {
			event = new PlayerBucketEmptyEvent(getPlayer(a[1]), clicked, item);
			placed = Material.valueOf(item.name().replace("_BUCKET", ""));
		} else {
			event = new PlayerInteractEvent(getPlayer(a[1]), Action.RIGHT_CLICK_BLOCK, new ItemStack(item), clicked);
			placed = item == Material.FLINT_AND_STEEL ? Material.FIRE : null;
		}
		pluginManager.callEvent(event);
		if (!event.isCancelled() && placed != null) {
			Location above = location(a, 3);
			above.setY(above.getY() + 1);
			above.getBlock().setType(placed);
		}
	}

	private Location location(String[] a, int from) {
		return new Location(world, Double.parseDouble(a[from]), Double.parseDouble(a[from + 1]), Double.parseDouble(a[from + 2]));
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(jar);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while (server.running && (line = in.readLine()) != null) {
			try {
				server.console(line);
			} catch (RuntimeException e) {
				System.out.println("Cannot run \"" + line + "\": " + e);
			}
		}
		server.shutdown();
	}
}
