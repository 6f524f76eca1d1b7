/*
 * Stand-in for the STM32CubeMX class of that name: the plug-ins registered for the IPs, by a regular
 * expression on the IP's name.
 */
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;

import java.util.LinkedHashMap;
import java.util.Map;

public class IpPluginManagement {

	private static final Map<String, Class<?>> PLUGINS = new LinkedHashMap<String, Class<?>>();

	private IpPluginManagement() {
	}

	public static void registerViewForDebug(Class<?> pluginClass, String ipNameRegex) {
		PLUGINS.put(ipNameRegex, pluginClass);
	}

	/**
	 * @return the plug-in registered for the IP, made with its no-argument constructor and handed the
	 *         IP and the MCU; null when none is registered
	 */
	public static IPUIPlugin createPlugin(IP ip, Mcu mcu) throws ReflectiveOperationException {
		for (Map.Entry<String, Class<?>> plugin : PLUGINS.entrySet()) {
			if (ip.getName().matches(plugin.getKey())) {
				IPUIPlugin created = (IPUIPlugin) plugin.getValue().getDeclaredConstructor().newInstance();
				created.ip = ip;
				created.mcu = mcu;
				return created;
			}
		}
		return null;
	}
}
