/*
 * Robolectric tests of MainActivity start-up: the game URL it loads, how music follows screen-off
 * and unlock broadcasts, and the daily spend reset. MainActivity keeps its state in static fields,
 * so setUp restores isMusicOn before each test. setUp also makes the shadow MediaPlayer accept the
 * bundled music. The broadcast tests check only effects on isLocked and the player, whatever
 * component in onCreate reacts to them.
 */
package com.example.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import EvdeNia.saveGameInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Before
	public void setUp()
	{
		// Gives every data source empty media info so the MediaPlayer.create call in onCreate can
		// prepare under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		// unlockKeepsMusicOffWhenTurnedOff sets this to false, so it is reset for each test.
		MainActivity.isMusicOn = true;
	}

	@Test
	public void startLoadsGamePage()
	{
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(MainActivity.str_url, shadowOf(MainActivity.m_viewWeb).getLastLoadedUrl());
	}

	@Test
	public void screenOffPausesMusicAndUnlockResumesIt()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(MainActivity.m_player.isPlaying());
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Broadcasts are delivered on the main looper, so it must idle before the asserts see the
		// effect.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MainActivity.isLocked);
		assertFalse(MainActivity.m_player.isPlaying());
		activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MainActivity.isLocked);
		assertTrue(MainActivity.m_player.isPlaying());
	}

	@Test
	public void unlockKeepsMusicOffWhenTurnedOff()
	{
		MainActivity.isMusicOn = false;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MainActivity.m_player.isPlaying());
	}

	@Test
	public void newDayResetsDaySpendAndKeepsMonthSpend() throws Exception
	{
		saveGameInfo save = new saveGameInfo(RuntimeEnvironment.getApplication());
		save.saveMoneyInfo("1.txt", 300);
		save.saveMoneyInfo("2.txt", 500);
		// A stale day stamp forces the day counter 1.txt from 300 to 0.
		save.saveTimeInfo("3.txt", "20000101");
		// The current month stamp means the month counter 2.txt keeps its 500.
		save.saveTimeInfo("4.txt", new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date()));
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(0, save.loadMoneyInfo("1.txt"));
		assertEquals(500, save.loadMoneyInfo("2.txt"));
	}
}
