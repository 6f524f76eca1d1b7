package com.st.microxplorer.plugins.ip.touchsensing.gui;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.RefMode;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.RefValue;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

  /**
   * Touch Sensing IP specific treatment
   */
public class TouchSensingManager extends ParamManager{

  /**
   * Logger
   */
  final static  Logger LOGGER = Logger.getLogger(TouchSensingManager.class.getName());
  /**
   * Current parameter Values TreeMap
   */
  private Map<String, String> currentParameterValueTreeMap = new TreeMap<String, String>();
  /**
   * Current parameter I/O allocation Values TreeMap
   */
  private Map<String, String> currentParameterIoAllocationTreeMap = new TreeMap<String, String>();
  /**
   * Sensors type nbre Values TreeMap
   */
  private Map<String, String> sensorsTypeNbrRefParamTreeMap = new TreeMap<String, String>();

  /**
   *  channel USED or UNUSED List sorted Map
   */
  private Map<String, String> channelsListUsedNotUsedSortedMap = new LinkedHashMap<String, String>();

  /**
   * clone of the parameters fire value
   * sorted parameters values list
   */
  private Map<String, String> oldParameterValue = new HashMap<String, String>();

  /**
   * detected channels List
   */
  private List<String> channelsList = new ArrayList<String>();
  /**
   * Datas Touch Sensing sensors and Channels I/O locations List
   */
  private List<String> channelsIOList = new ArrayList<String>();
  /**
   * Datas Touch Sensing sensors List
   */
  private List<String> sensorsDatasList = new ArrayList<String>();

  /**
   * Scratch list reused to build one IO name prefix; it keeps the parts of the last one built.
   */
  private List<String> sensorsDatasListChannels = new ArrayList<String>();
  /**
   * Datas Hw/Sw channels List
   */
  private List<String> channelsHwSwList = new ArrayList<String>();
  /**
   * Datas sensors and Channels I/O locations List
   */
  private String sensorsDatas = "";

  /**
   * Datas sensors and Channels I/O locations List
   */
  private String sensorsDatasChannels = "";
  protected List<Parameter> parameters;

  /**
   * These four hold the last arguments given to touchSensingManagerUpdate.
   */
  private String oldValueString = "";
  private String nextValueString = "";
  private String updatedItem = "";
  private String tabName = "";


  public TouchSensingManager(IP ip) {
    super(ip);
  }

  public String getOldValueString() {
    return oldValueString;
  }

  public void setOldValueString(String oldValueString) {
    this.oldValueString = oldValueString;
  }

  public String getNextValueString() {
    return nextValueString;
  }

  public void setNextValueString(String nextValueString) {
    this.nextValueString = nextValueString;
  }

  public String getUpdatedItem() {
    return updatedItem;
  }

  public void setUpdatedItem(String updatedItem) {
    this.updatedItem = updatedItem;
  }

  public String getTabName() {
    return tabName;
  }

  public void setTabName(String tabName) {
    this.tabName = tabName;
  }

  /**
   * parameter Values Map
   */
  public Map<String, String> getCurrentParameterValueTreeMap() {

    // Returns the live map; callers such as touchSensingManagerUpdate change it in place.
    return currentParameterValueTreeMap;

  }

  public void setCurrentParameterValueTreeMap(Map<String, String> currentParameterValueTreeMap) {

    this.currentParameterValueTreeMap = currentParameterValueTreeMap;

  }

  public void addCurrentParameterValueTreeMap(String key, String value) {
    // Rules: a new key is added. A changed value is refused and logged if another key already
    // holds it, so each channel stays on one key. An unchanged value does nothing.
    if (!currentParameterValueTreeMap.containsKey(key)) {

      currentParameterValueTreeMap.put(key, value);

    } else if (!currentParameterValueTreeMap.get(key).equals(value)) {

      if (currentParameterValueTreeMap.containsValue(value)) {

        LOGGER.fatal("parameter Key: " + key + " value " + value + "already exists");

      } else {

        currentParameterValueTreeMap.put(key, value);
      }
    }
    LOGGER.debug("currentParameterValueTreeMap BEGIN");
    for (Map.Entry<?, ?> e : currentParameterValueTreeMap.entrySet()) {
      LOGGER.debug("key: " + e.getKey() + " value:" + e.getValue());
    }
    LOGGER.debug("currentParameterValueTreeMap END");
  }

  /**
   * I/O allocation parameters Values Map
   */
  public Map<String, String> getCurrentParameterIoAllocationTreeMap() {

    return currentParameterIoAllocationTreeMap;

  }

  public void setCurrentParameterIoAllocationTreeMap(Map<String, String> currentParameterIoAllocationTreeMap) {

    this.currentParameterIoAllocationTreeMap = currentParameterIoAllocationTreeMap;

  }

  /**
   * Sensors type number parameters Values Map
   */
  public Map<String, String> getSensorsTypeNbrRefParamTreeMap() {

    return sensorsTypeNbrRefParamTreeMap;

  }

  public void setSensorsTypeNbrRefParamTreeMap(Map<String, String> sensorsTypeNbrRefParamTreeMap) {

    this.sensorsTypeNbrRefParamTreeMap = sensorsTypeNbrRefParamTreeMap;

  }

  /**
   * channel USED or UNUSED List
   */
  public Map<String, String> getChannelsListUsedNotUsedSortedMap() {

    return channelsListUsedNotUsedSortedMap;

  }

  /**
   * The replacement map must be a HashMap subtype, because updateChannelsListUsedNotUsedSortedMap
   * casts it to one.
   */
  public void setChannelsListUsedNotUsedSortedMap(Map<String, String> channelsListUsedNotUsedSortedMap) {

    this.channelsListUsedNotUsedSortedMap = channelsListUsedNotUsedSortedMap;
  }

  /**
   * Sorted parameter values Map
   */
  public Map<String, String> getOldParameterValue() {

    return oldParameterValue;

  }

  public void setOldParameterValue(Map<String, String> oldParameterValue) {

    this.oldParameterValue = oldParameterValue;

  }

  /**
   * detected channels List
   */
  public List<String> getChannelsList() {

    return channelsList;

  }

  /**
   * The replacement list must be an ArrayList, because channelsListSort and
   * ioSwHwAcquisitionModeManagement cast it to one.
   */
  public void setChannelsList(List<String> channelsList) {
    this.channelsList = channelsList;

  }
  /**
   * Sensor MSB allocation List
   */
  public List<String> getChannelsIOList() {

    return channelsIOList;

  }

  public void setChannelsIOList(List<String> channelsIOList) {
    this.channelsIOList = channelsIOList;

  }
  /**
   * Sensor properties List
   */
  public List<String> getSensorsDatasList() {

    return sensorsDatasList;

  }

  public List<String> getSensorsDatasListChannels() {

    return sensorsDatasListChannels;

  }
  /**
   * Sensor properties String
   */
  public String getSensorsDatas() {

    return sensorsDatas;

  }

  public String getSensorsDatasChannels() {

    return sensorsDatasChannels;

  }

  /**
   * Sensor properties List
   */
  public List<String> getChannelsHwSwList() {

    return channelsHwSwList;

  }

  public void setChannelsHwSwList(List<String> channelsHwSwList) {
    this.channelsHwSwList = channelsHwSwList;

  }

  /**
   * Specific to Touch Sensing IP :
   * create Children links between SENSORS_NBR parameters and IO allocation parameters
   */
  public void createSubParametersParentLink() {

    String sensor = "";
    String ioName = "";
    String ioNameChannelNbr = "";
    Parameter paramChildren = null;
    Parameter paramParent = null;

    int sensorsCount = TouchSensingConstants.TSLPRM_SENSORS_NBR.length;
    for (int i = 0; i < sensorsCount; i++) {

      sensor = TouchSensingConstants.TSLPRM_SENSORS_NBR[i];
      paramParent = getParam(ip.getRefParameter(sensor));

      int sensorValue = Integer.parseInt(getParam(ip.getRefParameter(sensor)).getCurrentValue());
      // A count of 0 is treated as 1, so every sensor gets at least one child IO link.
      if (sensorValue == 0) {

        sensorValue = 1;
      }
      for (int k = 1; k <= sensorValue; k++) {
        if (sensor.contains("_USE_")) {

          // Index 11 is the first character after "TSLPRM_USE_" and is read as a single-digit
          // channel count. A non-digit there throws NumberFormatException.
          ioNameChannelNbr = sensor.substring(11, 12);
          int ioNameChannelNbrInt = Integer.parseInt(ioNameChannelNbr);
          for (int j = 1; j <= ioNameChannelNbrInt; j++) {
            ioName = "IO_" + sensor.substring(11) + k + "_CH" + j;
            paramChildren = new Parameter(ip.getRefParameter(ioName));
            paramParent.addSubParameter(paramChildren);
            paramParent.setParentParameter(true);
            this.setParameter(paramParent);
          }
        } else {
          // The first 13 characters are dropped and "KEYS" becomes "KEY", so a name ending in
          // "TOUCHKEYS" yields "IO_TOUCHKEY" + k. This is the prefix sensorsDatasUpdates reads.
          ioName = "IO_" + sensor.substring(13).replace("KEYS", "KEY") + k;
          paramChildren = new Parameter(ip.getRefParameter(ioName));
          paramParent.addSubParameter(paramChildren);
          paramParent.setParentParameter(true);
          this.setParameter(paramParent);
        }
      }
    }
  }

  /**
   * Specific to Touch Sensing IP :
   * set  the 'j' value used in 'for loop' specific to Touch Sensing IP :
   * Some sensors have only one IO others have more.
   * @param sensorType: sensor type.
   * @return jCount: j value for 'for loop'.
   */
  public int jCountValue(String sensorType) {

    int jCount;

    // The order of the tests matters: TOUCHKEY wins first, then the first of "3", "4", "5", "6"
    // found anywhere in the name. A name with none of them gives 0, and the callers' j loops then
    // run zero times.
    if (sensorType.contains(TouchSensingConstants.TOUCHKEY)) {
      jCount = 1;
    } else if (sensorType.contains("3")) {
      jCount = 3;
    } else if (sensorType.contains("4")) {
      jCount = 4;
    } else if (sensorType.contains("5")) {
      jCount = 5;
    } else if (sensorType.contains("6")) {
      jCount = 6;
    } else {
      return 0;
    }
    return jCount;
  }

  /**
   * Specific to Touch Sensing IP :
   * Delete the previously used IO links with the channels after a decrement of the number of IO in the case of a
   * Touch key or of the number of channels in the case of a sensor (Nbr) value and reset the associated possible values.
   * The links is given by the following variable  "ChannelsListUsedNotUsedSortedMap"
   * @param sensorName: Sensor Keyname specific to (Nbr /Touchkeys) such as "TSLPRM_USE_7SENSORTYPENBR"
   * @param sensorType can be a (Nbr)presenting the number
   * of channels in one sensor, such as (for the G8Bx32)"ID6_TS_Nbr1_CH1" OR a Touchkey such as"ID3_TS_Touchkey1"
   * @param oldValue: previous value of the sensor Nbr
   * @param currentValue :  new value of the sensor Nbr
   */
  public void decreaseNbIO(String sensorName, String sensorType, int oldValue, int currentValue) {
    int jCount = jCountValue(sensorType);

    // A target of 0 is raised to 1, so IO number 1 is never deleted. increaseNbIO clones every new
    // IO from number 1 (sensorType + "1"). For example, going from 4 to 0 deletes 4, 3 and 2.
    if (currentValue == 0) {

      currentValue = 1;

    }

    String sensorKeyName = "";

    for (int i = oldValue; i > currentValue; i--) {
      for (int j = 1; j <= jCount; j++) {
        sensorKeyName = "";
        if (sensorName.contains(TouchSensingConstants.TOUCHKEY)) {

          sensorKeyName = sensorType + i;

        } else if (sensorName.contains("NBR")) {

          sensorKeyName = sensorType + i + "_CH" + j;

        }
        for (RefParameter refp : ip.getRefParameterList(sensorKeyName, null)) {

          ip.deleteRefParameter(refp);
        }

        ip.removeParameterPossibleValuesOfRefMode(TouchSensingConstants.getTouchSensingEnabled(), sensorKeyName);

      }
    }
  }

  /**
   * Specific to Touch Sensing IP :
   * Update the channels List UNUSED/USED
   * @param itemsIoChannels, List of USED channels
   */
  public void updateChannelsListUsedNotUsedSortedMap(List<String> itemsIoChannels) {
    // First every listed channel not yet known is added; then every known channel missing from the
    // list is removed.
    for (String item :itemsIoChannels) {

      if (!this.getChannelsListUsedNotUsedSortedMap().containsKey(item)) {

        ioActivateDeActivate(item, false);

      }
    }
    // The loop walks a clone because ioActivateDeActivate removes entries from the map. The map
    // must be a HashMap subtype, as the default LinkedHashMap is; another Map given to the setter
    // makes this cast throw.
    Map<String, String> channelsListUsedNotUsedSortedMapClone =
        (Map<String, String>) ((HashMap<String, String>) this.getChannelsListUsedNotUsedSortedMap()).clone();
    for (Map.Entry<?, ?> e : channelsListUsedNotUsedSortedMapClone.entrySet()) {


      if (!itemsIoChannels.contains(e.getKey())) {

        ioActivateDeActivate(e.getKey().toString(), true);

      }
    }
  }

  /**
   * Specific to Touch Sensing IP :
   * Treatment specific to touchSensing allowing plugins to populate Io of the tabbed pane when the
   * Touch Sensing Option Button is activate
   * @param items modes listed in the tabbed pane
   */
  public void touchSensingUiOptionSpecificTreatment(List<Mode> items) {
    List<String> itemsIoChannels = new ArrayList<String>();
    String itemName = "";
    String itemInternalName = "";
    for (Mode item : items) {
      itemInternalName = item.getInternalName();
      itemName = item.getName();

      // Only modes whose internal name holds "IO" and not "Sampling" count as channels, and their
      // display name is what gets collected.
      if (itemInternalName.contains("IO") && !itemInternalName.contains("Sampling")) {

        itemsIoChannels.add(itemName);

      }
    }
    this.updateChannelsListUsedNotUsedSortedMap(itemsIoChannels);
  }

  /**
   * Specific to Touch Sensing IP :
   * Add Ios to the previously used channels and update the links between the channels and I/O
   * The links are given in the following variable "channelsListUsedNotUsedSortedMap"
   * @param sensorName: Sensor Keyname specific to (Nbr /Touchkeys) such as "TSLPRM_USE_7SENSORTYPENBR"
   * @param sensorType : can be a (Nbr)presenting the number of channels in one sensor, such as (for the G8Bx32)"ID6_TS_Nbr1_CH1";
   *  OR a Touchkey such as"ID3_TS_Touchkey1"
   * @param oldValue: previous value of the sensor Nbr
   * @param currentValue: new value of the sensor Nbr
   */
  public void increaseNbIO(String sensorName, String sensorType, int oldValue, int currentValue, boolean onEnable) {

    int jCount = jCountValue(sensorType);
    int tslprmTotalChannels =
        Integer.parseInt(getParam(ip.getRefParameter(TouchSensingConstants.TSLPRMTOTALCHANNELS)).getCurrentValue());
    int tscActiveChannels =
        Integer.parseInt(getParam(ip.getRefParameter(TouchSensingConstants.TSCACTIVECHANNELS)).getCurrentValue());
    int oldValueOnEnable = 1;

    String sensorTypeParent = "";
    ip.getRefModeParameters(TouchSensingConstants.getTouchSensingEnabled());
    // On enable, creation starts at 2 because number 1 is the clone source. Setting active equal
    // to total makes the check below always pass.
    if (onEnable){

      oldValue = oldValueOnEnable;
      tscActiveChannels = tslprmTotalChannels;

    }

    if (tslprmTotalChannels <= tscActiveChannels) {

      for (int i = oldValue + 1; i <= currentValue; i++) {
        for (int j = 1; j <= jCount; j++) {

          String sensorKeyName = "";
          String sensorKeyNameRef = "";
          sensorTypeParent = "";
          String comment = "";
          List<Parameter> paramChildrenList = new ArrayList<Parameter>();
          if (sensorName.contains(TouchSensingConstants.TOUCHKEY)) {

            sensorTypeParent = sensorName;
            sensorKeyName = sensorType + i;
            sensorKeyNameRef = sensorType + "1";

          } else if (sensorName.contains("NBR")) {

            // The parent name is the IO type with "IO" replaced by "TSLPRM_USE", so "IO_3X" gives
            // "TSLPRM_USE_3X".
            sensorTypeParent = sensorType.replace("IO","TSLPRM_USE");
            sensorKeyName = sensorType + i + "_CH" + j;
            sensorKeyNameRef = sensorType + "1" + "_CH" + j;

          }
          comment = "     " + sensorKeyName;

          List<RefParameter> paramList = ip.cloneRefParameter(sensorKeyNameRef, sensorKeyName, comment);
          //Parent treatment
          Parameter paramParent =  getParam(ip.getRefParameter(sensorTypeParent));
          paramParent.setParentParameter(true);
          this.setParameter(paramParent);
          //Children cloned from the first one :
          //sensorKeyName = sensorType + i + "_CH" + j
          Parameter paramChildren = new Parameter(ip.getRefParameter(sensorKeyName));
          paramChildren.setCurrentValue(getParam(ip.getRefParameter(sensorKeyName)).getCurrentValue());

          paramChildrenList.add(paramChildren);
          //first reinitialize parent's children
          paramParent.setSubParameters(paramChildrenList);
          //for the new created children
          paramParent.addSubParameter(paramChildren);
          this.setParameter(paramChildren);
          String refpDescription = "";
          for (RefParameter refp: paramList) {

            refpDescription = refp.getDescription();
            if (refpDescription != null) {

              // Clones copy the description of IO number 1, so only its first "n°1" is renumbered
              // to the new index.
              refp.setDescription(refpDescription.replaceFirst("n°1", "n°"+ i));

            }
          }
        }
      }
    }
  }

  @Override
  public void setParameter(Parameter param){
    // Firing is turned off while the parameter is stored, so no change events are raised. If
    // super.setParameter throws, firing stays off.
    this.ip.setFire(false);
    super.setParameter(param);
    this.ip.setFire(true);
  }

  /**
   * Specific to Touch Sensing IP :
   * This method is called to update the I/O allocation with new values and possible values
   * when the oldValue < currentValue & TSLPRM_TOTAL_CHANNELS[i] <= TSC_ACTIVE_CHANNELS,
   * and the channels List previously Used are still Used but with changed values (with the "previous map"),
   * or with the Unused channels List
   * @param start: Value {0,1,2..} at which IO setup treatment will begin
   * @param jCount : is the max number of channels on a sensor
   * @param currentValue : is the current  value taken from the gui
   * @param sensorType is the type of the sensor to be processed
   * @param sensorName (Nbr /Touchkeys) sensor name
   * @param mapNewParameterPossibleValuesToRefMode : Map used to List the parameters with their possible values
   */
  public void sensorKeyNameUpdate (int start, int jCount, int currentValue, String sensorType, String sensorName,
      Map<String, List<RefValue>> mapNewParameterPossibleValuesToRefMode ){
    for (int i = start; i <= currentValue; i++) {
      for (int j = 1; j <= jCount; j++) {
        String sensorKeyName = "";
        String sensorKeyNameType = "";
        if (sensorName.contains(TouchSensingConstants.TOUCHKEY)) {
          sensorKeyNameType = TouchSensingConstants.TOUCHKEYTYPE;
          sensorKeyName = sensorType + i;
        } else if (sensorName.contains("NBR")){
          sensorKeyNameType = "Nbr";
          sensorKeyName = sensorType + i + "_CH" + j;
        }
        RefParameter refIoTouchKey = ip.getRefParameter(sensorKeyName);
        ArrayList<RefValue> refValueList;

        // The == tests compare with the very values assigned just above, so they hold only when
        // sensorName contained TOUCHKEY or "NBR".
        if (refIoTouchKey != null && (sensorKeyNameType == TouchSensingConstants.TOUCHKEYTYPE || sensorKeyNameType == "Nbr")) {
          Parameter ioTouchKey = this.getParam(refIoTouchKey);
          ioTouchKey.cleanPossibleValue();
          refValueList = new ArrayList<RefValue>();
          for (String channel : channelsList) {
            refIoTouchKey.addValue(channel, channel);
            refValueList.add(new RefValue(channel, channel));
          }
          mapNewParameterPossibleValuesToRefMode.put(sensorKeyName, refValueList);
          LOGGER.debug("sensorKeyName : " + sensorKeyName);
          // allocate the first unused channel
          for (String item : channelsList) {
            // Every entry of channelsList must have an entry in channelsListUsedNotUsedSortedMap,
            // or get returns null and equals throws NullPointerException.
            if (channelsListUsedNotUsedSortedMap.get(item).equals(TouchSensingConstants.UNUSED)){
              ip.setParameterValueNoFire(refIoTouchKey.getName(), item);
              channelsListUsedNotUsedSortedMap.put(item, TouchSensingConstants.USED);
              LOGGER.debug("channel : " + item + " set to USED");
              oldParameterValue.put(sensorKeyName, item);
              currentParameterIoAllocationTreeMap.put(item, sensorKeyName);
              this.addCurrentParameterValueTreeMap(sensorKeyName, item);
              break;
            }
          }
        }
      }
    }
    LOGGER.debug("sensorKeyNameUpdate - channelsListUsedNotUsedSortedMap BEGIN");
    for (Map.Entry<?, ?> e : channelsListUsedNotUsedSortedMap.entrySet()) {
      LOGGER.debug("key: " + e.getKey() + " value:" + e.getValue());
    }
    LOGGER.debug("sensorKeyNameUpdate - channelsListUsedNotUsedSortedMap END");
    LOGGER.debug("sensorKeyNameUpdate - currentParameterIoAllocationTreeMap BEGIN");
    for (Map.Entry<?, ?> e : currentParameterIoAllocationTreeMap.entrySet()) {
      LOGGER.debug("key: " + e.getKey() + " value:" + e.getValue());
    }
    LOGGER.debug("sensorKeyNameUpdate - currentParameterIoAllocationTreeMap END");

  }
  /**
   * Specific to Touch Sensing IP :
   * This method is called to update the I/O allocation and the possible values
   * when the oldValue < currentValue & TSLPRM_TOTAL_CHANNELS[i] <= TSC_ACTIVE_CHANNELS,
   * and the USED channels List previously differ from
   *  the Unused channels List :
   * + the detected channels List value(channelsList)
   * + the max IO number allowed for one channel (jCount)
   * @param sensorName: Sensor Keyname specific to (Nbr /Touchkeys) such as "TSLPRM_USE_7SENSORTYPENBR"
   * @param sensorType : can be a (Nbr)presenting the number of channels
   * in one sensor, such as (for the G8Bx32)"ID6_TS_Nbr1_CH1" OR a Touchkey such as"ID3_TS_Touchkey1"
   * @param oldValue: previous value of the sensor Nbr
   * @param currentValue: new Value of the sensor Nbr
   */
  public void refIoSensorUpdate(String sensorName, String sensorType, int oldValue, int currentValue) {

    refIoSensorUpdate(sensorName, sensorType, oldValue, currentValue, false);
  }


  /**
   * Specific to Touch Sensing IP :
   * This method is called to update the I/O allocation and the possible values
   * when the oldValue < currentValue & TSLPRM_TOTAL_CHANNELS[i] <= TSC_ACTIVE_CHANNELS,
   * and the USED channels List previously differ from
   *  the Unused channels List :
   * + the detected channels List value(channelsList)
   * + the max IO number allowed for one sensor (jCount)
   * @param sensorName: Sensor Keyname specific to (Nbr /Touchkeys) such as "TSLPRM_USE_7SENSORTYPENBR"
   * @param sensorType : can be a (Nbr)presenting the number of channels
   *  in one sensor, such as (for the G8Bx32)"ID6_TS_Nbr1_CH1" OR a Touchkey such as"ID3_TS_Touchkey1"
   * @param oldValue: previous value of the sensor Nbr
   * @param currentValue: new Value of the sensor Nbr
   */
  public void refIoSensorUpdate(String sensorName, String sensorType, int oldValue, int currentValue,
      boolean fromVerifiedFieldAction ) {

    int jCount = jCountValue(sensorType);
    int tslprmTotalChannels =
        Integer.parseInt(getParam(ip.getRefParameter(TouchSensingConstants.TSLPRMTOTALCHANNELS)).getCurrentValue());
    int tscActiveChannels =
        Integer.parseInt(this.getParam(ip.getRefParameter(TouchSensingConstants.TSCACTIVECHANNELS)).getCurrentValue());
    Map<String, List<RefValue>> mapNewParameterPossibleValuesToRefMode = new LinkedHashMap<String, List<RefValue>>();

    Map<String, List<RefValue>> newMapNewParameterPossibleValuesToRefMode = new LinkedHashMap<String, List<RefValue>>();

    if (oldValue < currentValue && tslprmTotalChannels <= tscActiveChannels) {

      // A total-channel value of "0" frees every channel before new IOs are allocated.
      if (getParam(ip.getRefParameter(TouchSensingConstants.TSLPRMTOTALCHANNELS)).getCurrentValue().equals("0")) {

        for (Map.Entry<String, String> channelUsedNotUsed : channelsListUsedNotUsedSortedMap.entrySet()) {

          channelUsedNotUsed.setValue(TouchSensingConstants.UNUSED);

        }
        LOGGER.debug("channelsListUsedNotUsedSortedMap BEGIN");
        for (Map.Entry<?, ?> e : channelsListUsedNotUsedSortedMap.entrySet()) {
          LOGGER.debug("key: " + e.getKey() + " value:" + e.getValue());
        }
        LOGGER.debug("channelsListUsedNotUsedSortedMap END");
      }
      int start = oldValue + 1;
      // With fromVerifiedFieldAction, no channels are allocated, so the new-entry map stays empty
      // and the rebuild only re-adds the existing entries in their current order.
      if(!fromVerifiedFieldAction){
        sensorKeyNameUpdate(start, jCount, currentValue, sensorType, sensorName,
            mapNewParameterPossibleValuesToRefMode);

      }

      // Only the first ref mode is reordered.
      RefMode refmode = ip.refmodes.get(0);
      Map<String, List<RefValue>> mapParametersPossibleValuesFromRefMode = refmode.getParametersPossibleValues();
      String previousItem = "";
      // insert the new entries right after the last entry of the same sensor type
      for (Map.Entry<String, List<RefValue>> entry : mapParametersPossibleValuesFromRefMode.entrySet()) {
        // New entries go in just before the first key that follows a run of keys containing
        // sensorType. For example, [IO_A1, IO_A2, IO_B1] plus IO_A3 gives [IO_A1, IO_A2, IO_A3,
        // IO_B1]. If that run is last in the map, or absent, the new entries are not inserted at
        // all.
        if (previousItem.contains(sensorType) && !entry.getKey().contains(sensorType)) {

          for (Map.Entry<String, List<RefValue>> entryNew : mapNewParameterPossibleValuesToRefMode.entrySet()) {
            newMapNewParameterPossibleValuesToRefMode.put(entryNew.getKey(), entryNew.getValue());
          }
        }
        newMapNewParameterPossibleValuesToRefMode.put(entry.getKey(), entry.getValue());
        previousItem = entry.getKey();
      }
      // The ref-mode map is cleared and every entry is re-added in the rebuilt order, because the
      // insertion order of the entries decides their position.
      mapParametersPossibleValuesFromRefMode.clear();
      for (Map.Entry<String, List<RefValue>> entry : newMapNewParameterPossibleValuesToRefMode.entrySet()) {
        this.ip.addParameterPossibleValuesToRefMode(TouchSensingConstants.getTouchSensingEnabled(), entry.getKey(),
            entry.getValue());

      }


    } else if (oldValue != 0) {

      // More tracked values than known channels triggers a fresh allocation from IO number 1.
      if (currentParameterValueTreeMap.size() > channelsListUsedNotUsedSortedMap.size()) {
        int start = 1;
        if(!fromVerifiedFieldAction){
          sensorKeyNameUpdate(start, jCount, currentValue, sensorType, sensorName,
              mapNewParameterPossibleValuesToRefMode);

        }
        for (Map.Entry<String, List<RefValue>> newParameterPossibleValues : mapNewParameterPossibleValuesToRefMode
            .entrySet()) {
          this.ip.addParameterPossibleValuesToRefMode(TouchSensingConstants.getTouchSensingEnabled(),
              newParameterPossibleValues.getKey(), newParameterPossibleValues.getValue());
        }
      }

      for (int i = currentValue + 1; i <= oldValue; i++) {
        if (sensorName.contains(TouchSensingConstants.TOUCHKEY) || sensorName.contains("NBR")) {
          for (int j = 1; j <= jCount; j++) {
            String sensorKeyName = "";
            if (sensorName.contains(TouchSensingConstants.TOUCHKEY)) {

              sensorKeyName = sensorType + i;

            } else if (sensorName.contains("NBR")) {

              sensorKeyName = sensorType + i + "_CH" + j;

            }
            String sensorKeyValue = ip.getParameterValue(sensorKeyName, null);

            LOGGER.debug("sensorKeyName : " + sensorKeyName);
            LOGGER.debug("sensorKeyValue : " + sensorKeyValue);
            if (!currentParameterValueTreeMap.isEmpty() && (sensorKeyValue != null)) {

              // The freed channel goes back to UNUSED only if it is still a known channel;
              // otherwise it was already deactivated and is just dropped from the maps.
              if (channelsListUsedNotUsedSortedMap.containsKey(sensorKeyValue)) {

                channelsListUsedNotUsedSortedMap.put(sensorKeyValue, TouchSensingConstants.UNUSED);

                LOGGER.debug("sensorKeyName : " + sensorKeyName + " set to UNUSED");

              } else {

                LOGGER.debug("sensorKeyName : " + sensorKeyName +  " is de-activated" );

              }

              currentParameterValueTreeMap.remove(sensorKeyName);

              currentParameterIoAllocationTreeMap.remove(sensorKeyValue);

              oldParameterValue.remove(sensorKeyName);

              ip.cleanParameterPossibleValuesOfRefMode(TouchSensingConstants.getTouchSensingEnabled(), sensorKeyName);
            } else {
              LOGGER.fatal(currentParameterValueTreeMap + " is empty");
            }
          }
          LOGGER.debug("channelsListUsedNotUsedSortedMap BEGIN");
          for (Map.Entry<?, ?> e : channelsListUsedNotUsedSortedMap.entrySet()) {
            LOGGER.debug("key: " + e.getKey() + " value:" + e.getValue());
          }
          LOGGER.debug("channelsListUsedNotUsedSortedMap END");
          LOGGER.debug("currentParameterValueTreeMap BEGIN");
          for (Map.Entry<?, ?> e : currentParameterValueTreeMap.entrySet()) {
            LOGGER.debug("key: " + e.getKey() + " value:" + e.getValue());
          }
          LOGGER.debug("currentParameterValueTreeMap END");
          LOGGER.debug("currentParameterIoAllocationTreeMap BEGIN");
          for (Map.Entry<?, ?> e : currentParameterIoAllocationTreeMap.entrySet()) {
            LOGGER.debug("key: " + e.getKey() + " value:" + e.getValue());
          }
          LOGGER.debug("currentParameterIoAllocationTreeMap END");
        } else {
          String sensorKey = sensorName + "_NBR";
          String sensorKeyB = sensorName + "_B_NBR";
          int sensorKeyValueInt =  Integer.parseInt(ip.getParameterValue(sensorKey, null));
          int sensorKeyBValueInt =  Integer.parseInt(ip.getParameterValue(sensorKeyB, null));
          if (sensorKeyValueInt != 0) {

            removePossibleValues(sensorName, "_NBR", sensorKeyValueInt, jCount);

          }
          if (sensorKeyBValueInt != 0) {
             removePossibleValues(sensorName, "_B_NBR", sensorKeyBValueInt, jCount);

          }
          ip.setParameterValueNoFire(sensorName, "0");

          ip.setParameterValueNoCheckOnDefault(sensorKey, null, "0");
          ip.setParameterValueNoCheckOnDefault(sensorKeyB, null, "0");
        }

      }
      ((Middleware) ip).setCodeInputListInitialized(false);
    }
  }

  /**
   * Frees the channels allocated to the IOs of the given sensor and removes their possible values.
   * @param sensorName
   * @param extension
   * @param sensorKeyValueInt
   * @param jCount
   */
  public void removePossibleValues (String sensorName, String extension, int sensorKeyValueInt, int jCount) {
    // For example, "TSLPRM_USE_3X" with "_NBR" gives "IO_3X_NBR", and the loop adds i and "_CH" +
    // j.
    String sensorKeyIO = sensorName.replace("TSLPRM_USE", "IO") + extension;
    for (int i = 1; i <= sensorKeyValueInt; i++) {

      for (int j = 1; j <= jCount; j ++) {
        String ioChannel = sensorKeyIO + i + "_CH" + j;
        String ioChannelValue = ip.getParameterValue(ioChannel, null);
        if (ioChannelValue == null) {
          //IO not made: no channel to free
          continue;
        }
        // replace changes only existing keys, so a channel no longer detected is not re-added as
        // UNUSED.
        channelsListUsedNotUsedSortedMap.replace(ioChannelValue, TouchSensingConstants.UNUSED);
        currentParameterValueTreeMap.remove(ioChannel);
        currentParameterIoAllocationTreeMap.remove(ioChannelValue);
        oldParameterValue.remove(ioChannel);
        for (RefParameter refP : ip.getAllRefParameters()) {

          if (refP.getName().equals(ioChannel)) {

            ip.removeParameterValue(refP);

            refP.resetPossibleValues();

          }
        }


        ip.cleanParameterPossibleValuesOfRefMode(TouchSensingConstants.getTouchSensingEnabled(), ioChannel);


      }
    }

    LOGGER.debug("currentParameterValueTreeMap BEGIN");
    for (Map.Entry<?, ?> e : currentParameterValueTreeMap.entrySet()) {
      LOGGER.debug("key: " + e.getKey() + " value:" + e.getValue());
    }
    LOGGER.debug("currentParameterValueTreeMap END");
    LOGGER.debug("currentParameterIoAllocationTreeMap BEGIN");
    for (Map.Entry<?, ?> e : currentParameterIoAllocationTreeMap.entrySet()) {
      LOGGER.debug("key: " + e.getKey() + " value:" + e.getValue());
    }
    LOGGER.debug("currentParameterIoAllocationTreeMap END");
  }

  /**
   * Specific to Touch Sensing IP :
   * This method is called to update the I/O allocation and the possible values
   * when TSLPRM_TOTAL_CHANNELS[i] <= TSC_ACTIVE_CHANNELS,
   *  and the USED channels List is the same than
   *  the Unused channels List :
   * + the det ected channels List value(channelsList)
   * + the max IO number allowed for one sensor (jCount)
   * @param sensorName: Sensor Keyname specific to (Nbr /Touchkeys) such as "TSLPRM_USE_7SENSORTYPENBR"
   * @param sensorType : can be a (Nbr)presenting the number of channels in one sensor, such as
   *  (for the G8Bx32)"ID6_TS_Nbr1_CH1" OR a Touchkey such as"ID3_TS_Touchkey1"
   */
  public void refIoSensorUpdate(String sensorName, String sensorType) {

    int jCount = jCountValue(sensorType);
    // The sensor count must parse as an integer. A count of 0 leaves everything unchanged,
    // including the ref-mode order.
    int totSensorTypeNbr =  Integer.parseInt(ip.getParameterValue(sensorName, null));
    Map<String, List<RefValue>> mapNewParameterPossibleValuesToRefMode = new LinkedHashMap<String, List<RefValue>>();

    Map<String, List<RefValue>> newMapNewParameterPossibleValuesToRefMode = new LinkedHashMap<String, List<RefValue>>();

    if (!(totSensorTypeNbr == 0)) {
      for (int i = 1; i <= totSensorTypeNbr; i++) {

        for (int j = 1; j <= jCount; j++) {
          String sensorKeyName = "";
          String sensorKeyNameType = "";
          if (sensorName.contains(TouchSensingConstants.TOUCHKEY)) {
            sensorKeyNameType = TouchSensingConstants.TOUCHKEYTYPE;
            sensorKeyName = sensorType + i;
          } else if (sensorName.contains("NBR")){
            sensorKeyNameType = "Nbr";
            sensorKeyName = sensorType + i + "_CH" + j;
          }
          RefParameter refIoTouchKey = ip.getRefParameter(sensorKeyName);
          if (refIoTouchKey != null && (sensorKeyNameType == TouchSensingConstants.TOUCHKEYTYPE || sensorKeyNameType == "Nbr")) {
            Parameter ioTouchKey = this.getParam(refIoTouchKey);
            ioTouchKey.cleanPossibleValue();
            ArrayList<RefValue> refValueList = new ArrayList<>();
            mapNewParameterPossibleValuesToRefMode.put(sensorKeyName, refValueList);
            for (String channel : channelsList) {
              refIoTouchKey.addValue(channel, channel);
              ioTouchKey.addValue(channel, channel);
              refValueList.add(new RefValue(channel, channel));
            }
            ip.addParameterPossibleValuesToRefMode(TouchSensingConstants.getTouchSensingEnabled(), sensorKeyName,
                refValueList);
            this.setParameter(ioTouchKey);
            LOGGER.debug(this.getParam(refIoTouchKey).getName() + " " + this.getParam(
                refIoTouchKey).getCurrentValue());

            // The IO's current channel is marked USED only if it is known; other channels keep
            // their state.
            if ((this.getParam(refIoTouchKey).getCurrentValue() != null)
                && channelsListUsedNotUsedSortedMap.containsKey(this.getParam(
                    refIoTouchKey).getCurrentValue())) {
              channelsListUsedNotUsedSortedMap.put(this.getParam(
                  refIoTouchKey).getCurrentValue(), TouchSensingConstants.USED);
            }
          }
        }
      }

      RefMode refmode = ip.refmodes.get(0);
      Map<String, List<RefValue>> mapParametersPossibleValuesFromRefMode = refmode.getParametersPossibleValues();
      String previousItem = "";
      // insert the new entries right after the last entry of the same sensor type
      for (Map.Entry<String, List<RefValue>> entry : mapParametersPossibleValuesFromRefMode.entrySet()) {
        if (previousItem.contains(sensorType) && !entry.getKey().contains(sensorType)) {

          for (Map.Entry<String, List<RefValue>> entryNew : mapNewParameterPossibleValuesToRefMode.entrySet()) {
            newMapNewParameterPossibleValuesToRefMode.put(entryNew.getKey(), entryNew.getValue());
          }
        }
        newMapNewParameterPossibleValuesToRefMode.put(entry.getKey(), entry.getValue());
        previousItem = entry.getKey();
      }
      mapParametersPossibleValuesFromRefMode.clear();
      for (Map.Entry<String, List<RefValue>> entry : newMapNewParameterPossibleValuesToRefMode.entrySet()) {
        this.ip.addParameterPossibleValuesToRefMode(TouchSensingConstants.getTouchSensingEnabled(), entry.getKey(), entry.getValue());

      }
    }
  }

  /**
   * Specific to Touch Sensing IP :
   * This method is called to  sort the detected channels List
   *  (channelsList)
   */
  public void channelsListSort() {

    int channelsListSize = channelsList.size();
    List<String> sortedChannelsList = new ArrayList<String>();
    Collections.sort(channelsList, new Comparator<String>() {
      @Override
      public int compare(String firstChannel, String secondChannel) {
        //e.g. "G2_IO11_CH1"
        String[] firstChannelNumbers = firstChannel.split("\\D+");
        String[] secondChannelNumbers = secondChannel.split("\\D+");
        //First compare number IO groups :
        if (!firstChannelNumbers[1].equals(secondChannelNumbers[1])){
          if (firstChannelNumbers[1].matches("\\d+") && secondChannelNumbers[1].matches("\\d+")){
              return   Integer.parseInt(firstChannelNumbers[1]) - Integer.parseInt(secondChannelNumbers[1]);
          }
        } else { //for the same IO group get the channels order
             if (firstChannelNumbers[2].matches("\\d+") && secondChannelNumbers[2].matches("\\d+")) {
            return Integer.parseInt(firstChannelNumbers[2]) - Integer.parseInt(secondChannelNumbers[2]);
          }
        }
        return firstChannel.compareTo(secondChannel);

      }
    });

    //Check if more group that one is detected :
    Iterator<String> itGroup = channelsList.iterator();
    Boolean multiGroup = false;
    // The group is the text between index 1 and the first '_', so "G2_IO11" gives "2". This needs
    // a non-empty list and a '_' in every name; callers check isEmpty before sorting.
    String firstItemGroup = channelsList.get(0).substring(1, channelsList.get(0).indexOf('_'));
    String item = "";
    String itemGroup = "";
    while (itGroup.hasNext()) {
      item = itGroup.next();

      itemGroup = item.substring(1, item.indexOf('_'));
      if (!firstItemGroup.equals(itemGroup)) {

        multiGroup = true;
        break;
      }
    }
    //if  more group that one, sort by group
    if (multiGroup) {
      String previousItemGroup = "";
      int counter = 0;
      // channelsList must be an ArrayList here; a list of another type given to setChannelsList
      // makes this cast throw ClassCastException.
      ArrayList<String> cloneChannelsList = (ArrayList<String>) ((ArrayList<String>) channelsList).clone();


      // Each pass removes every item it takes, so counter reaches the original size once the clone
      // is exhausted.
      while (counter < channelsListSize) {
        this.channelsList = (ArrayList<String>) cloneChannelsList.clone();
        Iterator<String> it = channelsList.iterator();



        while (it.hasNext()) {

          item = it.next();
          itemGroup = item.substring(1, item.indexOf('_'));
          if (!itemGroup.equals(previousItemGroup)) {

            sortedChannelsList.add(item);

            cloneChannelsList.remove(item);

            previousItemGroup = itemGroup;
            counter++;
          }
        }
        previousItemGroup = "";
      }

      // channelsList is replaced by a new list object here and on each pass above. A list obtained
      // earlier through getChannelsList no longer reflects later changes.
      this.channelsList = (List<String>) ((ArrayList<String>) sortedChannelsList).clone();
    }
  }

  /**
   * Specific to Touch Sensing IP :
   * Initialize channels Used/Unused channels list, the boolean specifies the status:
   * + detected channels List value(channelsList)
   */
  public void channelsUnused() {

    // Every detected channel becomes UNUSED; map entries for channels not in channelsList are left
    // as they are.
    for (String channel : channelsList) {
      channelsListUsedNotUsedSortedMap.put(channel, TouchSensingConstants.UNUSED);
    }

  }

  /**
   * Specific to Touch Sensing IP :
   * utility function for  IP IO configuration
   * by I/O address.
   * Retrieves the I/O from channelsList, if not already
   * added, and conversely removes them if already added.
   * @param   io is the I/O name.
   * @param   iotest is the test case of de-activation I/O.
   */
  public void  ioActivateDeActivate(String io, Boolean iotest){

    // false adds io and true removes it, but removal happens only for names containing "IO".
    // Adding a name already in channelsList appends a second copy, while the map keeps one entry
    // set back to UNUSED.
    if (!iotest){

      channelsList.add(io);
      //Sort
      channelsListSort();
      //ADD
      channelsListUsedNotUsedSortedMap.put(io, TouchSensingConstants.UNUSED);
      LOGGER.debug("io " + io + " has been included in channelsList");

    } else if (io.contains("IO")) {
      //scenario : add io/remove io
      channelsList.remove(io);
      //If not empty, otherwise ArrayIndexOutOfBoundsException: 0
      if (!channelsList.isEmpty()) {
        channelsListSort();
      }

      channelsListUsedNotUsedSortedMap.remove(io);
      currentParameterIoAllocationTreeMap.remove(io);
      LOGGER.debug("io " + io + " has been removed from lists");

    }
    LOGGER.debug("ioActivateDeActivate (String io, Boolean iotest) - channelsListUsedNotUsedSortedMap BEGIN");
    for (Map.Entry<?, ?> e : channelsListUsedNotUsedSortedMap.entrySet()) {
      LOGGER.debug("key: " + e.getKey() + " value:" + e.getValue());
    }
    LOGGER.debug("ioActivateDeActivate (String io, Boolean iotest) - channelsListUsedNotUsedSortedMap END");
    LOGGER.debug("ioActivateDeActivate (String io, Boolean iotest) - currentParameterIoAllocationTreeMap BEGIN");
    for (Map.Entry<?, ?> e : currentParameterIoAllocationTreeMap.entrySet()) {
      LOGGER.debug("key: " + e.getKey() + " value:" + e.getValue());
    }
    LOGGER.debug("ioActivateDeActivate (String io, Boolean iotest) - currentParameterIoAllocationTreeMap END");

    //refresh the IO parameters of every sensor type
    for (int i = 0; i < TouchSensingConstants.SENSORS_TYPE_NBR_REFPARAM.length; i++) {
      refIoSensorUpdate(TouchSensingConstants.SENSORS_TYPE_NBR_REFPARAM[i], TouchSensingConstants.SENSOR_TYPE_IO_REFPARAM[i]);
    }
  }

  /**
   * Specific to Touch Sensing IP :
   * Manage Acquisition mode Sw /Hw
   * based on "channelsList" List before the definitive activation of the TSV button.
   * "channelsHwSwList" is the List of channels needing a hardware factor.
   * This method is called after switching from stand By to Touch Sensing.
   * sideEffect: refParam "channelsList"  and Map "channelsListUsedNotUsedSortedMap" are modified.
   */
  public void ioSwHwAcquisitionModeManagement(){

    //List of default channels list needing HW param
    ArrayList<String> cloneChannelsList = (ArrayList<String>) ((ArrayList<String>) channelsList).clone();
    channelsHwSwList.clear();

    // The loop walks a clone because matching channels are removed from channelsList.
    Iterator<String> it = cloneChannelsList.iterator();
    String item = "";

    while (it.hasNext()) {

      item = it.next();
      // These five channels leave channelsList and both maps and are kept only in
      // channelsHwSwList.
      if (item.equals("G2_IO4") || item.equals("G2_IO5") || item.equals("G7_IO5") || item.equals("G7_IO6") || item.equals("G7_IO7") ) {

        channelsHwSwList.add(item);

        this.channelsList.remove(item);
        //Clean the channels sorted Map
        channelsListUsedNotUsedSortedMap.remove(item);
        currentParameterIoAllocationTreeMap.remove(item);



      }
    }
    LOGGER.debug("channelsListUsedNotUsedSortedMap BEGIN");
    for (Map.Entry<?, ?> e : channelsListUsedNotUsedSortedMap.entrySet()) {
      LOGGER.debug("key: " + e.getKey() + " value:" + e.getValue());
    }
    LOGGER.debug("channelsListUsedNotUsedSortedMap END");
    LOGGER.debug("currentParameterIoAllocationTreeMap BEGIN");
    for (Map.Entry<?, ?> e : currentParameterIoAllocationTreeMap.entrySet()) {
      LOGGER.debug("key: " + e.getKey() + " value:" + e.getValue());
    }
    LOGGER.debug("currentParameterIoAllocationTreeMap END");
    // Verify if channelsList is not empty otherwise ArrayIndexOutOfBoundsException: 0
    if (!channelsList.isEmpty()) {
      channelsListSort();
    }
    for (int i = 0; i < TouchSensingConstants.SENSORS_TYPE_NBR_REFPARAM.length; i++) {
      refIoSensorUpdate(TouchSensingConstants.SENSORS_TYPE_NBR_REFPARAM[i], TouchSensingConstants.SENSOR_TYPE_IO_REFPARAM[i]);
    }
  }

  /**
   * Specific to Touch Sensing IP :
   * This method is called to Init parameters with currentValue and oldvalue
   * @param currentParameterValuesMap
   */
  public void mapUpdates(Map<String, String> currentParameterValuesMap) {

    for (Map.Entry<String, String> parameterValue : currentParameterValuesMap.entrySet()) {

      oldParameterValue.put(parameterValue.getKey(), parameterValue.getValue());

      // The tests run in this order, so a key containing both "TSLPRM_" and "NBR" goes only into
      // sensorsTypeNbrRefParamTreeMap. "Enabled" keys are recorded only in oldParameterValue.
      if (!parameterValue.getKey().contains("Enabled")) {

        if (parameterValue.getKey().contains("TSLPRM_")) {

          LOGGER.debug(TouchSensingConstants.PARAMETERVALUEKEY + parameterValue.getKey());

          sensorsTypeNbrRefParamTreeMap.put(parameterValue.getKey(), parameterValue.getValue());

        } else if (parameterValue.getKey().contains("IO_")) {

          LOGGER.debug(TouchSensingConstants.PARAMETERVALUEKEY + parameterValue.getKey());

          this.addCurrentParameterValueTreeMap(parameterValue.getKey(), parameterValue.getValue());

          // An IO value is a channel; it is mapped back to its IO and marked USED even if
          // channelsList does not hold it.
          currentParameterIoAllocationTreeMap.put(parameterValue.getValue(), parameterValue.getKey());

          channelsListUsedNotUsedSortedMap.put(parameterValue.getValue(), TouchSensingConstants.USED);

        } else if (parameterValue.getKey().contains("NBR")) {

          LOGGER.debug(TouchSensingConstants.PARAMETERVALUEKEY + parameterValue.getKey());

          this.addCurrentParameterValueTreeMap(parameterValue.getKey(), parameterValue.getValue());

        }
      }
    }
    LOGGER.debug("channelsListUsedNotUsedSortedMap BEGIN");
    for (Map.Entry<?, ?> e : channelsListUsedNotUsedSortedMap.entrySet()) {
      LOGGER.debug("key: " + e.getKey() + " value:" + e.getValue());
    }
    LOGGER.debug("channelsListUsedNotUsedSortedMap END");
    LOGGER.debug("currentParameterIoAllocationTreeMap BEGIN");
    for (Map.Entry<?, ?> e : currentParameterIoAllocationTreeMap.entrySet()) {
      LOGGER.debug("key: " + e.getKey() + " value:" + e.getValue());
    }
    LOGGER.debug("currentParameterIoAllocationTreeMap END");
  }



  /**
   * Specific to Touch Sensing IP :
   * This method is called to create the List of all
   *  the values of one Touch Sensor Key
   * eg 1 : "ID1_TS_Touchkey1, 3,
   * G1_IO3_CH0, G1_IO3_CH1, G1_IO3_CH2, "
   * @return the index following the added items
   */
  public int sensorsDatasListTouchKey(String ioSensor, int sensorNbr, int index) {
    // channelsIOList is shared and afterwards holds the groups of the last bank.
    channelsIOList.clear();
    int nbBankItem = 0;
    int bankNbr = 1;
    int nextIndex = index;
    String groupIO = "";
    for (int j = 1; j <= sensorNbr; j++) {
      groupIO = ip.getParameterValue(ioSensor + j, null);
      // IOs that return no value or a value without '_' are skipped, so they count in no bank.
      if (groupIO == null || groupIO.indexOf('_') < 0) {
        //IO not made or given no channel
        continue;
      }
      groupIO = groupIO.substring(0, groupIO.indexOf('_'));
      // A group seen again within the current bank closes that bank, writing " " and its item
      // count, and starts a new one. For example, G1_IO3, G2_IO1, G1_IO5 give banks of 2 and 1,
      // and bankNbr ends at 2.
      if (channelsIOList.contains(groupIO)) {

        bankNbr = bankNbr + 1;
        //add banks separate
        sensorsDatasList.add(" ");
        sensorsDatasList.add(String.valueOf(nbBankItem));
        nextIndex = nextIndex + 2;
        nbBankItem = 0;
        channelsIOList.clear();
        channelsIOList.add(groupIO);
        nbBankItem = nbBankItem + 1;

      } else {

        channelsIOList.add(groupIO);
        nbBankItem = nbBankItem + 1;

      }
    }
    //Last Item Bloc
    sensorsDatasList.add(" ");
    sensorsDatasList.add(String.valueOf(nbBankItem));
    sensorsDatasList.add(" ");
    nextIndex = nextIndex + 3;

    // The bank count is inserted at index, the slot the caller reserved right after the sensor
    // name and its " " separator. If index is the list size when the call starts, the returned
    // value again equals the list size. For example, index 2 with one bank gives [name, " ", 1, "
    // ", n, " "] and returns 6.
    sensorsDatasList.add(index, String.valueOf(bankNbr));
    nextIndex = nextIndex + 1;
    return nextIndex;
  }

  /**
   * Specific to Touch Sensing IP :
   * This method is called to update the possible values of parameters TSLPRM_SENSORS_DATAS with any  Sensor update
   * eg 1 : "ID1_TS_Touchkey1, 3,
   * G1_IO3_CH0, G1_IO3_CH1, G1_IO3_CH2, "
   * eg 2a : ID34_TS_Nbr1, 4,
   * ID34_TS_Nbr1_CH1, G1_IO9_CH1, G1_IO2_CH1, G1_IO3_CH1,
   * ID34_TS_Nbr1_CH2, G1_IO9_CH2, G1_IO11_CH2, G1_IO15_CH2,
   * ID34_TS_Nbr1_CH3, G1_IO10_CH3, G1_IO11_CH3, G1_IO33_CH3, G1_IO34_CH3
   * eg 2b : ID70_TS_Touchkeys, 3,
   * G1_IO0_CH0, G1_IO1_CH0, G1_IO2_CH0,
   * ID70_TS_Nbr4, 2,
   * ID70_TS_Nbr4_CH1, G1_IO22_CH1, G1_IO24_CH1, G1_IO15_CH1,
   * ID70_TS_Nbr4_CH2, G1_IO21_CH2, G1_IO24_CH2, G1_IO3_CH2, G1_IO23_CH2, G1_IO22_CH2
   */
  public void sensorsDatasUpdates() {

    int sensorsNbrSize = TouchSensingConstants.getTslprmsensorsnbrsize();
    int nextIndex = 0;
    StringBuilder sbSensors = new StringBuilder();
    String sensor = "";
    // All summary fields are reset first, so each call rebuilds the summary from the current
    // counts.
    sensorsDatas = "";
    sensorsDatasChannels = "";
    sensorsDatasList.clear();
    sensorsDatasListChannels.clear();
    for (int i = 0; i < sensorsNbrSize; i++) {
      sensor = TouchSensingConstants.TSLPRM_SENSORS_NBR[i];
      int sensorNbr = Integer.parseInt(
          this.getParam(ip.getRefParameter(sensor))
          .getCurrentValue());
      if (!(sensorNbr == 0)) {
        if (sensor.contains("_NBR")) {

          int nbChannels = Integer.parseInt(sensor.substring(sensor.indexOf('E') + 2,
              sensor.indexOf('C')));
          StringBuilder sbChannels = new StringBuilder();
          for (int j = 1; j <= sensorNbr; j++) {
            sensorsDatasList.add(sensor + j);
            //Add space and concatenate between "G1_IO5_CH0" and "G4_IO7_CH0" generating "G1_IO5_CH0G4_IO7_CH0"
            sensorsDatasList.add(" ");
            sensorsDatasListChannels.clear();
            sensorsDatasListChannels.add("IO_");
            sensorsDatasListChannels.add(String.valueOf(nbChannels));
            sensorsDatasListChannels.add(sensor.substring(sensor
                .indexOf('C'), sensor.length() - 3));
            sensorsDatasListChannels.add("NBR");
            sensorsDatasListChannels.add(String.valueOf(j));
            sensorsDatasListChannels.add("_CH");
            for (String sSensorsDatasListChannels : sensorsDatasListChannels) {
              sbChannels.append(sSensorsDatasListChannels);
            }
            sensorsDatasChannels = sbChannels.toString();

            // nextIndex + 2 points just past the sensor name and " " added above, which is where
            // the bank count gets inserted.
            nextIndex = this.sensorsDatasListTouchKey(sensorsDatasChannels, nbChannels, nextIndex + 2);
            sbChannels.setLength(0);

          }
        } else if (sensor.contains("TOUCHKEYS") && !sensor.contains("_B")){

          sensorsDatasList.add(sensor);
          sensorsDatasList.add(" ");
          nextIndex = this.sensorsDatasListTouchKey("IO_TOUCHKEY", sensorNbr, nextIndex + 2);

        } else if (sensor.contains("TOUCHKEYS") && sensor.contains("_B")){

          sensorsDatasList.add(sensor);
          sensorsDatasList.add(" ");
          nextIndex = this.sensorsDatasListTouchKey("IO_TOUCHKEY_B", sensorNbr, nextIndex + 2);

        }
      }
    }
    //concate to see Datas Sensors summary
    for (String sSensorsDatasList : sensorsDatasList) {
      sbSensors.append(sSensorsDatasList);
    }
    sensorsDatas = sbSensors.toString();
    // The summary is stored without firing a change.
    ip.setParameterValueNoFire("TSLPRM_SENSORS_DATAS", sensorsDatas);

  }

  public void restoreDefault() {
      //decrease all the entries to trigger the removal of  possible values

      if (!ip.getInUseRefModes().isEmpty()) {

        int sensorsTypeNbrSize = TouchSensingConstants.getSensorstypenbrrefparamsize();
        for (int i = 0; i < sensorsTypeNbrSize; i++) {
          String sensor = TouchSensingConstants.SENSORS_TYPE_NBR_REFPARAM[i];
          // Values containing the USED marker are skipped; any other value must parse as an
          // integer.
          if (!this.getParam(ip.getRefParameter(sensor)).getCurrentValue().contains(TouchSensingConstants.USED)) {
            int sensornbr = Integer.parseInt(this.getParam(ip.getRefParameter(sensor)).getCurrentValue());
            String sensorTypeNbr = TouchSensingConstants.SENSOR_TYPE_IO_REFPARAM[i];
            // Decreasing to 0 keeps IO number 1, since decreaseNbIO raises the target to 1.
            decreaseNbIO(sensor, sensorTypeNbr, sensornbr, 0);

          }
        }

        for (Map.Entry<String, String> channelUsedNotUsed : channelsListUsedNotUsedSortedMap.entrySet()) {

          channelUsedNotUsed.setValue(TouchSensingConstants.UNUSED);

        }
        LOGGER.debug("channelsListUsedNotUsedSortedMap BEGIN");
        for (Map.Entry<?, ?> e : channelsListUsedNotUsedSortedMap.entrySet()) {
          LOGGER.debug("key: " + e.getKey() + " value:" + e.getValue());
        }
        LOGGER.debug("channelsListUsedNotUsedSortedMap END");
        currentParameterValueTreeMap.clear();
        currentParameterIoAllocationTreeMap.clear();
        sensorsTypeNbrRefParamTreeMap.clear();
        oldParameterValue.clear();
        channelsIOList.clear();
        sensorsDatasList.clear();

      }
       // Defaults are restored even when no ref mode is in use.
       super.restoreDefaultValuesParameters();
       this.updateIpParameters();
  }

  /**
   * utility function to check and update TouchSensing IP's parameters when a new parameter value
   * is set for an item.
   * @param updatedItem is the parameter to be set.
   */
  public void touchSensingManagerUpdate(String oldValueString, String nextValueString, String updatedItem,
      String tabName, boolean updatedItemIsAnIo) {

    this.setOldValueString(oldValueString);
    this.setNextValueString(nextValueString);
    this.setUpdatedItem(updatedItem);
    this.setTabName(tabName);

    if(updatedItemIsAnIo && nextValueString != null) {
      //Management of the case of an Already allocated channel
      String ioName = this.getCurrentParameterIoAllocationTreeMap().get(nextValueString);

      if(ioName != null) {
        //Go back to the old value for ioName parameter
        this.getIp().setParameterValue(ioName, oldValueString);
      }
      this.getIp().setParameterValue(updatedItem, nextValueString);
      this.getCurrentParameterIoAllocationTreeMap().put(nextValueString, updatedItem);
      this.getCurrentParameterValueTreeMap().put(updatedItem, nextValueString);
      this.getOldParameterValue().put(updatedItem, nextValueString);
      if(ioName != null) {
        // oldValueString must not be null here. put or remove with a null key on the default
        // TreeMap throws NullPointerException.
        this.getCurrentParameterIoAllocationTreeMap().put(oldValueString, ioName);
        this.getCurrentParameterValueTreeMap().put(ioName, oldValueString);
        this.getOldParameterValue().put(ioName, oldValueString);
      }


      // The == test relies on the map holding the constant instance itself, which every put in
      // this class stores. An unknown channel gives null and skips the block.
      if (this.getChannelsListUsedNotUsedSortedMap().get(nextValueString) == TouchSensingConstants.UNUSED) {
        this.getChannelsListUsedNotUsedSortedMap().put(nextValueString, TouchSensingConstants.USED);
        this.getChannelsListUsedNotUsedSortedMap().replace(oldValueString, TouchSensingConstants.UNUSED);
        this.getCurrentParameterIoAllocationTreeMap().remove(oldValueString);
      }
    }

  }
}
