package com.st.microxplorer.plugins.ip.touchsensing.gui;

import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.MainPanel;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;

import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * main panel for TouchSensing plugin
 */
public class TouchSensingPanel extends MainPanel implements PropertyChangeListener {

	private static final long serialVersionUID = 5258802578894371921L;

	/**
	 * logger object for TouchSensingPanel
	 */
	static final Logger touchSensingPanelLog = Logger.getLogger(TouchSensingPanel.class.getName());


	/**
	 * constructor of TouchSensingPanel
	 * 
	 * @param plugin
	 *            the plugin
	 * @param clManager
	 *            touch sensing manager
	 * @param clparamView
	 *            parameters view
	 */
	public TouchSensingPanel(IPUIPlugin plugin,
			TouchSensingManager clManager, IpParametersView clparamView) {
		// The plugin, manager and initial parameters view all go to MainPanel unchanged; this
		// class adds no state of its own.
		super(plugin, clManager, clparamView);
	}

	/**
	 * rebuilds every parameters tab
	 */
	public void rebuild() {
		// ipParametersTabs is inherited from MainPanel; each tab is rebuilt in list order, and an
		// empty list leaves the panel unchanged.
		for (IpParametersView paramView : ipParametersTabs) {
			paramView.rebuild();
		}
	}

}
