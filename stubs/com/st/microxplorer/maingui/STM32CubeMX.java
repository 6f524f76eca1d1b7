/*
 * Stand-in for the STM32CubeMX class of that name: the host's start. It builds the MCU of a project
 * file, enables the TOUCHSENSING middleware, makes the plug-in registered for it, enables it and shows
 * its panel in a window, with the state in a status line.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class STM32CubeMX {

	private STM32CubeMX() {
	}

	/**
	 * @param args the project file
	 */
	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					IPUIPlugin plugin = enableTouchSensing(Mcu.load(args[0]));
					JFrame frame = new JFrame("STM32CubeMX - TOUCHSENSING - " + args[0]);
					frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
					frame.add(plugin.getUI(), BorderLayout.CENTER);
					frame.add(plugin.getStateLine(), BorderLayout.SOUTH);
					frame.setSize(760, 640);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
					System.exit(1);
				}
			}
		});
	}

	/**
	 * enables the TOUCHSENSING middleware of the MCU, then makes its registered plug-in and enables it
	 * @return the plug-in
	 */
	public static IPUIPlugin enableTouchSensing(Mcu mcu) throws ReflectiveOperationException {
		mcu.enableTouchSensing();
		for (IP ip : mcu.getListOfIP()) {
			if (ip.getName().equals("TOUCHSENSING")) {
				IPUIPlugin plugin = IpPluginManagement.createPlugin(ip, mcu);
				plugin.onEnable();
				return plugin;
			}
		}
		throw new IllegalStateException("the MCU has no TOUCHSENSING middleware");
	}
}
