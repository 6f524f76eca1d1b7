/*
 * Stand-in for the STM32CubeMX class of that name: the host's event bus. Every event's source is the
 * current MCU.
 */
package com.st.microxplorer.mxsystem;

import com.st.microxplorer.mcu.Mcu;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MxSystem {

	private static MxSystem mxSystem = null;

	private final Mcu mcu;
	private final Map<String, List<PropertyChangeListener>> listeners = new HashMap<String, List<PropertyChangeListener>>();

	private MxSystem(Mcu mcu) {
		this.mcu = mcu;
	}

	/**
	 * starts the system afresh on an MCU, with no listeners
	 */
	public static void start(Mcu mcu) {
		mxSystem = new MxSystem(mcu);
	}

	public static MxSystem getMxSystem() {
		return mxSystem;
	}

	public static Mcu getMxMcu() {
		return mxSystem.mcu;
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		if (!listeners.containsKey(propertyName)) {
			listeners.put(propertyName, new ArrayList<PropertyChangeListener>());
		}
		listeners.get(propertyName).add(listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		if (listeners.containsKey(propertyName)) {
			listeners.get(propertyName).remove(listener);
		}
	}

	/**
	 * hands the event to the listeners of that name, in the order they were added
	 */
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		if (listeners.containsKey(propertyName)) {
			PropertyChangeEvent evt = new PropertyChangeEvent(mcu, propertyName, oldValue, newValue);
			for (PropertyChangeListener listener : new ArrayList<PropertyChangeListener>(listeners.get(propertyName))) {
				listener.propertyChange(evt);
			}
		}
	}
}
