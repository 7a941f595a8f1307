/*
 * A Handler whose constructor starts a Scheduler built with 1000, passing it the activity and this
 * handler.
 */
package app.database;

import android.app.Activity;
import android.os.Handler;

import app.util.Scheduler;

public class TimerHandler extends Handler 
{
	public TimerHandler(Activity activity)
	{
		
		new Scheduler(1000).start(activity,this);
	}
}
