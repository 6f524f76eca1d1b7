/*
 * Stand-in for the STM32CubeMX class of that name: the view of one tab of an IP's parameters, a row a
 * parameter: its label, and a combo box of its possible values or a text field. A plug-in's view
 * extends it.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.RefMode;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.RefValue;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IpParametersView extends JPanel {

	private static final long serialVersionUID = 1L;

	protected ParamManager paramManager;
	private String tabName;

	public IpParametersView(ParamManager paramManager, String tabName) {
		super(new GridBagLayout());
		this.paramManager = paramManager;
		this.tabName = tabName;
		rebuild();
	}

	public String getTabName() {
		return tabName;
	}

	/**
	 * gives a clone another tab
	 */
	void setTabName(String tabName) {
		this.tabName = tabName;
		rebuild();
	}

	@Override
	public IpParametersView clone() {
		return new IpParametersView(paramManager, tabName);
	}

	/**
	 * makes the rows afresh from the tab's parameters
	 */
	public void rebuild() {
		removeAll();
		List<ParameterProperty> properties = new ArrayList<ParameterProperty>();
		for (Parameter parameter : paramManager.getIpParameters()) {
			if (tabName.equals(parameter.getTabName())) {
				properties.add(new ParameterProperty(parameter, parameter.getCurrentValue()));
			}
		}
		doSpecificStaffOnPropertiesBeforePopulating(properties);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(2, 4, 2, 4);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		for (ParameterProperty property : properties) {
			RefParameter refParameter = paramManager.getIp().getRefParameter(property.getName());
			if (refParameter == null) {
				continue;
			}
			JLabel label = new JLabel(refParameter.getLabel());
			label.setToolTipText(refParameter.getDescription());
			constraints.gridx = 0;
			constraints.weightx = 0;
			add(label, constraints);
			constraints.gridx = 1;
			constraints.weightx = 1;
			add(field(refParameter, property.getCorrespondingParameter().getCurrentValue()), constraints);
		}
		constraints.gridx = 0;
		constraints.weighty = 1;
		add(new JLabel(), constraints);
		revalidate();
		repaint();
	}

	/**
	 * a combo box of the possible values (the in-use mode's list for the parameter, else its
	 * definition's), a text field where there are none; a formula's value is read-only
	 */
	private JComponent field(final RefParameter refParameter, String value) {
		final JComponent field;
		List<RefValue> possibleValues = refParameter.getPossibleValues();
		List<RefMode> inUseRefModes = paramManager.getIp().getInUseRefModes();
		if (!inUseRefModes.isEmpty() && inUseRefModes.get(0).getParametersPossibleValues().containsKey(refParameter.getName())) {
			possibleValues = inUseRefModes.get(0).getParametersPossibleValues().get(refParameter.getName());
		}
		if (refParameter.getFormula() == null && !possibleValues.isEmpty()) {
			final JComboBox<String> comboBox = new JComboBox<String>();
			for (RefValue possibleValue : possibleValues) {
				comboBox.addItem(possibleValue.getValue());
			}
			if (((DefaultComboBoxModel<String>) comboBox.getModel()).getIndexOf(value) < 0) {
				comboBox.insertItemAt(value, 0);
			}
			comboBox.setSelectedItem(value);
			comboBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					edited(refParameter, (String) comboBox.getSelectedItem());
				}
			});
			field = comboBox;
		} else {
			final JTextField textField = new JTextField(value);
			textField.setEditable(refParameter.getFormula() == null);
			textField.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					edited(refParameter, textField.getText());
				}
			});
			field = textField;
		}
		field.setName(refParameter.getName());
		return field;
	}

	private void edited(RefParameter refParameter, String newValue) {
		Parameter parameter = paramManager.getParam(refParameter);
		if (!newValue.equals(parameter.getCurrentValue())) {
			verifyFieldAction(new ParameterProperty(parameter, newValue));
		}
	}

	/**
	 * a hook for the plug-in's view, called with the tab's properties before the rows are made
	 */
	protected void doSpecificStaffOnPropertiesBeforePopulating(List<ParameterProperty> properties) {
	}

	/**
	 * sets the edited parameter's value, and the IP's, which fires EventMcuSetIPParameter
	 */
	public void verifyFieldAction(ParameterProperty property) {
		Parameter parameter = property.getCorrespondingParameter();
		parameter.setCurrentValue((String) property.getValue());
		paramManager.getIp().setParameterValue(parameter.getName(), (String) property.getValue());
	}

	/**
	 * the edits are in the IP already: the rows are made afresh
	 */
	public void apply() {
		rebuild();
	}

	public boolean save() {
		apply();
		return true;
	}

	/**
	 * sets the tab's values back to their defaults
	 */
	public boolean restoreDefaultValues() {
		IP ip = paramManager.getIp();
		for (RefParameter refParameter : ip.getAllRefParameters()) {
			if (tabName.equals(refParameter.getTabName())) {
				ip.removeParameterValue(refParameter);
			}
		}
		rebuild();
		return true;
	}
}
