/*
 * Registers a broadcast receiver for screen-on, screen-off and user-present intents and forwards
 * each one to the matching callback of a ScreenStateListener. The listener lives in a field that
 * every receiver reads when it fires. Each call to requestScreenStateUpdate therefore adds another
 * receiver, and it also replaces the listener that all earlier receivers report to.
 */
package EvdeNia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenObserver
{
	private Context m_context;
	private ScreenStateListener m_listener;

	public interface ScreenStateListener
	{
		void onScreenOn();
		void onScreenOff();
		void onUnlock();
	}

	public ScreenObserver(Context context)
	{
		m_context = context;
	}

	/** 注册亮屏、灭屏、解锁广播 */
	public void requestScreenStateUpdate(ScreenStateListener listener)
	{
		m_listener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		m_context.registerReceiver(new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				String strAction = intent.getAction();
				// Actions are compared against the intent's action string, so any other action
				// that reaches this receiver is ignored.
				if (Intent.ACTION_SCREEN_ON.equals(strAction))
				{
					m_listener.onScreenOn();
				}
				else if (Intent.ACTION_SCREEN_OFF.equals(strAction))
				{
					m_listener.onScreenOff();
				}
				else if (Intent.ACTION_USER_PRESENT.equals(strAction))
				{
					m_listener.onUnlock();
				}
			}
		}, filter);
	}
}
