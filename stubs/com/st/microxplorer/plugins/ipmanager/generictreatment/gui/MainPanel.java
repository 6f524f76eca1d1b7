/*
 * Stand-in for the STM32CubeMX class of that name: the panel of an IP's plug-in, a tab a view of the
 * IP's tabs in data order, and the buttons Restore Default, Apply and OK.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class MainPanel extends JPanel implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	/**
	 * the views, one a tab: the view given for its own tab, a clone of it for each other tab
	 */
	protected List<IpParametersView> ipParametersTabs = new ArrayList<IpParametersView>();
	private final JTabbedPane tabbedPane = new JTabbedPane();

	public MainPanel(IPUIPlugin plugin, ParamManager paramManager, IpParametersView paramView) {
		super(new BorderLayout());
		List<String> tabNames = new ArrayList<String>();
		for (RefParameter refParameter : paramManager.getIp().getAllRefParameters()) {
			if (!tabNames.contains(refParameter.getTabName())) {
				tabNames.add(refParameter.getTabName());
			}
		}
		for (String tabName : tabNames) {
			IpParametersView tabView = paramView;
			if (!tabName.equals(paramView.getTabName())) {
				tabView = paramView.clone();
				tabView.setTabName(tabName);
			}
			ipParametersTabs.add(tabView);
			tabbedPane.addTab(tabName, new JScrollPane(tabView));
		}
		add(tabbedPane, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(button("Restore Default", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ipParametersTabs.get(tabbedPane.getSelectedIndex()).restoreDefaultValues();
			}
		}));
		buttons.add(button("Apply", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ipParametersTabs.get(tabbedPane.getSelectedIndex()).apply();
			}
		}));
		buttons.add(button("OK", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (IpParametersView tabView : ipParametersTabs) {
					tabView.save();
				}
			}
		}));
		add(buttons, BorderLayout.SOUTH);
	}

	private static JButton button(String text, ActionListener action) {
		JButton button = new JButton(text);
		button.addActionListener(action);
		return button;
	}

	/**
	 * shows the IP's current values in every tab
	 */
	public void update() {
		for (IpParametersView tabView : ipParametersTabs) {
			tabView.rebuild();
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		update();
	}
}
