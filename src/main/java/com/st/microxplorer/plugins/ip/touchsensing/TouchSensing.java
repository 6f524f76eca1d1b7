/*
 * Connects a touch sensing settings panel to the MCU configuration tool and keeps its channel and
 * sensor model in step with pinout and parameter events. onEnable subscribes to five MCU events,
 * fills the manager's channel list from mapped pins and replays stored sensor counts; onDisable
 * unsubscribes the same five events and resets the manager. propertyChange dispatches on the event
 * name and on the old value, which names the peripheral concerned, updates the manager, then
 * recomputes mState and redraws the diagram. The manager, parameters view and panel are created
 * lazily and shared, and the view and panel are both built around the manager.
 */
package com.st.microxplorer.plugins.ip.touchsensing;

import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.touchsensing.gui.TouchSensingConstants;
import com.st.microxplorer.plugins.ip.touchsensing.gui.TouchSensingManager;
import com.st.microxplorer.plugins.ip.touchsensing.gui.TouchSensingPanel;
import com.st.microxplorer.plugins.ip.touchsensing.gui.TouchSensingParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TouchSensing extends IPUIPlugin implements PropertyChangeListener {

    static final Logger LOGGER = Logger.getLogger(TouchSensing.class.getName());
    private TouchSensingPanel touchSensingPanel = null;
    private TouchSensingManager touchSensingManager = null;
    private TouchSensingParametersView touchSensingParametersView = null;
    protected List<Parameter> parameters;

    /**
     * Creates the view on first use from the current manager field, so the manager must already
     * exist. On later calls the manager saves its parameters for restoring and the existing view
     * is rebuilt in place.
     */
    private TouchSensingParametersView getTouchSensingParametersView() {
        if (touchSensingParametersView == null) {
            touchSensingParametersView = new TouchSensingParametersView(touchSensingManager);
        } else {
            touchSensingManager.saveParameterToBeThenRestored();
            touchSensingParametersView.rebuild();
        }
        return touchSensingParametersView;
    }

    private TouchSensingManager getTouchSensingManager() {
        if (touchSensingManager == null) {
            touchSensingManager = new TouchSensingManager(ip);
        }
        return touchSensingManager;
    }

    /**
     * On first use the constructor arguments call getTouchSensingParametersView again, so an
     * existing view is saved and rebuilt once more. Later calls only refresh the existing panel
     * with update().
     */
    private TouchSensingPanel getTouchSensingPanel() {
        if (touchSensingPanel == null) {
            touchSensingPanel = new TouchSensingPanel(this, getTouchSensingManager(), getTouchSensingParametersView());
        } else {
            touchSensingPanel.update();
        }
        return touchSensingPanel;
    }

    /**
     * Refreshes or creates the parameters view before returning the panel, so the panel shows
     * current parameter values.
     */
    public Component getUI() {
        getTouchSensingParametersView();
        return getTouchSensingPanel();
    }

    /**
     * Unsubscribes exactly the events subscribed in onEnable. The channel list is cleared and the
     * defaults restored only when a manager was created earlier; otherwise there is nothing to
     * reset.
     */
    @Override
    public void onDisable() {
        MxSystem.getMxSystem().removePropertyChangeListener("EventMcuUpdateIPParameters" , this);
        MxSystem.getMxSystem().removePropertyChangeListener("EventMcuRestorePinOut", this);
        MxSystem.getMxSystem().removePropertyChangeListener("EventMcuChangeMode", this);
        MxSystem.getMxSystem().removePropertyChangeListener("EventMcuChangePin", this);
        MxSystem.getMxSystem().removePropertyChangeListener("EventMcuSetIPParameter", this);
        if (touchSensingManager != null) 
        {
		touchSensingManager.getChannelsList().clear();
		getTouchSensingManager().restoreDefault();
        }
        super.onDisable();
    }

    /**
     * Subscribes before reading state, so pin or parameter events fired later reach
     * propertyChange. The manager must exist here, because the code below uses the field directly.
     */
    public void onEnable() {
        MxSystem.getMxSystem().addPropertyChangeListener("EventMcuUpdateIPParameters", this);
        MxSystem.getMxSystem().addPropertyChangeListener("EventMcuRestorePinOut", this);
        MxSystem.getMxSystem().addPropertyChangeListener("EventMcuChangeMode", this);
        MxSystem.getMxSystem().addPropertyChangeListener("EventMcuChangePin", this);
        MxSystem.getMxSystem().addPropertyChangeListener("EventMcuSetIPParameter", this);

	getTouchSensingManager();
        // A pin counts as a touch channel when the internal name of its mapped mode contains
        // "-Channel". The display name of that mode is what gets stored in the list.
        for (Pin myPin : MxSystem.getMxMcu().getMappedPins()) {
            if ((myPin.getMappedMode() != null) && (myPin.getMappedMode().getInternalName().contains("-Channel"))) {
                this.touchSensingManager.getChannelsList().add(myPin.getMappedMode().getName());
            }
        }
        // Sorting and marking unused channels only happen when at least one channel was found.
        if (!this.touchSensingManager.getChannelsList().isEmpty()) {
            this.touchSensingManager.channelsListSort();
            this.touchSensingManager.channelsUnused();
        }

        // Replays each stored sensor count. For a stored count of 3, increaseNbIO(name, type, 3,
        // 3, true) runs and then refIoSensorUpdate. A count of 1 skips the increase but still
        // updates the reference IO, and 0 does neither.
        if ((!this.touchSensingManager.getChannelsList().isEmpty()) 
        		&& (TouchSensingConstants.getSensorstypenbrrefparam() != null)) {
            int j;
            for (int i = 0; i < TouchSensingConstants.getSensorstypenbrrefparamsize(); i++) {
                j = Integer.parseInt(ip.getParameterValue(TouchSensingConstants.getSensorstypenbrrefparam()[i], null));
                if (j != 0) {
                    if (j > 1) {
                        this.touchSensingManager.increaseNbIO(TouchSensingConstants.getSensorstypenbrrefparam()[i], TouchSensingConstants.getSensortypeiorefparam()[i], j, j, true);
                    }
                    this.touchSensingManager.refIoSensorUpdate(TouchSensingConstants.getSensorstypenbrrefparam()[i], TouchSensingConstants.getSensortypeiorefparam()[i]);
                }
            }
        }

        // get the current parameters values 
        Map<String,String> currentParameterValuesMap = ip.getCurrentParameterValues();
        // Hands every current parameter value to the manager after the channel and sensor setup,
        // so the values are mapped onto the rebuilt structure.
        this.touchSensingManager.mapUpdates(currentParameterValuesMap);
    }

    /**
     * A null old value leaves eventOldValue empty, so none of the "TS"/"TSC" branches match it.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String eventOldValue = "";
        String io="";

        if (evt.getOldValue() == null) {
            LOGGER.debug("error");
        } else {
            eventOldValue = evt.getOldValue().toString();
        }

        switch (evt.getPropertyName()) {

            // The new value is the Signal being moved. The pinout description is split on commas
            // into entries, and each entry is split on colons with the pin name first. Only the
            // first entry containing the signal name is used. iotest is true when that pin has no
            // mapped signal, is free, or is not single-mapped.
            case "EventMcuChangePin":
                if (eventOldValue.equals("TS") || eventOldValue.equals("TSC")) {
                    Boolean iotest=false;
                    io=((Signal) evt.getNewValue()).getName();
                    List<String> items = Arrays.asList(((Mcu) evt.getSource())
                                                                   .getCurrentPinoutDescription()
                                                                   .split(","));    
                    for (String item : items){
                        if (item.contains(io)) {
                            List<String> pinIo = Arrays.asList(item.split(":"));
                            String pinName = pinIo.get(0);
                            Pin pin= ((Mcu) evt.getSource()).getPin(pinName);
                            iotest = (pin.getMappedSignal().isEmpty() || pin.isFree() || !pin.isSingleMapped());
                            break;
                        }
                    }
                    // Removes the peripheral prefix plus underscore from the signal name. With old
                    // value "TSC", "TSC_G1_IO2" becomes "G1_IO2" before it is passed to the
                    // manager.
                    if (io.contains("IO")) {
                        io=io.replace(evt.getOldValue()+"_", "");
                        this.touchSensingManager.ioActivateDeActivate(io, iotest);
                    }
                    setConfigurationState();
                    updateDiagram();
                }
                break;

            // Unless the new value is the "don't care" marker, it is a Mode. The IO is activated
            // when its internal name appears in the current pinout description. Otherwise the
            // channels are derived again from all modes currently set, and the plugin disables
            // itself when no channel is left.
            case "EventMcuChangeMode":
                if (eventOldValue.equals("TS") || eventOldValue.equals("TSC")) {
                    String newValue = evt.getNewValue().toString();
                    if (newValue!="don't care"){
                        io = ((Mode) evt.getNewValue()).getInternalName();
                        Boolean iotest=((Mcu) evt.getSource()).getCurrentPinoutDescription().contains(io) ;
                        if (io.contains("IO")) {this.touchSensingManager.ioActivateDeActivate(io, iotest);}
                    }
                    else {
                        List<Mode> items = ((Mcu) evt.getSource()).getlistModesCurrentlySet();
                        this.touchSensingManager.touchSensingUiOptionSpecificTreatment(items);
                        // No Touch sensing channel selected
                        if (this.touchSensingManager.getChannelsList().isEmpty()) {this.onDisable();}
                    }
                    setConfigurationState();
                    updateDiagram();
                }
                else if (eventOldValue.equals("TOUCHSENSING,TS")) {this.onDisable();}
                break;

            // After a pinout restore the channels are derived again from all modes currently set,
            // the same way as for a "don't care" mode change.
            case "EventMcuRestorePinOut":
                if (eventOldValue.equals("TS") || eventOldValue.equals("TSC")) {
                    List<Mode> items = ((Mcu) evt.getSource()).getlistModesCurrentlySet();
                    this.touchSensingManager.touchSensingUiOptionSpecificTreatment(items);
                    // No Touch sensing channel selected
                    if (this.touchSensingManager.getChannelsList().isEmpty()) {this.onDisable();}
                    setConfigurationState();
                    updateDiagram();
                }
                break;

            case "EventMcuUpdateIPParameters":
                // Reacts only to events from this plugin's own MCU. The plugin disables itself
                // when the enabled mode for touch sensing is no longer set.
                if (evt.getSource().equals(this.mcu)) {
                    if (eventOldValue.equals(TouchSensingConstants.getTouchsensing())) {
                        if (!mcu.isModeCurrentlySet(TouchSensingConstants.getTouchSensingEnabled())) {
                            this.onDisable();}                                              
                    }
                }
                break;                

            case "EventMcuSetIPParameter":
                // Copies the TSC peripheral's MaxCountValue and IODefaultMode into TSLPRM_ACQ_MAX
                // and TSLPRM_IODEF, then refreshes the view. The break below leaves only the IP
                // loop, so the panel rebuild and the reset after this branch still run.
                if (eventOldValue.equals("TSC")) {
                    for (IP ipItem : ((Mcu) evt.getSource()).getListOfIP()) {
                        if ("TSC".equals(ipItem.getName())) {
                            if (ipItem.getCurrentParameterValues().containsKey("MaxCountValue")){
                                this.ip.setParameterValue("TSLPRM_ACQ_MAX",
                                ipItem.getCurrentParameterValues().get("MaxCountValue"));
                            }
                            if (ipItem.getCurrentParameterValues().containsKey("IODefaultMode")){
                                this.ip.setParameterValue("TSLPRM_IODEF",
                                ipItem.getCurrentParameterValues().get("IODefaultMode"));
                            }
                            getTouchSensingParametersView();
                            break;
                        }

                    }
                }
                else
                if (eventOldValue.equals(TouchSensingConstants.getTouchsensing())) {
                        int oldValue = 0;
                        int nextValue = 0;
                        // The manager holds the last edit as strings: old value, new value, edited
                        // item and tab name.
                        String oldValueString = this.touchSensingManager.getOldValueString();
                        String nextValueString = this.touchSensingManager.getNextValueString();
                        String updatedItem = this.touchSensingManager.getUpdatedItem();
                        String tabName=this.touchSensingManager.getTabName();
                        // Switching TOUCHSENSING_MODE to "hardware" reassigns the IOs. It then
                        // fires EventMcuChangeMode, with the touch sensing name as old value and
                        // the hardware/software channel list as new value.
                        if ((nextValueString.equals("hardware"))&&(updatedItem.equals("TOUCHSENSING_MODE"))) {
                            this.touchSensingManager.ioSwHwAcquisitionModeManagement();
                            MxSystem.getMxSystem().firePropertyChange("EventMcuChangeMode",
                                    TouchSensingConstants.getTouchsensing(),this.touchSensingManager.getChannelsHwSwList());
                            setConfigurationState();
                            updateDiagram();
                        }

                        // Sensor counts are handled only for edits on the "Sensors selection" tab
                        // to one of the sensor count parameters, and only when the old value, new
                        // value and item are all non-empty.
                        if ((!oldValueString.equals("")) && (!nextValueString.equals("")) && (!updatedItem.equals("")) && (Arrays.asList(TouchSensingConstants.getSensorstypenbrrefparam()).contains(updatedItem)) && (tabName.equals("Sensors selection"))) {
                            // A value that is not numeric stays 0.
                            try {
                                oldValue = Integer.parseInt(oldValueString);
                            } catch (NumberFormatException e) {
                            }
                            try {
                                nextValue = Integer.parseInt(nextValueString);
                            } catch (NumberFormatException e) {
                            }
                            if (!oldValueString.equals(nextValueString)) {
                                int i = Arrays.asList(TouchSensingConstants.getSensorstypenbrrefparam()).indexOf(updatedItem);
                                String sensorName = TouchSensingConstants.getSensorstypenbrrefparam()[i];
                                String sensorType = TouchSensingConstants.getSensortypeiorefparam()[i];
                                // Going from 1 to 3 calls increaseNbIO(..., 1, 3, false), and
                                // going from 3 to 1 calls decreaseNbIO. Going from 0 to 1 or from
                                // 1 to 0 changes only the reference IO.
                                if (nextValue > 1 && oldValue < nextValue) {
                                    this.touchSensingManager.increaseNbIO (sensorName, sensorType, oldValue, nextValue, false);
                                } else if (oldValue > nextValue && oldValue > 1) {
                                    this.touchSensingManager.decreaseNbIO (sensorName, sensorType, oldValue, nextValue);
                                }
                                this.touchSensingManager.refIoSensorUpdate (sensorName, sensorType, oldValue, nextValue);
                                // Stores the new count as the baseline for the next edit of this
                                // item.
                                this.touchSensingManager.getOldParameterValue().put(updatedItem, nextValueString);
                                setConfigurationState();
                                updateDiagram();
                            }
                        }
                    }
                // Runs for every EventMcuSetIPParameter, whichever branch was taken. Clearing the
                // recorded edit keeps a later event from replaying it.
                this.getTouchSensingPanel().rebuild();
                this.touchSensingManager.setOldValueString("");
                this.touchSensingManager.setNextValueString("");
                this.touchSensingManager.setUpdatedItem("");
                break;
        }
    }

    /**
     * Starts from the manager's own state and turns it into "Error" when TSLPRM_TOTAL_OBJECTS is
     * "0" or exceeds TSC_ACTIVE_CHANNELS. For example, 4 objects with 3 active channels gives
     * "Error", unless the state is "NOT_USED".
     */
    public void setConfigurationState(){
        this.touchSensingManager.setConfigurationState();
        String configurationState=this.touchSensingManager.getConfigurationState();
        String totalObjectParamValue=this.touchSensingManager.getParam(touchSensingManager.getIp().getParameter("TSLPRM_TOTAL_OBJECTS")).getCurrentValue();
        String activeChannelsParamValue=this.touchSensingManager.getParam(touchSensingManager.getIp().getParameter("TSC_ACTIVE_CHANNELS")).getCurrentValue();
        int totalObjectParamValueInt = 0;
        int activeChannelsParamValueInt = 0;
        // Values that are not numeric count as 0 in the comparison.
        try {
            totalObjectParamValueInt=Integer.parseInt(totalObjectParamValue);
        } catch (NumberFormatException e) {}
        try {
            activeChannelsParamValueInt=Integer.parseInt(activeChannelsParamValue);
        } catch (NumberFormatException e) {
            }
        if ((totalObjectParamValue.equals("0")||(totalObjectParamValueInt>activeChannelsParamValueInt))&& configurationState!="NOT_USED")
            {configurationState="Error";}
        mState=configurationState;
    }

    /**
     * Registers this class as the debug view for IP names matching "TOUCHSENSING.*" and then
     * starts the full tool with the given arguments.
     */
    public static void main(String[] args) {
        final Class<?> ipPluginClass = TouchSensing.class;
        String ipMatch = "TOUCHSENSING.*";
        IpPluginManagement.registerViewForDebug(ipPluginClass, ipMatch);
        STM32CubeMX.main(args);
    }
}
