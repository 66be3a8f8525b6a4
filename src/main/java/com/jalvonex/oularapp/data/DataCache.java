/*
 * Holds three static Android Handler references, each null until other code sets it.
 */
package com.jalvonex.oularapp.data;

import android.os.Handler;

public class DataCache {
	public static Handler handle_delete = null;

	public static Handler handle_stop_service = null;

	public static Handler handle_photo_position = null;
}
