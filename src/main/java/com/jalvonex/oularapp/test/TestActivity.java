/*
 * Empty Activity subclass; it adds nothing to the platform Activity.
 */
package com.jalvonex.oularapp.test;

import android.app.Activity;

public class TestActivity extends Activity {

}
