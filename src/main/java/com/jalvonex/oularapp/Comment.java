/*
 * Lets the user write a comment for the item whose id and idtype arrive in the intent, and posts
 * it with the stored nickname to API.COMMENT_URL. The post runs on a worker thread through
 * comment(). That method sends a UTF-8 form, parses the XML reply with SAXResult into a Result,
 * and returns null on any exception. The worker and the handler share the result field: the worker
 * writes it before sending message 1, and handleMessage reads it afterwards to choose the toast
 * and whether to close.
 */
package com.jalvonex.oularapp;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AppProgressDialog;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.data.DataAccess;
import com.jalvonex.oularapp.handler.SAXResult;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Result;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Comment extends Activity {

	private Result result;
	private EditText editcomment;
	private Button backButton, send;
	private String id, idtype, xml, vname, message;
	DataAccess dataAccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.comment);

		dataAccess = new DataAccess(Comment.this);

		editcomment = (EditText) findViewById(R.id.edit_comment);
		backButton = (Button) findViewById(R.id.btn_back);
		send = (Button) findViewById(R.id.btn_send);

		Intent in = getIntent();
		id = in.getStringExtra("id");
		idtype = in.getStringExtra("idtype");
		// The nickname falls back to the profile_default_name string when none has been stored.
		vname = dataAccess.getString("nickname", getResources().getString(
				R.string.profile_default_name));

		// After 100 ms, a timer thread toggles the soft keyboard for the comment field.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) editcomment
						.getContext().getSystemService(
								Service.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 100);

		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();

			}
		});

		send.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				message = editcomment.getText().toString();

				// A blank or whitespace-only message only marks the field with an error; no
				// request is sent.
				if (message == null || "".equals(message.trim())) {
					editcomment.setError(getResources().getString(
							R.string.comment_null));
				} else {
					Thread thread = new Thread(new Runnable() {

						public void run() {
							// The background thread sends message 0 to open the dialog and message
							// 1 to close it, because UI calls must run on the main thread; a
							// failed post closes the dialog and keeps the screen.
							handler.sendEmptyMessage(0);
							// vid is always sent as the fixed string shown; only idtype, id, vname
							// and message vary.
							result = comment(idtype, id, "123456", vname,
									message);
							handler.sendEmptyMessage(1);
						}
					});
					thread.start();
				}
			}
		});
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				AppProgressDialog.show(Comment.this, getResources().getString(
						R.string.comment_sending));
				break;
			case 1:
				AppProgressDialog.cancel();
				// A null result, from a network or parse failure, is told to the user and keeps the
				// screen and its text, so the comment can be sent again.
				if (result != null && result.err_code == 0) {
					// err_code 0 counts as success; any other code shows the server's err_msg.
					DT.showToast(Comment.this, getResources().getString(
							R.string.comment_success));
				} else if (result != null) {
					DT.showToast(Comment.this, result.err_msg);
				} else {
					DT.showToast(Comment.this, getResources().getString(
							R.string.comment_fail));
					break;
				}
				// Reached for success and for a server error alike, so a rejected comment also
				// closes the screen and its text is lost.
				finish();
				break;
			}

		}
	};

	/**
	 * Builds the form fields in a fixed order, executes the post with a new DefaultHttpClient, and
	 * reads the body only when the status is 200. Any exception from encoding, the network or
	 * parsing is printed and turned into a null return.
	 */
	public Result comment(String idtype, String id, String vid, String vname,
			String message) {

		SAXParserFactory sf = SAXParserFactory.newInstance();
		try {
			HttpPost httpPost = new HttpPost(API.COMMENT_URL);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("idtype", idtype));
			params.add(new BasicNameValuePair("id", id));
			params.add(new BasicNameValuePair("vid", vid));
			params.add(new BasicNameValuePair("vname", vname));
			params.add(new BasicNameValuePair("message", message));
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpPost);
			// On any status other than 200, xml keeps its previous value. On a first call that
			// value is null, so new StringReader throws and the catch returns null.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				xml = EntityUtils.toString(httpResponse.getEntity());
			}
			SAXParser sp = sf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			SAXResult xh = new SAXResult();
			xr.setContentHandler(xh);
			xr.parse(new InputSource((new StringReader(xml))));
			// Stores the parsed Result in the shared field as well as returning it.
			result = xh.getResult();

		} catch (Exception e) {

			e.printStackTrace();
			return null;
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
