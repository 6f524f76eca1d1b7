/*
 * Drives the plug-in through MxSystem property events and checks the channel list, the Used/Unused
 * map, the touchkey choices, the state line and the stored values that result. The events are
 * either fired directly with Host.fire or raised by Mcu.mapPin, enableTouchSensing and
 * disableTouchSensing. Each test builds its own Host on a newly loaded MCU.
 */
package com.st.microxplorer.plugins.ip.touchsensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.Host;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The host's events, fired as the host does, on the project file that ships.
 */
public class HostEventsTest {

	@Test
	public void aMappedPinJoinsTheChannelsAndAFreedOneLeaves() throws Exception {
		Host host = new Host();
		host.edit("TSLPRM_TOTAL_TOUCHKEYS", "1");
		// With fire set, mapPin raises EventMcuChangePin carrying a Signal of TSC_G3_IO2. The
		// channel is expected in its sorted place, between G2_IO2 and G1_IO3, Unused and offered
		// to IO_TOUCHKEY1.
		host.mcu.mapPin("PC1", "TSC_G3_IO2", true);
		assertEquals(Arrays.asList("G1_IO2", "G2_IO2", "G3_IO2", "G1_IO3", "G2_IO3", "G1_IO4", "G2_IO4"),
				host.manager().getChannelsList());
		assertEquals("Unused", host.channelState("G3_IO2"));
		assertTrue(host.choices("IO_TOUCHKEY1").contains("G3_IO2"));

		// An empty signal frees the pin, but mapPin reports the signal the pin had. So the event
		// still names TSC_G3_IO2, and the channel must leave the list, the map and the choices.
		host.mcu.mapPin("PC1", "", true);
		assertFalse(host.manager().getChannelsList().contains("G3_IO2"));
		assertNull(host.channelState("G3_IO2"));
		assertFalse(host.choices("IO_TOUCHKEY1").contains("G3_IO2"));
	}

	@Test
	public void anIoModeJoinsBeforeItIsSetAndLeavesBeforeItIsUnset() throws Exception {
		Host host = new Host();
		// Fired while PC2 is still free, the mode change is expected to add G3_IO3 at once, ahead
		// of the pin being set.
		host.fire("EventMcuChangeMode", "TSC", new Mode("G3_IO3", "G3_IO3"));
		assertTrue(host.manager().getChannelsList().contains("G3_IO3"));
		// fire is false here, so no pin event reaches the plug-in. Only the next mode event, sent
		// with PC2 now mapped, is expected to take G3_IO3 out.
		host.mcu.mapPin("PC2", "TSC_G3_IO3", false);

		host.fire("EventMcuChangeMode", "TSC", new Mode("G3_IO3", "G3_IO3"));
		assertFalse(host.manager().getChannelsList().contains("G3_IO3"));
	}

	@Test
	public void theChannelsFollowTheModesLeftAndNoneLeftDisables() throws Exception {
		Host host = new Host();
		for (String pin : new String[] {"PB0", "PB1", "PB2"}) {
			// Freeing PB0-PB2 without firing changes nothing until a mode event arrives. That
			// event carries a plain string, so the list is expected to follow the pins still
			// mapped, not the event's value.
			host.mcu.mapPin(pin, "", false);
		}
		host.fire("EventMcuChangeMode", "TSC", "don't care");
		assertEquals(Arrays.asList("G1_IO2", "G1_IO3", "G1_IO4"), host.manager().getChannelsList());

		host.mcu.mapPin("PA3", "", false);
		host.mcu.mapPin("PC1", "TSC_G3_IO2", false);
		// EventMcuRestorePinOut with a null value also resyncs: PA3 freed drops G1_IO4, and PC1
		// mapped in Channel mode adds G3_IO2 in sorted place.
		host.fire("EventMcuRestorePinOut", "TSC", null);
		assertEquals(Arrays.asList("G1_IO2", "G3_IO2", "G1_IO3"), host.manager().getChannelsList());

		for (String pin : new String[] {"PA1", "PA2", "PC1"}) {
			host.mcu.mapPin(pin, "", false);
		}
		// No pin is left in Channel mode (PA0 stays in Sampling), so the list empties and the
		// middleware is expected to report NOT_USED.
		host.fire("EventMcuRestorePinOut", "TSC", null);
		assertEquals(Collections.emptyList(), host.manager().getChannelsList());
		assertEquals("State: NOT_USED", host.state());
	}

	@Test
	public void aSensorBackTo0LeavesTheChannelsFollowingThePins() throws Exception {
		Host host = new Host();
		host.edit("TSLPRM_TOTAL_TOUCHKEYS", "2");
		// The rotary sensor's instance count goes from 1 back to 0. The resync after freeing PB2
		// must then give the five remaining channels and leave no null key behind from the dropped
		// IOs.
		host.edit("TSLPRM_USE_4CH_ROT_M", "1");
		host.edit("TSLPRM_USE_4CH_ROT_M_NBR", "1");
		host.edit("TSLPRM_USE_4CH_ROT_M_NBR", "0");
		host.mcu.mapPin("PB2", "", false);
		host.fire("EventMcuChangeMode", "TSC", "don't care");
		assertEquals(Arrays.asList("G1_IO2", "G2_IO2", "G1_IO3", "G2_IO3", "G1_IO4"), host.manager().getChannelsList());
		assertFalse(host.manager().getChannelsListUsedNotUsedSortedMap().containsKey(null));
	}

	@Test
	public void tscParametersAreCopied() throws Exception {
		Host host = new Host();
		// setParameterValue fires EventMcuSetIPParameter with TSC and the name. The plug-in is
		// expected to copy each value into its TSLPRM_ACQ_MAX or TSLPRM_IODEF parameter.
		host.tsc.setParameterValue("MaxCountValue", "TSC_MCV_16383");
		host.tsc.setParameterValue("IODefaultMode", "TSC_IODEF_IN_FLOAT");
		assertEquals("TSC_MCV_16383", host.value("TSLPRM_ACQ_MAX"));
		assertEquals("TSC_IODEF_IN_FLOAT", host.value("TSLPRM_IODEF"));
	}

	@Test
	public void hardwareAcquisitionSwitchesG2Io4Out() throws Exception {
		Host host = new Host();
		final List<Object> switchedOut = new ArrayList<Object>();
		MxSystem.getMxSystem().addPropertyChangeListener("EventMcuChangeMode",
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						// The plug-in reports the IOs it switches out as an EventMcuChangeMode,
						// with TOUCHSENSING as old value and a list of channels as new value. Each
						// list is copied as it arrives.
						if ("TOUCHSENSING".equals(evt.getOldValue())) {
							switchedOut.add(new ArrayList<Object>((List<?>) evt.getNewValue()));
						}
					}
				});
		host.edit("TSLPRM_TOTAL_TOUCHKEYS", "1");
		host.edit("TOUCHSENSING_MODE", "hardware");
		assertEquals(Arrays.asList("G1_IO2", "G2_IO2", "G1_IO3", "G2_IO3", "G1_IO4"), host.manager().getChannelsList());
		assertFalse(host.choices("IO_TOUCHKEY1").contains("G2_IO4"));
		// Exactly one such event is expected, naming G2_IO4 alone.
		assertEquals(Collections.singletonList(Collections.singletonList("G2_IO4")), switchedOut);
	}

	@Test
	public void disablingTheMiddlewareRestoresTheDefaultsAndEnablingStartsClean() throws Exception {
		Host host = new Host();
		host.edit("TSLPRM_TOTAL_TOUCHKEYS", "3");
		// EventMcuUpdateIPParameters with FALSE arrives while the refmode is still in use.
		// Afterwards the counts and IOs read back as defaults ("0" and "") and the cloned IO
		// definitions are gone.
		host.mcu.disableTouchSensing();
		assertEquals("State: NOT_USED", host.state());
		assertNull(host.touchSensing.getRefParameter("IO_TOUCHKEY2"));
		assertEquals("0", host.value("TSLPRM_TOTAL_TOUCHKEYS"));
		assertEquals("", host.value("IO_TOUCHKEY1"));
		// A pin mapped while the middleware is disabled must not add a channel.
		host.mcu.mapPin("PC1", "TSC_G3_IO2", true);
		assertTrue(host.manager().getChannelsList().isEmpty());

		host.mcu.mapPin("PC1", "", false);
		// Re-enabling repeats the host's order: the middleware first, then onEnable, then show,
		// because manager() reads the channels from the current panel.
		host.mcu.enableTouchSensing();
		host.plugin.onEnable();
		host.show();
		host.edit("TSLPRM_TOTAL_TOUCHKEYS", "1");
		assertEquals("G1_IO2", host.value("IO_TOUCHKEY1"));
		// PC1 was freed before re-enabling, so exactly the six channels of the file come back and
		// touchkey 1 takes the first.
		assertEquals(6, host.manager().getChannelsList().size());
	}

	@Test
	public void theMiddlewareModeGoneDisables() throws Exception {
		Host host = new Host();
		host.edit("TSLPRM_TOTAL_TOUCHKEYS", "2");
		// With "TOUCHSENSING,TS" as old value and no new value, the event is expected to disable
		// the middleware and delete the cloned IO_TOUCHKEY2.
		host.fire("EventMcuChangeMode", "TOUCHSENSING,TS", null);
		assertEquals("State: NOT_USED", host.state());
		assertNull(host.touchSensing.getRefParameter("IO_TOUCHKEY2"));
	}
}
