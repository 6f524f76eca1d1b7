/*
 * Stand-in for the STM32CubeMX class of that name: a signal mapped on a pin (TSC_G1_IO2).
 */
package com.st.microxplorer.mcu;

public class Signal {

	private final String name;

	public Signal(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
