/*
 * Stand-in for the STM32CubeMX class of that name: a mode of an IP, with the possible values of its
 * parameters.
 */
package com.st.microxplorer.mcu;

import java.util.LinkedHashMap;
import java.util.List;

public class RefMode {

	private final String name;
	private final LinkedHashMap<String, List<RefValue>> parametersPossibleValues = new LinkedHashMap<String, List<RefValue>>();

	public RefMode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the live, ordered map of the parameters' possible values
	 */
	public LinkedHashMap<String, List<RefValue>> getParametersPossibleValues() {
		return parametersPossibleValues;
	}
}
