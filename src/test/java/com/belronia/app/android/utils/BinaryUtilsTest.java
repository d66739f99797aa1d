/*
 * Checks through Robolectric the two BinaryUtils helpers on decimal strings: reading one bit,
 * index 0 being the lowest, and setting or clearing one bit while keeping the rest.
 */
package com.belronia.app.android.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The st_praise bit flags that follow, like, collect and chat states are read from and written to.
 */
@RunWith(RobolectricTestRunner.class)
public class BinaryUtilsTest {

	@Test
	public void readsTheBitCountedFromTheRight() {
		// 37 = 100101
		assertEquals(1, BinaryUtils.getBinaryByIndex("37", 0));
		assertEquals(0, BinaryUtils.getBinaryByIndex("37", 1));
		assertEquals(1, BinaryUtils.getBinaryByIndex("37", 5));
	}

	@Test
	public void aBitPastTheValueOrAnEmptyValueIsUnknown() {
		// 5 is 101, so index 5 lies past its highest bit and gives -1000, as an empty value does.
		assertEquals(-1000, BinaryUtils.getBinaryByIndex("5", 5));
		assertEquals(-1000, BinaryUtils.getBinaryByIndex("", 0));
	}

	@Test
	public void setsAndClearsOneBitLeavingTheOthers() {
		assertEquals("7", BinaryUtils.getValueByBinaryValue("5", 1, 1));
		// Setting bit 5, worth 32, on 5 (101) gives 37 (100101).
		assertEquals("37", BinaryUtils.getValueByBinaryValue("5", 1, 5));
		assertEquals("5", BinaryUtils.getValueByBinaryValue("37", 0, 5));
		// An empty value is taken as 0 when setting, so setting bit 0 gives 1.
		assertEquals("1", BinaryUtils.getValueByBinaryValue("", 1, 0));
	}

	@Test
	public void aValueOtherThanZeroOrOneChangesNothing() {
		assertEquals("37", BinaryUtils.getValueByBinaryValue("37", 2, 5));
	}
}
