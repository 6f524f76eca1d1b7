/*
 * Stand-in for the STM32CubeMX class of that name: what a view hands on when a field is edited, the
 * parameter (still holding its old value) and the new value.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

public class ParameterProperty {

	private final Parameter correspondingParameter;
	private final String value;

	public ParameterProperty(Parameter correspondingParameter, String value) {
		this.correspondingParameter = correspondingParameter;
		this.value = value;
	}

	public String getName() {
		return correspondingParameter.getName();
	}

	/**
	 * @return the new value, a String
	 */
	public Object getValue() {
		return value;
	}

	public Parameter getCorrespondingParameter() {
		return correspondingParameter;
	}
}
