/*
 * Checks the channel list and its Used/Unused map right after a fresh Host enables the plug-in.
 * One test has no saved values; the other appends saved touchkey IOs and then adds one more
 * touchkey.
 */
package com.st.microxplorer.plugins.ip.touchsensing;

import static org.junit.Assert.assertEquals;

import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.Host;

import java.util.Arrays;

import org.junit.Test;

/**
 * Enabling the plug-in on the project file that ships: PA1-PA3 on TSC_G1_IO2-4, PB0-PB2 on
 * TSC_G2_IO2-4, PA0 on TSC_G1_IO1 in Sampling mode.
 */
public class EnableTest {

	@Test
	public void collectsTheChannelIosSortedAndUnused() throws Exception {
		Host host = new Host();
		// The expected order interleaves the groups, IO2 of G1 then G2, then IO3, then IO4. Only
		// the six Channel-mode IOs appear, so PA0 in Sampling mode is left out.
		assertEquals(Arrays.asList("G1_IO2", "G2_IO2", "G1_IO3", "G2_IO3", "G1_IO4", "G2_IO4"),
				host.manager().getChannelsList());
		assertEquals("[Unused, Unused, Unused, Unused, Unused, Unused]",
				host.manager().getChannelsListUsedNotUsedSortedMap().values().toString());
	}

	@Test
	public void keepsTheSavedChannelsAndGivesANewIoTheFirstUnused() throws Exception {
		Host host = new Host("TOUCHSENSING.TSLPRM_TOTAL_TOUCHKEYS=2", "TOUCHSENSING.IO_TOUCHKEY1=G1_IO3",
				"TOUCHSENSING.IO_TOUCHKEY2=G1_IO2");
		assertEquals("G1_IO3", host.value("IO_TOUCHKEY1"));
		assertEquals("G1_IO2", host.value("IO_TOUCHKEY2"));
		assertEquals("Used", host.channelState("G1_IO3"));
		assertEquals("Used", host.channelState("G1_IO2"));

		host.edit("TSLPRM_TOTAL_TOUCHKEYS", "3");
		// G1_IO2 is held by the saved touchkey 2, so the new IO_TOUCHKEY3 gets the next Unused
		// channel in list order, G2_IO2.
		assertEquals("G2_IO2", host.value("IO_TOUCHKEY3"));
		assertEquals("G1_IO3", host.value("IO_TOUCHKEY1"));
	}
}
