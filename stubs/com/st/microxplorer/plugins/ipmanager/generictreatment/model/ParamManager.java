/*
 * Stand-in for the STM32CubeMX class of that name: the generic manager of an IP's parameters, which a
 * plug-in's manager extends.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.RefParameter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParamManager {

	protected IP ip;
	private final Map<String, Parameter> parameterMap = new LinkedHashMap<String, Parameter>();
	private Map<String, String> savedValues = new LinkedHashMap<String, String>();
	private String configurationState = "NOT_USED";

	public ParamManager(IP ip) {
		this.ip = ip;
		updateIpParameters();
	}

	public IP getIp() {
		return ip;
	}

	/**
	 * @return a parameter for each definition of the IP, in the IP's order, values read afresh
	 */
	public List<Parameter> getIpParameters() {
		List<Parameter> parameters = new ArrayList<Parameter>();
		for (RefParameter refParameter : ip.getAllRefParameters()) {
			parameters.add(getParam(refParameter));
		}
		return parameters;
	}

	/**
	 * @return the parameter of that definition's name, made when missing, its value read afresh
	 */
	public Parameter getParam(RefParameter refParameter) {
		Parameter parameter = parameterMap.get(refParameter.getName());
		if (parameter == null) {
			parameter = new Parameter(refParameter);
			parameterMap.put(refParameter.getName(), parameter);
		}
		parameter.setCurrentValue(ip.getParameterValue(refParameter.getName(), null));
		return parameter;
	}

	/**
	 * puts the parameter in place of that name's, and writes its value to the IP
	 */
	public void setParameter(Parameter param) {
		parameterMap.put(param.getName(), param);
		ip.setParameterValue(param.getName(), param.getCurrentValue());
	}

	/**
	 * sets every value of the IP back to its default
	 */
	public void restoreDefaultValuesParameters() {
		for (RefParameter refParameter : ip.getAllRefParameters()) {
			ip.removeParameterValue(refParameter);
		}
	}

	/**
	 * makes the parameters afresh from the IP's definitions
	 */
	public void updateIpParameters() {
		parameterMap.clear();
		for (RefParameter refParameter : ip.getAllRefParameters()) {
			getParam(refParameter);
		}
		createSubParametersParentLink();
	}

	/**
	 * a hook for the IP's own manager, called each time the parameters are made
	 */
	public void createSubParametersParentLink() {
	}

	/**
	 * keeps a copy of the values, for the host to restore them
	 */
	public void saveParameterToBeThenRestored() {
		savedValues = ip.getCurrentParameterValues();
	}

	public void setConfigurationState() {
		configurationState = ip.getInUseRefModes().isEmpty() ? "NOT_USED" : "OK";
	}

	public String getConfigurationState() {
		return configurationState;
	}
}
