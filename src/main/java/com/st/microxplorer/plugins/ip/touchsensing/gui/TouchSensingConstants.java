/*
 * Holds the fixed string keys and tab titles used by the touch sensing GUI, together with three
 * tables of parameter names for the supported sensor layouts. Two tables run in step:
 * SENSORS_TYPE_NBR_REFPARAM and SENSOR_TYPE_IO_REFPARAM each hold 53 entries in the same order, so
 * index 0 pairs TSLPRM_TOTAL_TOUCHKEYS with IO_TOUCHKEY, and index 2 pairs TSLPRM_USE_3CH_LIN_M1
 * with IO_3CH_LIN_M1. The third table, TSLPRM_SENSORS_NBR, keeps only the 36 count names and puts
 * the two touchkey entries last rather than first. The fields are protected, so public static
 * getters expose the tables, their sizes and the two private keys to code outside the package and
 * its subclasses.
 */
package com.st.microxplorer.plugins.ip.touchsensing.gui;

/**
 * TouchSensing constants
 */
public class TouchSensingConstants {

	/**
	 * touchkey sensor type
	 */
	protected static final String TOUCHKEY = "TOUCHKEY";

	/**
	 * touchkeytype
	 */
	protected static final String TOUCHKEYTYPE = "Touchkey";

	/**
	 * unused io
	 */
	protected static final String UNUSED = "Unused";

	/**
	 * used io
	 */
	protected static final String USED = "Used";

	/**
	 * total channels parameter
	 */
	protected static final String TSLPRMTOTALCHANNELS = "TSLPRM_TOTAL_CHANNELS";

	/**
	 * active channels parameter
	 */
	protected static final String TSCACTIVECHANNELS = "TSC_ACTIVE_CHANNELS";

	/**
	 * total objects parameter
	 */
	protected static final String TSLPRMTOTALOBJECTS = "TSLPRM_TOTAL_OBJECTS";

	/**
	 * string parameter value Key
	 */
	protected static final String PARAMETERVALUEKEY = "parameterValue Key: ";

	/**
	 * tab name for sensors selection
	 */
	protected static final String SENSORSSELECTION = "Sensors selection";

	/**
	 * tab name for config parameters
	 */
	protected static final String CONFIGPARAMETERS = "Config parameters";

	/**
	 * Private with no protected twin, so even classes in this package read this key only through
	 * getTouchsensing.
	 */
	private static final String TOUCHSENSING = "TOUCHSENSING";

	/**
	 * Reached only through getTouchSensingEnabled, like the TOUCHSENSING key above.
	 */
	private static final String TOUCHSENSING_ENABLED = "TouchSensing_Enabled";

	/**
	 * reference parameters for sensors absolute number
	 */
	protected static final String[] SENSORS_TYPE_NBR_REFPARAM = {
			"TSLPRM_TOTAL_TOUCHKEYS", "TSLPRM_TOTAL_TOUCHKEYS_B",
			"TSLPRM_USE_3CH_LIN_M1", "TSLPRM_USE_3CH_LIN_M1_NBR",
			"TSLPRM_USE_3CH_LIN_M1_B_NBR", "TSLPRM_USE_3CH_LIN_M2",
			"TSLPRM_USE_3CH_LIN_M2_NBR", "TSLPRM_USE_3CH_LIN_M2_B_NBR",
			"TSLPRM_USE_3CH_LIN_H", "TSLPRM_USE_3CH_LIN_H_NBR",
			"TSLPRM_USE_3CH_LIN_H_B_NBR", "TSLPRM_USE_3CH_ROT_M",
			"TSLPRM_USE_3CH_ROT_M_NBR", "TSLPRM_USE_3CH_ROT_M_B_NBR",
			"TSLPRM_USE_4CH_LIN_M1", "TSLPRM_USE_4CH_LIN_M1_NBR",
			"TSLPRM_USE_4CH_LIN_M1_B_NBR", "TSLPRM_USE_4CH_LIN_M2",
			"TSLPRM_USE_4CH_LIN_M2_NBR", "TSLPRM_USE_4CH_LIN_M2_B_NBR",
			"TSLPRM_USE_4CH_LIN_H", "TSLPRM_USE_4CH_LIN_H_NBR",
			"TSLPRM_USE_4CH_LIN_H_B_NBR", "TSLPRM_USE_4CH_ROT_M",
			"TSLPRM_USE_4CH_ROT_M_NBR", "TSLPRM_USE_4CH_ROT_M_B_NBR",
			"TSLPRM_USE_5CH_LIN_M1", "TSLPRM_USE_5CH_LIN_M1_NBR",
			"TSLPRM_USE_5CH_LIN_M1_B_NBR", "TSLPRM_USE_5CH_LIN_M2",
			"TSLPRM_USE_5CH_LIN_M2_NBR", "TSLPRM_USE_5CH_LIN_M2_B_NBR",
			"TSLPRM_USE_5CH_LIN_H", "TSLPRM_USE_5CH_LIN_H_NBR",
			"TSLPRM_USE_5CH_LIN_H_B_NBR", "TSLPRM_USE_5CH_ROT_M",
			"TSLPRM_USE_5CH_ROT_M_NBR", "TSLPRM_USE_5CH_ROT_M_B_NBR",
			"TSLPRM_USE_5CH_ROT_D", "TSLPRM_USE_5CH_ROT_D_NBR",
			"TSLPRM_USE_5CH_ROT_D_B_NBR", "TSLPRM_USE_6CH_LIN_M1",
			"TSLPRM_USE_6CH_LIN_M1_NBR", "TSLPRM_USE_6CH_LIN_M1_B_NBR",
			"TSLPRM_USE_6CH_LIN_M2", "TSLPRM_USE_6CH_LIN_M2_NBR",
			"TSLPRM_USE_6CH_LIN_M2_B_NBR", "TSLPRM_USE_6CH_LIN_H",
			"TSLPRM_USE_6CH_LIN_H_NBR", "TSLPRM_USE_6CH_LIN_H_B_NBR",
			"TSLPRM_USE_6CH_ROT_M", "TSLPRM_USE_6CH_ROT_M_NBR",
			"TSLPRM_USE_6CH_ROT_M_B_NBR" };

	/**
	 * reference parameters for sensors absolute number table size
	 */
	protected static final int SENSORS_TYPE_NBR_REFPARAM_SIZE = SENSORS_TYPE_NBR_REFPARAM.length;

	/**
	 * IO sensors reference
	 */
	protected static final String[] SENSOR_TYPE_IO_REFPARAM = { "IO_TOUCHKEY",
			"IO_TOUCHKEY_B", "IO_3CH_LIN_M1", "IO_3CH_LIN_M1_NBR",
			"IO_3CH_LIN_M1_B_NBR", "IO_3CH_LIN_M2", "IO_3CH_LIN_M2_NBR",
			"IO_3CH_LIN_M2_B_NBR", "IO_3CH_LIN_H", "IO_3CH_LIN_H_NBR",
			"IO_3CH_LIN_H_B_NBR", "IO_3CH_ROT_M", "IO_3CH_ROT_M_NBR",
			"IO_3CH_ROT_M_B_NBR", "IO_4CH_LIN_M1", "IO_4CH_LIN_M1_NBR",
			"IO_4CH_LIN_M1_B_NBR", "IO_4CH_LIN_M2", "IO_4CH_LIN_M2_NBR",
			"IO_4CH_LIN_M2_B_NBR", "IO_4CH_LIN_H", "IO_4CH_LIN_H_NBR",
			"IO_4CH_LIN_H_B_NBR", "IO_4CH_ROT_M", "IO_4CH_ROT_M_NBR",
			"IO_4CH_ROT_M_B_NBR", "IO_5CH_LIN_M1", "IO_5CH_LIN_M1_NBR",
			"IO_5CH_LIN_M1_B_NBR", "IO_5CH_LIN_M2", "IO_5CH_LIN_M2_NBR",
			"IO_5CH_LIN_M2_B_NBR", "IO_5CH_LIN_H", "IO_5CH_LIN_H_NBR",
			"IO_5CH_LIN_H_B_NBR", "IO_5CH_ROT_M", "IO_5CH_ROT_M_NBR",
			"IO_5CH_ROT_M_B_NBR", "IO_5CH_ROT_D", "IO_5CH_ROT_D_NBR",
			"IO_5CH_ROT_D_B_NBR", "IO_6CH_LIN_M1", "IO_6CH_LIN_M1_NBR",
			"IO_6CH_LIN_M1_B_NBR", "IO_6CH_LIN_M2", "IO_6CH_LIN_M2_NBR",
			"IO_6CH_LIN_M2_B_NBR", "IO_6CH_LIN_H", "IO_6CH_LIN_H_NBR",
			"IO_6CH_LIN_H_B_NBR", "IO_6CH_ROT_M", "IO_6CH_ROT_M_NBR",
			"IO_6CH_ROT_M_B_NBR" };

	/**
	 * IO sensors reference table size
	 */
	protected static final int SENSOR_TYPE_IO_REFPARAM_SIZE = SENSOR_TYPE_IO_REFPARAM.length;

	/**
	 * Sensors Number references
	 */
	protected static final String[] TSLPRM_SENSORS_NBR = {
			"TSLPRM_USE_3CH_LIN_M1_NBR", "TSLPRM_USE_3CH_LIN_M1_B_NBR",
			"TSLPRM_USE_3CH_LIN_M2_NBR", "TSLPRM_USE_3CH_LIN_M2_B_NBR",
			"TSLPRM_USE_3CH_LIN_H_NBR", "TSLPRM_USE_3CH_LIN_H_B_NBR",
			"TSLPRM_USE_3CH_ROT_M_NBR", "TSLPRM_USE_3CH_ROT_M_B_NBR",
			"TSLPRM_USE_4CH_LIN_M1_NBR", "TSLPRM_USE_4CH_LIN_M1_B_NBR",
			"TSLPRM_USE_4CH_LIN_M2_NBR", "TSLPRM_USE_4CH_LIN_M2_B_NBR",
			"TSLPRM_USE_4CH_LIN_H_NBR", "TSLPRM_USE_4CH_LIN_H_B_NBR",
			"TSLPRM_USE_4CH_ROT_M_NBR", "TSLPRM_USE_4CH_ROT_M_B_NBR",
			"TSLPRM_USE_5CH_LIN_M1_NBR", "TSLPRM_USE_5CH_LIN_M1_B_NBR",
			"TSLPRM_USE_5CH_LIN_M2_NBR", "TSLPRM_USE_5CH_LIN_M2_B_NBR",
			"TSLPRM_USE_5CH_LIN_H_NBR", "TSLPRM_USE_5CH_LIN_H_B_NBR",
			"TSLPRM_USE_5CH_ROT_M_NBR", "TSLPRM_USE_5CH_ROT_M_B_NBR",
			"TSLPRM_USE_5CH_ROT_D_NBR", "TSLPRM_USE_5CH_ROT_D_B_NBR",
			"TSLPRM_USE_6CH_LIN_M1_NBR", "TSLPRM_USE_6CH_LIN_M1_B_NBR",
			"TSLPRM_USE_6CH_LIN_M2_NBR", "TSLPRM_USE_6CH_LIN_M2_B_NBR",
			"TSLPRM_USE_6CH_LIN_H_NBR", "TSLPRM_USE_6CH_LIN_H_B_NBR",
			"TSLPRM_USE_6CH_ROT_M_NBR", "TSLPRM_USE_6CH_ROT_M_B_NBR",
			"TSLPRM_TOTAL_TOUCHKEYS", "TSLPRM_TOTAL_TOUCHKEYS_B" };

	/**
	 * Sensors Number references table size
	 */
	protected static final int TSLPRM_SENSORS_NBR_SIZE = TSLPRM_SENSORS_NBR.length;

	/**
	 * @return the sensorstypenbrrefparam
	 */
	public static String[] getSensorstypenbrrefparam() {
		// Returns the 53-entry count table; a sensor type added here needs its IO name at the same
		// index in SENSOR_TYPE_IO_REFPARAM, or every later index pairs with the wrong entry.
		return SENSORS_TYPE_NBR_REFPARAM;
	}

	/**
	 * @return the sensortypeiorefparam
	 */
	public static String[] getSensortypeiorefparam() {
		// Returns the IO name table whose positions match the count table, for example
		// IO_5CH_ROT_D at the index of TSLPRM_USE_5CH_ROT_D.
		return SENSOR_TYPE_IO_REFPARAM;
	}

	/**
	 * @return the tslprmSensorsNbr
	 */
	public static String[] getTslprmSensorsNbr() {
		// Returns the 36 count names: 8 each for the 3, 4 and 6 channel groups, 10 for 5 channels
		// because of the extra ROT_D pair, then the two touchkey totals.
		return TSLPRM_SENSORS_NBR;
	}

	/**
	 * @return the sensorstypenbrrefparamsize
	 */
	public static int getSensorstypenbrrefparamsize() {
		// The size fields are computed from length when the class initialises, so they follow
		// edits to their arrays without change; they must stay declared after their arrays, since
		// static finals initialise in textual order.
		return SENSORS_TYPE_NBR_REFPARAM_SIZE;
	}

	/**
	 * @return the sensortypeiorefparamsize
	 */
	public static int getSensortypeiorefparamsize() {
		// Equals 53 while the IO table keeps the same layout as the count table.
		return SENSOR_TYPE_IO_REFPARAM_SIZE;
	}

	/**
	 * @return the tslprmsensorsnbrsize
	 */
	public static int getTslprmsensorsnbrsize() {
		// Equals 36, fewer than the other two tables because the plain USE flags are left out.
		return TSLPRM_SENSORS_NBR_SIZE;
	}

	/**
	 * 
	 * @return the touch sensing enabled reference
	 */
	public static String getTouchSensingEnabled() {
		// Returns the same fixed key on every call; no state is held.
		return TOUCHSENSING_ENABLED;
	}

	/**
	 * @return the touchsensing
	 */
	public static String getTouchsensing() {
		// Public access point for the otherwise private TOUCHSENSING key.
		return TOUCHSENSING;
	}

	/**
	 * private constructor in order to not create the class (pattern constants)
	 */
	private TouchSensingConstants() {
		// Throwing here makes even a reflective call to this constructor fail, and being private
		// it also blocks subclasses outside the class from compiling, so the class is used only
		// through its static members.
		throw new IllegalStateException("TouchSensingConstants class");
	}

}
