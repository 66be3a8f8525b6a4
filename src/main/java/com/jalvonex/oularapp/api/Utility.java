package com.jalvonex.oularapp.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {

	/**
	 * Makes a list inside a scrolling layout as tall as all of its rows, so every row shows.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// The adapter must already be set.
		ListAdapter adapter = listView.getAdapter();
		// Rows wrap at the screen width, since the list may not be laid out yet.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(
				listView.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is inflated fresh, since no convertView is passed.
			View item = adapter.getView(i, null, listView);
			// A height spec of 0 is UNSPECIFIED, so each row takes its natural height.
			item.measure(widthSpec, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n rows have n - 1 dividers: 3 rows of 100 px with a 2 px divider give 304.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}
}
