/*
 * Stand-in for the STM32CubeMX class of that name: a pin of the MCU and what is mapped on it.
 */
package com.st.microxplorer.mcu;

public class Pin {

	private final String name;
	private String mappedSignal = "";
	private Mode mappedMode = null;

	public Pin(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the signal mapped on the pin, empty when the pin is free
	 */
	public String getMappedSignal() {
		return mappedSignal;
	}

	/**
	 * @return the mode of the mapped signal, null when the pin is free
	 */
	public Mode getMappedMode() {
		return mappedMode;
	}

	public boolean isFree() {
		return mappedSignal.isEmpty();
	}

	/**
	 * @return whether one signal is mapped on the pin (the stand-in maps one at the most)
	 */
	public boolean isSingleMapped() {
		return !isFree();
	}

	/**
	 * maps a signal (TSC_G1_IO2) on the pin: its mode is named after the IO (G1_IO2), with the
	 * internal name G1_IO2-Channel, or G1_IO2-Sampling for a sampling IO; an empty signal frees the pin
	 */
	void map(String signal, String ioMode) {
		mappedSignal = signal;
		if (signal.isEmpty()) {
			mappedMode = null;
		} else {
			String io = signal.substring(signal.indexOf('_') + 1);
			mappedMode = new Mode(io, io + "-" + ioMode);
		}
	}
}
