/*
 * Keeps one process-wide registry of live activities keyed by each activity's toString, holding
 * them through soft references so the registry alone does not keep them alive. Registering a key
 * that is already present first finishes the activity stored under it. finishAllActivity finishes
 * every entry but one and then empties the registry, and exit ends the whole process.
 */
package com.ralrolio.zyh.ui;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActivityManager {
	
	private static ActivityManager activityManager;
	
	private final HashMap<String /*Activity name*/, SoftReference<Activity>> taskMap = new HashMap<String, SoftReference<Activity>>();
	
	private Context context;
	
	/**
	 * Created on the first call. The context from that first call is kept, and later calls ignore
	 * their argument.
	 */
	public static ActivityManager getActivityManager(Context context){
		if(activityManager == null){
			
			activityManager  = new ActivityManager(context);
		}
		return activityManager;
	}
	
	private ActivityManager(Context context){
		this.context = context;
	}
	
	public final void putActivity(Activity atv){
		if (!hasActivity(atv.toString())) {
	    	taskMap.put(atv.toString(), new SoftReference<Activity>(atv));
		}else{
			SoftReference<Activity> activityReference = taskMap.get(atv.toString());
			if(activityReference != null){
				Activity activity = activityReference.get();
				if (activity != null) {
					activity.finish();
				}
				removeActivity(atv);
			}
			taskMap.put(atv.toString(), new SoftReference<Activity>(atv));
		}
	}
	
	public final boolean hasActivity(String key){
	    return taskMap.get(key) != null;
	}
	
	public final void removeActivity(Activity atv){
		taskMap.remove(atv.toString());
	}
	
	public final void finishAllActivity(Activity act){
		final Iterator<Map.Entry<String, SoftReference<Activity>>> iterator = taskMap.entrySet().iterator();
		
		while (iterator.hasNext()) {
			final SoftReference<Activity> activityReference = iterator.next().getValue();
			final Activity activity = activityReference.get();
			// Skips act itself and any entry whose activity was already reclaimed. The clear below
			// still drops every entry, act included.
			if((act != null && activity != null && act.equals(activity)) || activity == null){
				continue;
			}else{
				activity.finish();
				
			}
			
		}
		taskMap.clear();
	}
    
    public final void exit() {
    	System.exit(0);
    }
	
}
