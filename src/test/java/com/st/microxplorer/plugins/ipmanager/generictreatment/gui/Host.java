package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.RefValue;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.touchsensing.TouchSensing;
import com.st.microxplorer.plugins.ip.touchsensing.gui.TouchSensingManager;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * The host's part in the tests, in the host's package: builds the MCU of the project file that ships in
 * stubs/ (with saved values added), enables TOUCHSENSING and its plug-in as STM32CubeMX does, and
 * edits the plug-in's panel as a user would.
 */
public class Host {

	public final Mcu mcu;
	public final IP touchSensing;
	public final IP tsc;
	public final IPUIPlugin plugin;
	public MainPanel panel;

	public Host(String... savedValues) throws Exception {
		// This must come before enableTouchSensing below, which makes the plug-in registered for
		// TOUCHSENSING.
		IpPluginManagement.registerViewForDebug(TouchSensing.class, "TOUCHSENSING.*");
		// The path is relative to the working directory, so the tests run from the project root.
		// The saved values come after the shipped lines.
		List<String> lines = new ArrayList<String>(Files.readAllLines(Paths.get("stubs/touchsensing.ioc")));
		lines.addAll(Arrays.asList(savedValues));
		// Mcu.load takes a file name, so the lines go through a temporary file, removed once the
		// MCU is built.
		Path project = Files.createTempFile("touchsensing", ".ioc");
		Files.write(project, lines);
		mcu = Mcu.load(project.toString());
		Files.delete(project);
		// This relies on the MCU listing TSC first and TOUCHSENSING second.
		tsc = mcu.getListOfIP().get(0);
		touchSensing = mcu.getListOfIP().get(1);
		plugin = STM32CubeMX.enableTouchSensing(mcu);
		show();
	}

	/**
	 * shows the plug-in's panel, as the host does each time the IP is opened
	 */
	public void show() {
		// getUI is called anew on each show, so after re-enabling, show must run again before
		// fields are looked up.
		panel = (MainPanel) plugin.getUI();
	}

	public TouchSensingManager manager() {
		// The first tab's manager is the TouchSensingManager that the tests inspect.
		return (TouchSensingManager) panel.ipParametersTabs.get(0).paramManager;
	}

	public String value(String parameter) {
		return touchSensing.getParameterValue(parameter, null);
	}

	public String state() {
		return plugin.getStateLine().getText();
	}

	public String channelState(String channel) {
		// Gives null for a name that is not a channel.
		return manager().getChannelsListUsedNotUsedSortedMap().get(channel);
	}

	/**
	 * @return the choices of a parameter in the in-use mode, null when it has no entry
	 */
	public List<String> choices(String parameter) {
		// The first mode is the one that enables the IP.
		List<RefValue> possibleValues = touchSensing.refmodes.get(0).getParametersPossibleValues().get(parameter);
		if (possibleValues == null) {
			return null;
		}
		List<String> values = new ArrayList<String>();
		for (RefValue possibleValue : possibleValues) {
			values.add(possibleValue.getValue());
		}
		return values;
	}

	public void fire(String event, Object oldValue, Object newValue) {
		MxSystem.getMxSystem().firePropertyChange(event, oldValue, newValue);
	}

	/**
	 * edits the parameter's field: picks the value in its combo box, or types it in its text field
	 */
	public void edit(String parameter, String value) {
		Component field = find(panel, parameter);
		// setText fires no ActionEvent, so postActionEvent stands in for pressing Enter.
		if (field instanceof JComboBox) {
			((JComboBox<?>) field).setSelectedItem(value);
		} else {
			((JTextField) field).setText(value);
			((JTextField) field).postActionEvent();
		}
	}

	public void click(String button) {
		// The first button with exactly that text, in depth-first order, is the one clicked.
		for (Component component : all(panel, new ArrayList<Component>())) {
			if (component instanceof AbstractButton && button.equals(((AbstractButton) component).getText())) {
				((AbstractButton) component).doClick();
				return;
			}
		}
		throw new AssertionError("no button " + button);
	}

	private static Component find(Container container, String name) {
		for (Component component : all(container, new ArrayList<Component>())) {
			// Fields are found by a component name equal to the parameter name. With duplicate
			// names, the first match wins.
			if (name.equals(component.getName())) {
				return component;
			}
		}
		throw new AssertionError("no field " + name);
	}

	/**
	 * Depth-first, each parent before its children, in the containers' own order.
	 */
	private static List<Component> all(Container container, List<Component> found) {
		for (Component component : container.getComponents()) {
			found.add(component);
			if (component instanceof Container) {
				all((Container) component, found);
			}
		}
		return found;
	}
}
