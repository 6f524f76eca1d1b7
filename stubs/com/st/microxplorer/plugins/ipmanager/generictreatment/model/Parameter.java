/*
 * Stand-in for the STM32CubeMX class of that name: a parameter of the IP as the views edit it, on its
 * definition (which may be null: the plug-in can name an IO that is not cloned yet).
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.RefValue;

import java.util.ArrayList;
import java.util.List;

public class Parameter {

	private final RefParameter refParameter;
	private String currentValue = null;
	private boolean valid = true;
	private boolean hasCheck = true;
	private boolean parentParameter = false;
	private List<Parameter> subParameters = new ArrayList<Parameter>();
	private final List<RefValue> possibleValues = new ArrayList<RefValue>();

	public Parameter(RefParameter refParameter) {
		this.refParameter = refParameter;
	}

	public String getName() {
		return refParameter.getName();
	}

	public String getTabName() {
		return refParameter.getTabName();
	}

	/**
	 * @return its value, else the default
	 */
	public String getCurrentValue() {
		return currentValue != null ? currentValue : refParameter.getDefaultValue();
	}

	public void setCurrentValue(String currentValue) {
		this.currentValue = currentValue;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean hasCheck() {
		return hasCheck;
	}

	public void setHasCheck(boolean hasCheck) {
		this.hasCheck = hasCheck;
	}

	public void setParentParameter(boolean parentParameter) {
		this.parentParameter = parentParameter;
	}

	public void addSubParameter(Parameter subParameter) {
		subParameters.add(subParameter);
	}

	public void setSubParameters(List<Parameter> subParameters) {
		this.subParameters = subParameters;
	}

	public void cleanPossibleValue() {
		possibleValues.clear();
	}

	public void addValue(String value, String label) {
		possibleValues.add(new RefValue(value, label));
	}
}
