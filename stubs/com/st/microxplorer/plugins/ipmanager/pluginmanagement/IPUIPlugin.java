/*
 * Stand-in for the STM32CubeMX class of that name: the base of an IP's plug-in. The host hands it the
 * IP and the MCU, and shows its state in a status line under the plug-in's panel.
 */
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;

import java.awt.Component;

import javax.swing.JLabel;

public abstract class IPUIPlugin {

	protected IP ip;
	protected Mcu mcu;
	protected String mState = "";
	private final JLabel stateLine = new JLabel("State: ");

	public abstract void onEnable();

	public abstract Component getUI();

	/**
	 * the host takes the IP as not used: its modes go out of use
	 */
	public void onDisable() {
		ip.setInUse(false);
		mState = "NOT_USED";
		updateDiagram();
	}

	/**
	 * shows the state in the status line
	 */
	public void updateDiagram() {
		stateLine.setText("State: " + mState);
	}

	public JLabel getStateLine() {
		return stateLine;
	}
}
