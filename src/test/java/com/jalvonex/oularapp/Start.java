package com.jalvonex.oularapp;

import android.widget.GridView;
import android.widget.TextView;

import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command (not one of the tests): runs ShowLogo in Robolectric as the launcher
 * would, against the server replacement in stubs/, lets the splash finish and prints the main screen.
 */
public class Start extends AppTestBase {

	@Test
	public void run() {
		// DataSet.update stays null when the update check had no answer, so this prints a note
		// instead of the object.
		System.out.println("update check: " + (DataSet.update == null ? "not answered" : DataSet.update));
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		GridView grid = (GridView) main.findViewById(R.id.gridView_home);
		System.out.println("main screen modules:");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each position.
			TextView name = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.textView_ItemText);
			System.out.println("  " + name.getText());
		}
	}
}
