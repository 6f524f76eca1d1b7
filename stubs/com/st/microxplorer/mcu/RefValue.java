/*
 * Stand-in for the STM32CubeMX class of that name (the host program is not served by any registry):
 * one possible value of a parameter.
 */
package com.st.microxplorer.mcu;

public class RefValue {

	private final String value;

	/**
	 * @param value the value
	 * @param label its label; the stand-in shows the value itself
	 */
	public RefValue(String value, String label) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
