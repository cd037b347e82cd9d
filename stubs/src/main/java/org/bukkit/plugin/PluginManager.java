// Stand-in for the Bukkit server API: the listeners of the plug-ins, and the events fired to them.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<>();
	private final List<Method> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getDeclaredMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				method.setAccessible(true);
				listeners.add(listener);
				handlers.add(method);
			}
		}
	}

	/** Hands the event to every registered handler whose parameter takes it. */
	public void callEvent(Event event) {
		for (int i = 0; i < handlers.size(); i++) {
			if (handlers.get(i).getParameterTypes()[0].isInstance(event)) {
				try {
					handlers.get(i).invoke(listeners.get(i), event);
				} catch (ReflectiveOperationException e) {
					// A handler that throws stops the rest; Bukkit logs it and calls the others.
					throw new IllegalStateException(e.getCause());
				}
			}
		}
	}
}
