package com.dalbelio.doodleeverything;

import android.widget.ListView;

import java.util.ArrayList;

/**
 * Same as UpdateListRunnable; it must run on the UI thread because it touches the ListView.
 */
class UpdateListRunnable2 implements Runnable
{
	final GameActivity activity;
	final ListView listView;
	final ArrayList list;

	UpdateListRunnable2(GameActivity activity, ListView listView, ArrayList list) {
		this.activity = activity;
		this.listView = listView;
		this.list = list;
	}

	public void run() {
		activity.updateList(listView, list);
	}
}
