/*
 * Starts MainActivity under Robolectric and then pays, one after another, for each code in the
 * comma-separated -Dcodes property, using -DcpParam or "1234". Before each next code it waits
 * until s_threadPayFor is null. It prints buyRes and the loaded URL for each code. Billing goes to
 * port 8999 on this machine, where a server such as PayStateServer must already listen.
 */
package com.example.webview;

import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The start: runs MainActivity in its host, Robolectric, then pays for -Dcodes with -DcpParam as the page's shop would. */
@RunWith(RobolectricTestRunner.class)
public class RunApp
{
	@Test
	public void run() throws Exception
	{
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		MainActivity.str_payUrl = "http://127.0.0.1:8999/";
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		System.out.println("loaded: " + shadowOf(MainActivity.m_viewWeb).getLastLoadedUrl());
		// A missing property splits to one empty string, and doubled commas also give empty
		// entries; both are skipped below.
		for (String strCode : System.getProperty("codes", "").split(","))
		{
			if (strCode.isEmpty())
			{
				continue;
			}
			activity.payFor(strCode, System.getProperty("cpParam", "1234"));
			while (MainActivity.s_threadPayFor != null)
			{
				Thread.sleep(10);
			}
			System.out.println("code " + strCode + ": buyRes " + MainActivity.buyRes + ", loaded: " + shadowOf(MainActivity.m_viewWeb).getLastLoadedUrl());
		}
	}
}
