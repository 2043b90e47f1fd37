/*
 * Shared singleton list of activities. Callers add them, remove drops them without finishing them,
 * and finishActivities and removeActivity finish those whose class matches before removing them.
 */
package com.lannotor.carstop.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 打开的页面栈。
 */
public class ActivityStack {
	private static final ActivityStack INSTANCE = new ActivityStack();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityStack getInstance() {
		return INSTANCE;
	}

	public void add(Activity activity) {
		activities.add(activity);
	}

	public void remove(Activity[] removed) {
		activities.removeAll(Arrays.asList(removed));
	}

	/** 结束给定类的所有页面 */
	public void finishActivities(Class<?>... classes) {
		List<Class<?>> list = Arrays.asList(classes);
		// Iterates over a copy so the loop can remove entries from the real list; matching uses
		// the exact runtime class, so subclasses are not finished.
		for (Activity a : new ArrayList<Activity>(activities)) {
			if (list.contains(a.getClass())) {
				a.finish();
				activities.remove(a);
			}
		}
	}

	public void removeActivity(Class<?> cls) {
		finishActivities(cls);
	}
}
