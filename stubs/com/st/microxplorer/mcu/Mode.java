/*
 * Stand-in for the STM32CubeMX class of that name: a mode, named after its IO (G1_IO2), with an
 * internal name (G1_IO2-Channel, G1_IO1-Sampling, or the IO's own name for an IO mode).
 */
package com.st.microxplorer.mcu;

public class Mode {

	private final String name;
	private final String internalName;

	public Mode(String name, String internalName) {
		this.name = name;
		this.internalName = internalName;
	}

	public String getName() {
		return name;
	}

	public String getInternalName() {
		return internalName;
	}
}
