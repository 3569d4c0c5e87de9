/*
 * Runs payFor end to end against an in-process HTTP server whose /getstate reply each test sets.
 * Each test then checks buyRes, the result URL loaded into the WebView, and stored spend. pay()
 * waits by polling until s_threadPayFor is null again. A latch lets the server hold its reply, so
 * a second payFor can arrive while the first thread is still waiting.
 */
package com.example.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import EvdeNia.PayForThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The purchase, with a test-only billing server on this machine that answers what each test sets. */
@RunWith(RobolectricTestRunner.class)
public class PayForTest
{
	private HttpServer m_server;
	private String m_strAnswer;
	/**
	 * A count of 0 makes await return at once. Only the overlap test replaces it with a latch of
	 * count 1.
	 */
	private CountDownLatch m_latchAnswer = new CountDownLatch(0);
	/**
	 * Counts /getstate requests, to prove that a dropped second payFor never asks the server.
	 */
	private AtomicInteger m_nAsked = new AtomicInteger();
	private MainActivity m_activity;
	private String m_strResult;

	@Before
	public void setUp() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back for str_payUrl.
		m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_server.createContext("/getstate", exchange ->
		{
			m_nAsked.incrementAndGet();
			try
			{
				// An interrupted wait is ignored and the reply is still sent.
				m_latchAnswer.await();
			}
			catch (InterruptedException e)
			{
			}
			byte[] answer = m_strAnswer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		m_server.start();
		// Must be set before any payFor, because the thread takes its billing address from this
		// static field.
		MainActivity.str_payUrl = "http://127.0.0.1:" + m_server.getAddress().getPort() + "/";
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		m_activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// This ANDROID_ID appears as dev/d1 in every expected result URL.
		Settings.Secure.putString(m_activity.getContentResolver(), Settings.Secure.ANDROID_ID, "d1");
		m_strResult = MainActivity.str_url + "shop/charge-result/result/";
	}

	@After
	public void tearDown()
	{
		// Releases a handler still held on the latch, so its thread can finish.
		m_latchAnswer.countDown();
		m_server.stop(0);
	}

	private void pay(String strAnswer, String strCode) throws Exception
	{
		m_strAnswer = strAnswer;
		m_activity.payFor(strCode, "1234");
		// Loops with no time limit until the payment thread clears s_threadPayFor.
		while (MainActivity.s_threadPayFor != null)
		{
			Thread.sleep(10);
		}
	}

	@Test
	public void paidPurchaseReportsSuccessAndAddsSpend() throws Exception
	{
		// hRet 1 with a matching consumeCode gives buyRes 1 and a success URL whose code ends in
		// 005 after a fixed prefix. It also adds 100 to both the day and month counters.
		pay("<response><consumeCode>005</consumeCode><hRet>1</hRet></response>", "005");
		assertEquals(1, MainActivity.buyRes);
		assertEquals(m_strResult + "success/dev/d1/code/000074021005/", shadowOf(MainActivity.m_viewWeb).getLastLoadedUrl());
		assertEquals(100, MainActivity.savegame.loadMoneyInfo("1.txt"));
		assertEquals(100, MainActivity.savegame.loadMoneyInfo("2.txt"));
	}

	@Test
	public void unpaidOrUnreadablePurchaseReportsFail() throws Exception
	{
		// Each row is a reply and its expected buyRes. hRet 0 gives 2, consumeCode 000 gives 2
		// even with hRet 1, and an unreadable reply gives 3. All rows load a fail URL carrying the
		// raw code 023.
		String[][] cases = {{"<response><consumeCode>023</consumeCode><hRet>0</hRet></response>", "2"},
			{"<response><consumeCode>000</consumeCode><hRet>1</hRet></response>", "2"},
			{"<error>busy</error>", "3"}};
		for (String[] c : cases)
		{
			pay(c[0], "023");
			// The reply text is the assertion message, so a failure names its case.
			assertEquals(c[0], Integer.parseInt(c[1]), MainActivity.buyRes);
			assertEquals(m_strResult + "fail/dev/d1/code/023/", shadowOf(MainActivity.m_viewWeb).getLastLoadedUrl());
		}
		// None of the failed purchases added to the day spend.
		assertEquals(0, MainActivity.savegame.loadMoneyInfo("1.txt"));
	}

	@Test
	public void secondCallWhilePayingStartsNoThread() throws Exception
	{
		// Holds the server's reply, so the first thread is still running when the second payFor
		// arrives.
		m_latchAnswer = new CountDownLatch(1);
		m_strAnswer = "<response><consumeCode>000</consumeCode><hRet>0</hRet></response>";
		m_activity.payFor("005", "1234");
		// Captured before the second call, so assertSame shows that no thread replaced it.
		PayForThread thread = MainActivity.s_threadPayFor;
		m_activity.payFor("006", "1234");
		assertSame(thread, MainActivity.s_threadPayFor);
		m_latchAnswer.countDown();
		// Joining before reading the counter makes sure the only request has been handled.
		thread.join();
		assertEquals(1, m_nAsked.get());
	}
}
