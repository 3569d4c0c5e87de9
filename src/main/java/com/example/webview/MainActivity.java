/*
 * Hosts the game page in a WebView whose JavaScript reaches payFor through the "android" bridge,
 * and keeps its working state in public static fields that tests and PayForThread callers read.
 * onCreate stamps the current day and month into saveGameInfo, then zeroes a stored spend counter
 * whose stored day or month differs. After that it loads the game URL, starts PowerListener and
 * starts looping music. payFor starts a new PayForThread only while s_threadPayFor is null, so one
 * payment runs at a time.
 */
package com.example.webview;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import EvdeNia.PayForThread;
import EvdeNia.PowerListener;
import EvdeNia.saveGameInfo;

public class MainActivity extends Activity
{
	public static String str_url = "http://127.0.0.1:8080/";     // 游戏服务器地址
	public static String str_payUrl = "http://203.0.113.12:8999/"; // 计费服务器地址
	public static MainActivity self = null;
	public static WebView m_viewWeb = null;
	public static String cpParam = "";
	public static int buyRes = 0;
	public static PayForThread s_threadPayFor = null;
	public static saveGameInfo savegame = null;
	public static boolean isLocked = false;
	public static boolean isMusicOn = true;
	public static MediaPlayer m_player = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		self = this;
		savegame = new saveGameInfo(this);
		Date now = new Date();
		// Stamps are fixed-width digit strings (8 for the day, 6 for the month), compared as text
		// against the stored ones.
		saveGameInfo.dayTime = new SimpleDateFormat("yyyyMMdd").format(now);
		saveGameInfo.monthtime = new SimpleDateFormat("yyyyMM").format(now);
		try
		{
			// File pairs: 3.txt keeps the last day stamp for day spend in 1.txt, and 4.txt keeps
			// the month stamp for month spend in 2.txt. An IOException from the day reset also
			// skips the month reset.
			resetMoney("3.txt", saveGameInfo.dayTime, "1.txt");
			resetMoney("4.txt", saveGameInfo.monthtime, "2.txt");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		m_viewWeb = new WebView(this);
		m_viewWeb.getSettings().setJavaScriptEnabled(true);
		// Only methods marked @JavascriptInterface, here payFor, are callable from the page as
		// window.android.
		m_viewWeb.addJavascriptInterface(this, "android");
		setContentView(m_viewWeb);
		m_viewWeb.loadUrl(str_url);

		new PowerListener(this).powerisOpen();

		// m_play dereferences m_player, so it must not be called before this line has run.
		m_player = MediaPlayer.create(this, R.raw.music);
		m_player.setLooping(true);
		if (isMusicOn)
		{
			m_play(3);
		}
	}

	/** 新的一天或新的一月：消费额清零 */
	private void resetMoney(String strTimeFile, String strTime, String strMoneyFile) throws IOException
	{
		// A missing stamp file counts as a new period. Example: stored day "20000101" differs from
		// today's stamp, so 1.txt becomes 0 and today's stamp is written.
		if (!getFileStreamPath(strTimeFile).exists() || !strTime.equals(savegame.loadTimeInfo(strTimeFile)))
		{
			savegame.saveMoneyInfo(strMoneyFile, 0);
			savegame.saveTimeInfo(strTimeFile, strTime);
		}
	}

	/** 网页商店调用：一次只进行一笔支付 */
	@JavascriptInterface
	public void payFor(String strConsumeCode, String strCpParam)
	{
		// A call made while a payment is running is dropped without any answer to the page.
		if (s_threadPayFor == null)
		{
			// Kept in a static field rather than passed to the thread.
			cpParam = strCpParam;
			String strID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			// The device ANDROID_ID is passed as both of the first two identifiers.
			s_threadPayFor = new PayForThread("PayFor", strID, strID, strConsumeCode);
			s_threadPayFor.start();
		}
	}

	/** 2：暂停音乐；3：播放或继续音乐 */
	public static void m_play(int nState)
	{
		// State 2 while already paused does nothing, and values other than 2 and 3 are ignored.
		if (nState == 2 && m_player.isPlaying())
		{
			m_player.pause();
		}
		else if (nState == 3)
		{
			m_player.start();
		}
	}
}
