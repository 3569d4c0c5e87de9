/*
 * Tracks screen state through a ScreenObserver built on MainActivity.self. Turning the screen off
 * sets onScreenOff and MainActivity.isLocked and calls m_play(2). Unlocking clears isLocked and
 * calls m_play(3) only when isMusicOn is set. Nothing is observed until powerisOpen is called,
 * since the constructor only stores the activity.
 */
package EvdeNia;

import android.util.Log;

import com.example.webview.MainActivity;

public class PowerListener {
	private String TAG = "ScreenObserverActivity"; 

	MainActivity activity;
	public ScreenObserver mScreenObserver;
	boolean onScreenOn=false;
	public boolean onScreenOff=false;
	
	
	/** 当前屏幕是暗的时候  
	 */  
	private void doSomethingOnScreenOff() {  
	 Log.i(TAG, "Screen is off");  
	 onScreenOff = true;
	 System.out.println("--------屏幕= is off");
	}  
	/** 当前屏幕是亮的时候  
	 */  
	private void doSomethingOnScreenOn() {  
	 Log.i(TAG, "Screen is on");  
	 onScreenOff =false;
	 System.out.println("--------屏幕= is on on");
	}
	private void doSomethingonUnlock()
	{
		System.out.println("--------解锁后");
	}
	public void powerisOpen()
	{
		// Uses the static MainActivity.self, not the activity passed to the constructor, and each
		// call builds a new observer.
		mScreenObserver = new ScreenObserver(MainActivity.self); 
		   
		   mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener(){
		                 @Override  
		      public void onScreenOn() {//亮屏  
		        // Screen-on only resets onScreenOff. isLocked stays true until onUnlock runs.
		        doSomethingOnScreenOn();
		      }
		                  @Override  
		       public void onScreenOff() {//灭屏  
		         doSomethingOnScreenOff();
				 MainActivity.isLocked=true;
				 MainActivity.m_play(2);
		       }
		                  @Override  
		       public void onUnlock() {//解锁屏幕  
		         doSomethingonUnlock();
				 MainActivity.isLocked=false;
				 
				 if(MainActivity.isMusicOn)
				 {
					 MainActivity.m_play(3);
				 }
		       }    
		      });

		
	}

	public PowerListener(MainActivity activity)
	{
		this.activity =activity;
	}
	
}
