/*
 * Stand-in for the STM32CubeMX class of that name: the definition of one parameter of an IP, as the
 * data file gives it (name, tab, default value, possible values or a formula, description).
 */
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

public class RefParameter {

	private final String name;
	private final String tabName;
	private final String defaultValue;
	private final String formula;
	private final String label;
	private final String clonedFrom;
	private String description;
	private final List<RefValue> possibleValues = new ArrayList<RefValue>();

	/**
	 * @param formula the formula that works the value out, null when there is none
	 * @param label the label shown for the parameter
	 * @param clonedFrom the name of the parameter it is a clone of, null for a parameter of the data file
	 */
	public RefParameter(String name, String tabName, String defaultValue, String formula, String description,
			String label, String clonedFrom) {
		this.name = name;
		this.tabName = tabName;
		this.defaultValue = defaultValue;
		this.formula = formula;
		this.description = description;
		this.label = label;
		this.clonedFrom = clonedFrom;
	}

	public String getName() {
		return name;
	}

	public String getTabName() {
		return tabName;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getFormula() {
		return formula;
	}

	public String getLabel() {
		return label;
	}

	public String getClonedFrom() {
		return clonedFrom;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<RefValue> getPossibleValues() {
		return possibleValues;
	}

	/**
	 * adds a possible value, unless it is there already
	 */
	public void addValue(String value, String valueLabel) {
		for (RefValue possibleValue : possibleValues) {
			if (possibleValue.getValue().equals(value)) {
				return;
			}
		}
		possibleValues.add(new RefValue(value, valueLabel));
	}

	public void resetPossibleValues() {
		possibleValues.clear();
	}

	/**
	 * @return a copy of this definition under another name and label
	 */
	RefParameter copy(String newName, String newLabel) {
		RefParameter copy = new RefParameter(newName, tabName, defaultValue, formula, description, newLabel, name);
		copy.possibleValues.addAll(possibleValues);
		return copy;
	}
}
