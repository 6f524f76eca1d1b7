/*
 * Stand-in for the STM32CubeMX class of that name: an IP of the MCU, with its parameters' definitions,
 * the values set, and its modes. A parameter with a formula is worked out at each read.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.mxsystem.MxSystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IP {

	private final String name;
	private final Mcu mcu;
	private final List<RefParameter> refParameters = new ArrayList<RefParameter>();
	private final Map<String, String> values = new LinkedHashMap<String, String>();
	private boolean fire = true;
	private boolean inUse = false;

	/**
	 * the modes of the IP; the first one is the mode that enables it
	 */
	public List<RefMode> refmodes = new ArrayList<RefMode>();

	public IP(String name, Mcu mcu) {
		this.name = name;
		this.mcu = mcu;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the modes in use: empty while the IP is not enabled
	 */
	public List<RefMode> getInUseRefModes() {
		return inUse ? new ArrayList<RefMode>(refmodes) : new ArrayList<RefMode>();
	}

	/**
	 * puts the IP's modes in use, or out of use
	 */
	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	void addRefParameter(RefParameter refParameter) {
		refParameters.add(refParameter);
	}

	/**
	 * @return the value set, else the default; a formula is worked out; null for a name with neither
	 */
	public String getParameterValue(String parameterName, String context) {
		RefParameter refParameter = getRefParameter(parameterName);
		if (refParameter != null && refParameter.getFormula() != null) {
			return evaluate(refParameter.getFormula());
		}
		if (values.containsKey(parameterName)) {
			return values.get(parameterName);
		}
		return refParameter == null ? null : refParameter.getDefaultValue();
	}

	/**
	 * @return a copy of the values set, by name
	 */
	public Map<String, String> getCurrentParameterValues() {
		return new LinkedHashMap<String, String>(values);
	}

	/**
	 * stores the value and fires EventMcuSetIPParameter (the IP's name, the parameter's name), unless
	 * firing is off
	 */
	public void setParameterValue(String parameterName, String value) {
		values.put(parameterName, value);
		if (fire) {
			MxSystem.getMxSystem().firePropertyChange("EventMcuSetIPParameter", name, parameterName);
		}
	}

	public void setParameterValueNoFire(String parameterName, String value) {
		values.put(parameterName, value);
	}

	public void setParameterValueNoCheckOnDefault(String parameterName, String context, String value) {
		values.put(parameterName, value);
	}

	/**
	 * sets the parameter back to its default
	 */
	public void removeParameterValue(RefParameter refParameter) {
		values.remove(refParameter.getName());
	}

	public void setFire(boolean fire) {
		this.fire = fire;
	}

	/**
	 * @return the definition of that name, null when there is none
	 */
	public RefParameter getRefParameter(String parameterName) {
		List<RefParameter> list = getRefParameterList(parameterName, null);
		return list.isEmpty() ? null : list.get(0);
	}

	public RefParameter getParameter(String parameterName) {
		return getRefParameter(parameterName);
	}

	/**
	 * @return a new list of the definitions of that name
	 */
	public List<RefParameter> getRefParameterList(String parameterName, String context) {
		List<RefParameter> list = new ArrayList<RefParameter>();
		for (RefParameter refParameter : refParameters) {
			if (refParameter.getName().equals(parameterName)) {
				list.add(refParameter);
			}
		}
		return list;
	}

	/**
	 * @return a new list of all the definitions, in the IP's order
	 */
	public List<RefParameter> getAllRefParameters() {
		return new ArrayList<RefParameter>(refParameters);
	}

	/**
	 * drops the definition and its value
	 */
	public void deleteRefParameter(RefParameter refParameter) {
		refParameters.remove(refParameter);
		values.remove(refParameter.getName());
	}

	/**
	 * copies the definition named from under the name to, labelled with the comment, after from and
	 * its earlier clones; nothing is copied when a definition named to exists
	 * @return the definitions named to; empty for an unknown from
	 */
	public List<RefParameter> cloneRefParameter(String from, String to, String comment) {
		RefParameter source = getRefParameter(from);
		if (getRefParameter(to) == null && source != null) {
			int index = refParameters.indexOf(source) + 1;
			while (index < refParameters.size() && from.equals(refParameters.get(index).getClonedFrom())) {
				index++;
			}
			refParameters.add(index, source.copy(to, comment));
		}
		return getRefParameterList(to, null);
	}

	/**
	 * @return the definitions that have possible values in the mode of that name
	 */
	public List<RefParameter> getRefModeParameters(String refModeName) {
		List<RefParameter> list = new ArrayList<RefParameter>();
		for (String parameterName : getRefMode(refModeName).getParametersPossibleValues().keySet()) {
			list.addAll(getRefParameterList(parameterName, null));
		}
		return list;
	}

	public void addParameterPossibleValuesToRefMode(String refModeName, String parameterName, List<RefValue> possibleValues) {
		getRefMode(refModeName).getParametersPossibleValues().put(parameterName, possibleValues);
	}

	/**
	 * empties the parameter's list of possible values in the mode
	 */
	public void cleanParameterPossibleValuesOfRefMode(String refModeName, String parameterName) {
		Map<String, List<RefValue>> possibleValues = getRefMode(refModeName).getParametersPossibleValues();
		if (possibleValues.containsKey(parameterName)) {
			possibleValues.put(parameterName, new ArrayList<RefValue>());
		}
	}

	public void removeParameterPossibleValuesOfRefMode(String refModeName, String parameterName) {
		getRefMode(refModeName).getParametersPossibleValues().remove(parameterName);
	}

	private RefMode getRefMode(String refModeName) {
		for (RefMode refMode : refmodes) {
			if (refMode.getName().equals(refModeName)) {
				return refMode;
			}
		}
		throw new IllegalArgumentException(name + " has no mode " + refModeName);
	}

	/**
	 * works out a formula: a sum of terms, each a product of whole numbers, parameter names and
	 * pins(Kind), the number of the MCU's pins whose mode is of that kind (Channel, Sampling)
	 */
	private String evaluate(String formula) {
		int sum = 0;
		for (String term : formula.split("\\+")) {
			int product = 1;
			for (String factor : term.split("\\*")) {
				product *= factorValue(factor.trim());
			}
			sum += product;
		}
		return String.valueOf(sum);
	}

	private int factorValue(String factor) {
		if (factor.startsWith("pins(") && factor.endsWith(")")) {
			return mcu.countPinsInMode(factor.substring(5, factor.length() - 1));
		}
		String value = factor.matches("\\d+") ? factor : getParameterValue(factor, null);
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
