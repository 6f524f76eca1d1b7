/*
 * Stand-in for the STM32CubeMX class of that name: the MCU of a project, its pins and its two IPs, TSC
 * and the TOUCHSENSING middleware. It is built from a project file, as CubeMX writes them:
 * PA1.Signal=TSC_G1_IO2, PA0.Mode=Sampling, TOUCHSENSING.<parameter>=<value>, TSC.<parameter>=<value>.
 * The TOUCHSENSING parameters come from touchsensing-parameters.txt on the class path.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.mxsystem.MxSystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Mcu {

	private static final String TOUCHSENSING_ENABLED = "TouchSensing_Enabled";

	private final Map<String, Pin> pins = new LinkedHashMap<String, Pin>();
	private final List<IP> listOfIP = new ArrayList<IP>();
	private final Middleware touchSensing;
	private boolean touchSensingEnabled = false;
	private String currentPinoutDescription = "";

	private Mcu() throws IOException {
		listOfIP.add(new IP("TSC", this));
		touchSensing = new Middleware("TOUCHSENSING", this);
		listOfIP.add(touchSensing);
		RefMode enabledMode = new RefMode(TOUCHSENSING_ENABLED);
		touchSensing.refmodes.add(enabledMode);
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				Mcu.class.getResourceAsStream("/touchsensing-parameters.txt"), StandardCharsets.UTF_8));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				// name|tab|default|possible values, or =formula|description
				String[] fields = line.split("\\|", -1);
				String formula = fields[3].startsWith("=") ? fields[3].substring(1) : null;
				RefParameter refParameter = new RefParameter(fields[0], fields[1], fields[2], formula, fields[4],
						fields[0], null);
				List<RefValue> modeValues = new ArrayList<RefValue>();
				if (formula == null && !fields[3].isEmpty()) {
					for (String value : fields[3].split(",")) {
						refParameter.addValue(value, value);
						modeValues.add(new RefValue(value, value));
					}
				}
				touchSensing.addRefParameter(refParameter);
				enabledMode.getParametersPossibleValues().put(fields[0], modeValues);
			}
		} finally {
			reader.close();
		}
	}

	/**
	 * builds the MCU of a project file, and starts MxSystem afresh on it
	 */
	public static Mcu load(String projectFile) throws IOException {
		Mcu mcu = new Mcu();
		MxSystem.start(mcu);
		Map<String, String> signals = new LinkedHashMap<String, String>();
		Map<String, String> modes = new LinkedHashMap<String, String>();
		for (String line : Files.readAllLines(Paths.get(projectFile), StandardCharsets.UTF_8)) {
			int equal = line.indexOf('=');
			int dot = line.indexOf('.');
			if (line.startsWith("#") || equal < 0 || dot < 0 || dot > equal) {
				continue;
			}
			String owner = line.substring(0, dot);
			String key = line.substring(dot + 1, equal);
			String value = line.substring(equal + 1);
			if (key.equals("Signal")) {
				signals.put(owner, value);
			} else if (key.equals("Mode")) {
				modes.put(owner, value);
			} else {
				for (IP ip : mcu.listOfIP) {
					if (ip.getName().equals(owner)) {
						ip.setParameterValueNoFire(key, value);
					}
				}
			}
		}
		for (Map.Entry<String, String> signal : signals.entrySet()) {
			String ioMode = modes.containsKey(signal.getKey()) ? modes.get(signal.getKey()) : "Channel";
			mcu.mapPin(signal.getKey(), signal.getValue(), ioMode, false);
		}
		return mcu;
	}

	/**
	 * maps a signal (TSC_G3_IO2) on a pin in Channel mode, or frees the pin with an empty signal; when
	 * fire is set, EventMcuChangePin (TSC, the signal) is fired once the pin is changed. The pinout
	 * description is refreshed after the listeners have run.
	 */
	public void mapPin(String pinName, String signal, boolean fire) {
		mapPin(pinName, signal, "Channel", fire);
	}

	private void mapPin(String pinName, String signal, String ioMode, boolean fire) {
		Pin pin = pins.get(pinName);
		if (pin == null) {
			pin = new Pin(pinName);
			pins.put(pinName, pin);
		}
		String signalChanged = signal.isEmpty() ? pin.getMappedSignal() : signal;
		pin.map(signal, ioMode);
		if (fire) {
			MxSystem.getMxSystem().firePropertyChange("EventMcuChangePin", "TSC", new Signal(signalChanged));
		}
		StringBuilder description = new StringBuilder();
		for (Pin mappedPin : getMappedPins()) {
			description.append(description.length() == 0 ? "" : ",");
			description.append(mappedPin.getName()).append(':').append(mappedPin.getMappedSignal());
		}
		currentPinoutDescription = description.toString();
	}

	/**
	 * enables the TOUCHSENSING middleware: its mode is set and its refmode in use, then
	 * EventMcuUpdateIPParameters is fired
	 */
	public void enableTouchSensing() {
		touchSensingEnabled = true;
		touchSensing.setInUse(true);
		MxSystem.getMxSystem().firePropertyChange("EventMcuUpdateIPParameters", touchSensing.getName(), Boolean.TRUE);
	}

	/**
	 * disables the TOUCHSENSING middleware: its mode goes from the MCU, EventMcuUpdateIPParameters is
	 * fired, then its refmode goes out of use
	 */
	public void disableTouchSensing() {
		touchSensingEnabled = false;
		MxSystem.getMxSystem().firePropertyChange("EventMcuUpdateIPParameters", touchSensing.getName(), Boolean.FALSE);
		touchSensing.setInUse(false);
	}

	int countPinsInMode(String ioMode) {
		int count = 0;
		for (Pin pin : getMappedPins()) {
			if (pin.getMappedMode().getInternalName().endsWith("-" + ioMode)) {
				count++;
			}
		}
		return count;
	}

	public List<Pin> getMappedPins() {
		List<Pin> mappedPins = new ArrayList<Pin>();
		for (Pin pin : pins.values()) {
			if (!pin.isFree()) {
				mappedPins.add(pin);
			}
		}
		return mappedPins;
	}

	public Pin getPin(String pinName) {
		return pins.get(pinName);
	}

	/**
	 * @return the mapped pins as PA1:TSC_G1_IO2,PA2:TSC_G1_IO3, as they stood before the change being
	 *         reported
	 */
	public String getCurrentPinoutDescription() {
		return currentPinoutDescription;
	}

	/**
	 * @return the modes of the mapped pins, and the TouchSensing_Enabled mode while the middleware is
	 *         enabled
	 */
	public List<Mode> getlistModesCurrentlySet() {
		List<Mode> modes = new ArrayList<Mode>();
		for (Pin pin : getMappedPins()) {
			modes.add(pin.getMappedMode());
		}
		if (touchSensingEnabled) {
			modes.add(new Mode(TOUCHSENSING_ENABLED, TOUCHSENSING_ENABLED));
		}
		return modes;
	}

	public boolean isModeCurrentlySet(String modeName) {
		for (Mode mode : getlistModesCurrentlySet()) {
			if (mode.getName().equals(modeName)) {
				return true;
			}
		}
		return false;
	}

	public List<IP> getListOfIP() {
		return listOfIP;
	}
}
