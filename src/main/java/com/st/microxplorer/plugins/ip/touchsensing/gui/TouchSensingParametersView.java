package com.st.microxplorer.plugins.ip.touchsensing.gui;

import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;

/**
 * Touch sensing parameters view class
 */
public class TouchSensingParametersView extends IpParametersView {

	/**
	 * LOGGER object for TouchSensingParametersView
	 */

	static final Logger LOGGER = Logger.getLogger(TouchSensingParametersView.class.getName());

	/**
	 * Serial Version. This is used in order to not generate warning at serialize
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * this constructor creates the tabbed pane containing all the GUI tabs to set
	 * up the module, it takes as parameter the module parameters this constructor
	 * call the super class constructor to manage all the tabs
	 * 
	 * @param clParamManage
	 *            the module parameters
	 */

	public TouchSensingParametersView(TouchSensingManager clParamManage) {

		super(clParamManage, TouchSensingConstants.SENSORSSELECTION);

	}

	/**
	 * updates the sensors data before saving the sensors selection tab
	 */
	@Override
	public boolean save() {
		// Sensor data must be current before the generic save runs on this tab.
		if (this.getTabName().equals(TouchSensingConstants.SENSORSSELECTION)) {
			((TouchSensingManager) paramManager).sensorsDatasUpdates();
		}

		super.save();

		// Reports success whatever the generic save did.
		return true;

	}

	/**
	 * updates the sensors data before applying the sensors selection tab
	 */
	@Override
	public void apply() {

		if (this.getTabName().equals(TouchSensingConstants.SENSORSSELECTION)) {
			((TouchSensingManager) paramManager).sensorsDatasUpdates();
		}

		super.apply();

	}

	/**
	 * 
	 * @return clone of TouchSensing parameters view
	 */
	@Override
	public TouchSensingParametersView clone() {
		return new TouchSensingParametersView((TouchSensingManager) paramManager);
	}

	/**
	 * restores the sensors defaults before the generic restore on the sensors
	 * selection tab
	 */
	@Override
	public boolean restoreDefaultValues() {

		// Manager defaults are restored first so the generic restore runs on them.
		if (this.getTabName().equals(TouchSensingConstants.SENSORSSELECTION)) {
			((TouchSensingManager) paramManager).restoreDefault();
		}

		super.restoreDefaultValues();

		return true;
	}

	/**
	 * propagates a field change to the touch sensing manager and updates the
	 * related IO sensors
	 */
	@Override
	public void verifyFieldAction(ParameterProperty clparamProperty) {
		int oldValue = 0;
		int nextValue = 0;

		String oldValueString = clparamProperty.getCorrespondingParameter().getCurrentValue();
		String nextValueString = (String) clparamProperty.getValue();
		String updatedItem = clparamProperty.getName();
		String tabName = clparamProperty.getCorrespondingParameter().getTabName();

		if (TouchSensingConstants.CONFIGPARAMETERS.equals(tabName)) {

			((TouchSensingManager) paramManager).touchSensingManagerUpdate(oldValueString, nextValueString, updatedItem,
					tabName, false);

		}

		// The flag is true only for IO_ items whose value really changed; Objects.equals also
		// tolerates a null value.
		if (TouchSensingConstants.SENSORSSELECTION.equals(tabName)) {

			((TouchSensingManager) paramManager).touchSensingManagerUpdate(oldValueString, nextValueString, updatedItem,
					tabName, updatedItem.contains("IO_") && !Objects.equals(nextValueString, oldValueString));

			// Looked up after the manager update and keyed on the manager's updated item, not this
			// property's name; -1 when it is not a sensor-type count.
			int index = Arrays.asList(TouchSensingConstants.getSensorstypenbrrefparam())
					.indexOf(((TouchSensingManager) paramManager).getUpdatedItem());
			try {
				oldValue = Integer.parseInt(oldValueString);
			} catch (NumberFormatException nfe) {
			}
			try {
				nextValue = Integer.parseInt(nextValueString);
			} catch (NumberFormatException nfe) {
			}
			// A value that fails to parse stays 0, so a non-numeric entry counts as zero; the
			// reference IO update runs only for a known sensor-type count with both values
			// non-negative.
			if ((index >= 0) && (oldValue >= 0) && (nextValue >= 0)) {
				((TouchSensingManager) paramManager).refIoSensorUpdate(
						TouchSensingConstants.getSensorstypenbrrefparam()[index],
						TouchSensingConstants.getSensortypeiorefparam()[index], oldValue, nextValue, true);
			}

		}

		super.verifyFieldAction(clparamProperty);
		
		// Sensor data is refreshed only after the generic field check has run.
		if (TouchSensingConstants.SENSORSSELECTION.equals(tabName)) {

			((TouchSensingManager) paramManager).sensorsDatasUpdates();

		}

	}

	/**
	 * disables the checks on total objects and total channels when no object is
	 * defined
	 */
	protected void doSpecificStaffOnPropertiesBeforePopulating(List<ParameterProperty> clParamPropertyList) {


		if (paramManager != null) {

			Parameter totalObjectsParam = paramManager.getParam(
					paramManager.getIp().getParameter(TouchSensingConstants.TSLPRMTOTALOBJECTS));

			// With no objects defined, total objects and total channels are marked invalid, lose
			// their checks and are written back to the manager.
			if (totalObjectsParam.getCurrentValue().equals("0")) {
				for (Parameter param : paramManager.getIpParameters()) {

					if (param.getName().equals(TouchSensingConstants.TSLPRMTOTALOBJECTS)
							|| param.getName().equals(TouchSensingConstants.TSLPRMTOTALCHANNELS)) {
						param.setValid(false);
						param.setHasCheck(false);
						paramManager.setParameter(param);
					}

				}
			}
		}

	}

}
