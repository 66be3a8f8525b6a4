/*
 * Lets the user bind a sharing account, with the kind chosen by the "resultCode" extra, either by
 * logging in on a web page inside a WebView or by posting an email and password from a form. In
 * the web flow, API.SHARE_URL is loaded with an action; once a page whose URL contains
 * "oauth_verifier" finishes, injected JavaScript alerts the text of its first "string" element,
 * and onJsAlert catches that text. In the form flow, a worker thread posts the credentials, parses
 * the XML reply into an SNS with SAXSNS, and hands it to mHandler on the UI thread. On success,
 * the returned string is saved through DataAccess under a key, share() is called with that same
 * key, and the activity finishes.
 */
package com.jalvonex.oularapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.data.DataAccess;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.handler.SAXSNS;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.SNS;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ShareLoginActivity extends Activity {
	public static final int SHARE_LOGIN_REQUEST_CODE = 16704;
	public static final int SHARE_LOGIN_RESULT_CODE_SINA = 16705;
	public static final int SHARE_LOGIN_RESULT_CODE_RENREN = 16706;
	public static final int SHARE_LOGIN_RESULT_CODE_QZONE = 16707;

	private int resultCode, type;
	String LoginURL;
	private String xml;
	private WebView webview;
	private DataAccess dataAccess;

	private EditText emailForm;
	private EditText passwordForm;

	/**
	 * Message "what" used by the form flow; mHandler dispatches only this value and ignores any
	 * other.
	 */
	final int RENREN_LOGIN_RESULT = 33569;
	private String url;
	private String shareName;
	SNS sns = null;
	private String title = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.yh_share_login);
		dataAccess = new DataAccess(this);

		// 从其他activity传过来的数据
		resultCode = getIntent().getIntExtra("resultCode", 0);

		Intent in = this.getIntent();
		type = in.getIntExtra("type", 0);
		shareName = in.getStringExtra("shareName");
		url = in.getStringExtra("url");

		// A missing extra gives 0, so the activity closes at once; a positive value matching no
		// case leaves it open with neither the form nor the WebView made visible.
		if (resultCode > 0) {
			switch (resultCode) {
			case DataSet.SHARE_LOGIN_RESULT_CODE_SINA:
				DT.log("sina login");
				LoginWebOAuth("sinalogin", "新浪微博");
				break;
			case DataSet.SHARE_LOGIN_RESULT_CODE_QZONE:
				DT.log("qzone login");
				LoginWebOAuth("qqlogin", "QQ微博");
				break;
			case DataSet.SHARE_LOGIN_RESULT_CODE_RENREN:
				DT.log("renren login");
				renrenLogin();
				break;

			default:
				break;
			}

		} else {
			finish();
		}
	}

	/**
	 * 人人网登录提供界面
	 */
	private void renrenLogin() {
		setTitle("登录人人网");
		((LinearLayout) findViewById(R.id.share_login_form))
				.setVisibility(View.VISIBLE);
		// The form is the visible login layout for this flow; the fields are kept so the click
		// listener can read them later.
		emailForm = ((EditText) findViewById(R.id.share_login_email));
		passwordForm = ((EditText) findViewById(R.id.share_login_password));
		Button submit = ((Button) findViewById(R.id.share_login_submit));
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are read here on the UI thread, and only the plain strings are handed
				// to the worker thread.
				final String email = emailForm.getText().toString();
				final String pass = passwordForm.getText().toString();
				// The HTTP post runs on a separate thread because Android does not allow network
				// calls on the main thread.
				new Thread() {
					@Override
					public void run() {
						SNS sns = renrenLogin(email, pass);
						// sns may be null; the message carries it as obj so postRenrenResultBack
						// can tell a failure from a reply.
						mHandler.obtainMessage(RENREN_LOGIN_RESULT, sns)
								.sendToTarget();

					}
				}.start();
			}
		});
	}

	/**
	 * 人人返回处理
	 * 
	 * @param msg
	 */
	protected void postRenrenResultBack(Message msg) {
		// A null obj means renrenLogin caught an exception (network error, a non-200 status or a
		// parse error) and returned without a result.
		if (msg.obj != null) {
			SNS sns = (SNS) msg.obj;
			// An error code of "0" counts as success; any other code shows the server's message
			// and keeps the form open so the user can retry.
			if (sns.getErr_code().equals("0")) {
				DT.showToast(getApplicationContext(),
						getResources().getString(R.string.bind_success));
				// The key "rrupdate" is also the action passed to share, so the saved string and
				// the share request use the same name.
				dataAccess.saveString("rrupdate", sns.getStr());
				share("rrupdate");
				finish();
			} else {
				DT.showToast(getApplicationContext(), sns.getErr_msg());
			}
		} else {
			DT.showToast(getApplicationContext(),
					getResources().getString(R.string.no_net));
		}
	}

	/**
	 * Created as a field while the activity is built on the UI thread, so handleMessage runs there
	 * and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RENREN_LOGIN_RESULT:
				postRenrenResultBack(msg);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 新浪微博或QQ微博的网页授权登录
	 * 
	 * @param action
	 * @param title_type
	 */
	private void LoginWebOAuth(String action, String title_type) {
		// Kept in a field so onPageFinished can restore the title without the loading suffix.
		title = title_type;
		setTitle("登录" + title + "加载中...");
		webview = (WebView) findViewById(R.id.share_login_webView);
		webview.setVisibility(View.VISIBLE);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// The WebView keeps neither form data nor passwords typed into the login page.
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		// For example, action "sinalogin" gives SHARE_URL + "?action=sinalogin".
		LoginURL = API.SHARE_URL + "?action=" + action;
		webview.setWebViewClient(new WebViewClient() {
			// Every link is loaded in this same WebView instead of being handed to an external
			// browser.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				setTitle("登录" + title);
				// The verifier page is read as XML whose first <string> element holds the bind
				// string; the alert is the only way this code moves that text back to Java.
				if (url.contains("oauth_verifier")) {
					view.loadUrl("javascript:alert(document.getElementsByTagName(\"string\")[0].firstChild.nodeValue);");
				} else {
					super.onPageFinished(view, url);
				}
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				if (url.contains("oauth_verifier")) {
					DT.openDialog(ShareLoginActivity.this, getResources()
							.getString(R.string.bind_success));
					// Confirming closes the JavaScript alert before the activity finishes.
					result.confirm();
					DT.log("got bind str");
					// The alert text is stored under a key chosen by the requested kind, and that
					// key is also passed to share.
					switch (resultCode) {
					case DataSet.SHARE_LOGIN_RESULT_CODE_SINA:
						dataAccess.saveString("sinaupdate", message);
						share("sinaupdate");
						break;
					case DataSet.SHARE_LOGIN_RESULT_CODE_QZONE:
						dataAccess.saveString("qqupdate", message);
						share("qqupdate");
						break;
					default:
						break;
					}
					finish();
				}
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				DT.log("progress:" + newProgress);
				// WebView reports progress from 0 to 100, but the window progress bar runs from 0
				// to 10000, so 45 becomes 4500.
				setProgress(newProgress * 100);
			}
		});
		webview.loadUrl(LoginURL);

	}

	/**
	 * renren login
	 * 
	 * @param email
	 * @param pwd
	 * @return 解析出的SNS结果
	 */
	public SNS renrenLogin(String email, String pwd) {
		// Called on the worker thread; the sns field is reset first so a result from an earlier
		// call is never returned again.
		SAXParserFactory sf = SAXParserFactory.newInstance();
		sns = null;
		try {
			HttpPost httpPost = new HttpPost(API.SHARE_URL);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("action", "rrlogin"));
			params.add(new BasicNameValuePair("oauth", "rr"));
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("pwd", pwd));
			// Credentials go as a UTF-8 form-encoded body together with the fixed action and oauth
			// fields.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpPost);
			// A non-200 status is raised as an IOException so it ends in the same catch as other
			// failures, and the method returns null.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				xml = EntityUtils.toString(httpResponse.getEntity());
			} else {
				throw new IOException(httpResponse.getStatusLine().toString());
			}
			SAXParser sp = sf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			SAXSNS xh = new SAXSNS();
			xr.setContentHandler(xh);
			// Parses the body kept in the xml field; SAXSNS gathers the values and getSns hands
			// back the built object.
			xr.parse(new InputSource(new StringReader(xml)));
			sns = xh.getSns();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null after any of the three caught exceptions.
		return sns;
	}

	public void share(String action) {
		// For TYPE_ACCOUNT the login only binds the account and sends no share.
		if (type != DataSet.TYPE_ACCOUNT) {
			API.share(this, action, this.type, shareName, url);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the analytics session covers only the time this screen is in
		// front.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
