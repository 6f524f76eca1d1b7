/*
 * Stand-in for the STM32CubeMX class of that name: a middleware is an IP (TOUCHSENSING) whose code
 * input list is made again when its configuration changes.
 */
package com.st.microxplorer.mcu;

public class Middleware extends IP {

	private boolean codeInputListInitialized = false;

	public Middleware(String name, Mcu mcu) {
		super(name, mcu);
	}

	public void setCodeInputListInitialized(boolean codeInputListInitialized) {
		this.codeInputListInitialized = codeInputListInitialized;
	}
}
