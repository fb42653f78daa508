/*
 * Checks that onCreate loads build metadata into appconfig, sets the app name and registers a
 * battery receiver.
 */
package com.beldelin.smsy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void onCreateReadsTheBuildAndWatchesTheBattery() {
		MainActivity activity = Game.start();
		assertEquals("evvavio", MainActivity.appconfig.getString("Beldelin.channel"));
		assertEquals("smsy", activity.m_appname);
		// Level 45 of scale 50 is reported as a percentage, 45 * 100 / 50 = 90.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
		Game.idle();
		assertEquals(90, activity.GetBattery());
	}
}
