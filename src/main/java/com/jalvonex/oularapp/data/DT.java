/*
 * Static helpers the screens share: short toasts, debug and error logging under one tag, an
 * OK-only message dialog, and a text-entry dialog that hands the edited text to a listener.
 */
package com.jalvonex.oularapp.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Toasts, logging and the small dialogs the screens share.
 */
public class DT {
	private static final String TAG = "oularapp";

	public interface EditDialogListener {
		void onEditDown(String content);
	}

	public static void showToast(Context con, String text) {
		Toast.makeText(con, text, Toast.LENGTH_SHORT).show();
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void loge(String msg) {
		Log.e(TAG, msg);
	}

	public static void openDialog(Context con, String message) {
		new AlertDialog.Builder(con).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * text pre-fills the field. The listener runs only on OK, with the field's current text;
	 * Cancel just closes the dialog.
	 */
	public static void showEditDialog(Context con, String title, String text,
			final EditDialogListener listener) {
		final EditText edit = new EditText(con);
		edit.setText(text);
		new AlertDialog.Builder(con).setTitle(title).setView(edit)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The listener is called without a check, so it must not be null.
								listener.onEditDown(edit.getText().toString());
							}
						}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
