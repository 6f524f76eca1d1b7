/*
 * Edits the Sensors selection fields of the panel through Host.edit and Host.click, as a user
 * would. After each step it checks how IO parameters are cloned, given channels, swapped and
 * dropped. It also checks what the Used/Unused map, the totals, the TSLPRM_SENSORS_DATAS summary
 * and the state line then show. Every test starts from a fresh Host.
 */
package com.st.microxplorer.plugins.ip.touchsensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * The Sensors selection tab edited through the panel, on the project file that ships (channels G1_IO2,
 * G2_IO2, G1_IO3, G2_IO3, G1_IO4, G2_IO4).
 */
public class SensorsSelectionTest {

	@Test
	public void touchkeysGetTheFirstUnusedChannelsAndTheSummary() throws Exception {
		Host host = new Host();
		// Going to 1 and then to 3 clones IO_TOUCHKEY2 and IO_TOUCHKEY3. Each new IO takes the
		// first Unused channel in list order: G1_IO2, G2_IO2, G1_IO3.
		host.edit("TSLPRM_TOTAL_TOUCHKEYS", "1");
		host.edit("TSLPRM_TOTAL_TOUCHKEYS", "3");
		assertEquals("G1_IO2", host.value("IO_TOUCHKEY1"));
		assertEquals("G2_IO2", host.value("IO_TOUCHKEY2"));
		assertEquals("G1_IO3", host.value("IO_TOUCHKEY3"));
		// A clone's label is its name indented by five spaces, and its description carries its
		// number.
		assertEquals("     IO_TOUCHKEY3", host.touchSensing.getRefParameter("IO_TOUCHKEY3").getLabel());
		assertTrue(host.touchSensing.getRefParameter("IO_TOUCHKEY3").getDescription().contains("n°3"));
		// The summary's numbers fit every case in this file as follows: the most touchkeys on one
		// group, then how many touchkeys each of those steps takes. Here G1 holds IO2 and IO3 and
		// G2 holds IO2, giving 2, then 2 (G1_IO2, G2_IO2), then 1 (G1_IO3).
		assertEquals("TSLPRM_TOTAL_TOUCHKEYS 2 2 1 ", host.value("TSLPRM_SENSORS_DATAS"));
		assertEquals("State: OK", host.state());
	}

	@Test
	public void linearSensorsGetSixChannelsAndTheFlagBackTo0FreesThem() throws Exception {
		Host host = new Host();
		// Raising NBR from 1 to 2 clones the second instance's three IOs. The set equality with
		// the six-channel list means all six IOs hold distinct channels.
		host.edit("TSLPRM_USE_3CH_LIN_M1", "1");
		host.edit("TSLPRM_USE_3CH_LIN_M1_NBR", "1");
		host.edit("TSLPRM_USE_3CH_LIN_M1_NBR", "2");
		HashSet<String> channels = new HashSet<String>();
		for (String io : new String[] {"NBR1_CH1", "NBR1_CH2", "NBR1_CH3", "NBR2_CH1", "NBR2_CH2", "NBR2_CH3"}) {
			channels.add(host.value("IO_3CH_LIN_M1_" + io));
		}
		assertEquals(new HashSet<String>(host.manager().getChannelsList()), channels);
		// Two three-channel sensors give 6 channels and 2 objects.
		assertEquals("6", host.value("TSLPRM_TOTAL_CHANNELS"));
		assertEquals("2", host.value("TSLPRM_TOTAL_OBJECTS"));

		// Clearing the flag zeroes both its instance counts, NBR and B_NBR, and frees every
		// channel the sensor held.
		host.edit("TSLPRM_USE_3CH_LIN_M1", "0");
		assertEquals("0", host.value("TSLPRM_USE_3CH_LIN_M1_NBR"));
		assertEquals("0", host.value("TSLPRM_USE_3CH_LIN_M1_B_NBR"));
		assertFalse(host.manager().getChannelsListUsedNotUsedSortedMap().containsValue("Used"));
	}

	@Test
	public void fewerTouchkeysDropTheirIosAndNoneIsAnError() throws Exception {
		Host host = new Host();
		host.edit("TSLPRM_TOTAL_TOUCHKEYS", "3");
		// Dropping to 1 deletes the two clones and their entries in the mode's possible values,
		// and frees their channels.
		host.edit("TSLPRM_TOTAL_TOUCHKEYS", "1");
		assertNull(host.touchSensing.getRefParameter("IO_TOUCHKEY2"));
		assertNull(host.touchSensing.getRefParameter("IO_TOUCHKEY3"));
		assertNull(host.choices("IO_TOUCHKEY2"));
		assertNull(host.choices("IO_TOUCHKEY3"));
		assertEquals("Used", host.channelState("G1_IO2"));
		assertEquals("Unused", host.channelState("G2_IO2"));
		assertEquals("Unused", host.channelState("G1_IO3"));

		// Zero touchkeys with no other sensor is an error and blanks the summary.
		host.edit("TSLPRM_TOTAL_TOUCHKEYS", "0");
		assertEquals("State: Error", host.state());
		assertEquals("", host.value("TSLPRM_SENSORS_DATAS"));
	}

	@Test
	public void anIoGivenAnotherIosChannelSwapsWithIt() throws Exception {
		Host host = new Host();
		host.edit("TSLPRM_TOTAL_TOUCHKEYS", "2");
		// G2_IO2 belongs to IO_TOUCHKEY2, so the two IOs swap, and IO_TOUCHKEY2 takes
		// IO_TOUCHKEY1's former G1_IO2.
		host.edit("IO_TOUCHKEY1", "G2_IO2");
		assertEquals("G2_IO2", host.value("IO_TOUCHKEY1"));
		assertEquals("G1_IO2", host.value("IO_TOUCHKEY2"));

		// After the swap, dropping touchkey 2 frees G1_IO2, which is now its channel, and not
		// G2_IO2.
		host.edit("TSLPRM_TOTAL_TOUCHKEYS", "1");
		assertEquals("Used", host.channelState("G2_IO2"));
		assertEquals("Unused", host.channelState("G1_IO2"));
	}

	@Test
	public void theOldChannelOfAnIoMovedToAFreeOneIsFree() throws Exception {
		Host host = new Host();
		host.edit("TSLPRM_TOTAL_TOUCHKEYS", "2");
		// G1_IO3 was Unused, so no swap happens. IO_TOUCHKEY1's old G1_IO2 is then taken by
		// IO_TOUCHKEY2, which leaves its G2_IO2 Unused.
		host.edit("IO_TOUCHKEY1", "G1_IO3");
		host.edit("IO_TOUCHKEY2", "G1_IO2");
		assertEquals("G1_IO3", host.value("IO_TOUCHKEY1"));
		assertEquals("G1_IO2", host.value("IO_TOUCHKEY2"));
		assertEquals("Unused", host.channelState("G2_IO2"));
	}

	@Test
	public void moreTouchkeysThanChannelsIsAnError() throws Exception {
		Host host = new Host();
		// Seven touchkeys exceed the six channels, so the state is an error and no clone,
		// IO_TOUCHKEY2 included, is made.
		host.edit("TSLPRM_TOTAL_TOUCHKEYS", "7");
		assertEquals("State: Error", host.state());
		assertNull(host.touchSensing.getRefParameter("IO_TOUCHKEY2"));

		host.mcu.mapPin("PC1", "TSC_G3_IO2", true);
		// Giving the existing IO_TOUCHKEY1 the newly mapped channel must not add an empty-string
		// key to the map. The summary then counts the one touchkey.
		host.edit("IO_TOUCHKEY1", "G3_IO2");
		assertEquals("Used", host.channelState("G3_IO2"));
		assertFalse(host.manager().getChannelsListUsedNotUsedSortedMap().containsKey(""));
		assertEquals("TSLPRM_TOTAL_TOUCHKEYS 1 1 ", host.value("TSLPRM_SENSORS_DATAS"));
	}

	@Test
	public void aLinearSensorBeyondTheChannelsGoesWithItsFlag() throws Exception {
		Host host = new Host();
		host.edit("TSLPRM_USE_3CH_LIN_M1", "1");
		// Three instances need nine channels, more than the six available, so even the second
		// instance's IOs are not cloned.
		host.edit("TSLPRM_USE_3CH_LIN_M1_NBR", "3");
		assertNull(host.touchSensing.getRefParameter("IO_3CH_LIN_M1_NBR2_CH1"));

		host.edit("TSLPRM_USE_3CH_LIN_M1", "0");
		assertEquals("0", host.value("TSLPRM_USE_3CH_LIN_M1_NBR"));
		// Once the flag is cleared, the map's keys must match the channel list, in the same order.
		assertEquals(host.manager().getChannelsList(),
				new ArrayList<String>(host.manager().getChannelsListUsedNotUsedSortedMap().keySet()));
	}

	@Test
	public void restoreDefaultClearsTheSensors() throws Exception {
		Host host = new Host();
		host.edit("TSLPRM_TOTAL_TOUCHKEYS", "2");
		host.edit("TSLPRM_USE_3CH_LIN_M1", "1");
		host.edit("TSLPRM_USE_3CH_LIN_M1_NBR", "1");
		// Restore Default is expected to reset the counts and the flag to 0, delete the clones and
		// free every channel.
		host.click("Restore Default");
		assertEquals("0", host.value("TSLPRM_TOTAL_TOUCHKEYS"));
		assertEquals("0", host.value("TSLPRM_USE_3CH_LIN_M1"));
		assertEquals("0", host.value("TSLPRM_USE_3CH_LIN_M1_NBR"));
		assertNull(host.touchSensing.getRefParameter("IO_TOUCHKEY2"));
		assertFalse(host.manager().getChannelsListUsedNotUsedSortedMap().containsValue("Used"));
	}

	@Test
	public void applyAndOkMakeTheSummaryCurrent() throws Exception {
		Host host = new Host("TOUCHSENSING.TSLPRM_TOTAL_TOUCHKEYS=2", "TOUCHSENSING.IO_TOUCHKEY1=G1_IO3",
				"TOUCHSENSING.IO_TOUCHKEY2=G2_IO3");
		// The saved values put the touchkeys on G1_IO3 and G2_IO3, and Apply recomputes the
		// summary to 1 2.
		host.click("Apply");
		assertEquals("TSLPRM_TOTAL_TOUCHKEYS 1 2 ", host.value("TSLPRM_SENSORS_DATAS"));
		// This value is stored without firing, so only the OK click recomputes the summary, giving
		// 2 1 1 with both touchkeys on G1.
		host.touchSensing.setParameterValueNoFire("IO_TOUCHKEY2", "G1_IO4");
		host.click("OK");
		assertEquals("TSLPRM_TOTAL_TOUCHKEYS 2 1 1 ", host.value("TSLPRM_SENSORS_DATAS"));
		// Text typed into the summary field is expected to be overwritten, not kept.
		host.edit("TSLPRM_SENSORS_DATAS", "edited");
		assertEquals("TSLPRM_TOTAL_TOUCHKEYS 2 1 1 ", host.value("TSLPRM_SENSORS_DATAS"));
	}

	@Test
	public void totalsLoseTheirCheckWithNoObject() throws Exception {
		Host host = new Host();
		// The panel is updated before the checks are read. With no sensor set, both totals lose
		// their check while TSC_ACTIVE_CHANNELS keeps its own.
		host.panel.update();
		for (String total : Arrays.asList("TSLPRM_TOTAL_OBJECTS", "TSLPRM_TOTAL_CHANNELS")) {
			assertFalse(host.manager().getParam(host.touchSensing.getRefParameter(total)).hasCheck());
		}
		assertTrue(host.manager().getParam(host.touchSensing.getRefParameter("TSC_ACTIVE_CHANNELS")).hasCheck());
	}
}
