/*
 * Checks the state once the splash has handed over to the main screen: the update answer is set,
 * no toast was shown, the home grid has eleven cells with cell 6 labelled 电影, and clicking that
 * cell starts MovieActivity with mod_id 6.
 */
package com.jalvonex.oularapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

	@Test
	public void splashEndsOnTheModuleGridAndACellStartsItsModule() {
		// A non-null update shows the update check was answered, and musicVer must be the value in
		// the server's update section.
		assertEquals("1", DataSet.update.musicVer);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		GridView grid = (GridView) main.findViewById(R.id.gridView_home);
		assertEquals(11, grid.getAdapter().getCount());
		TextView name = (TextView) grid.getAdapter().getView(6, null, grid).findViewById(R.id.textView_ItemText);
		assertEquals("电影", name.getText().toString());

		shadowOf(grid).performItemClick(6);
		Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(MovieActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(6, started.getIntExtra("mod_id", -1));
	}
}
