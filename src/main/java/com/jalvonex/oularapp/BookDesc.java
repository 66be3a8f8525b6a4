/*
 * Shows the details of one Book passed in the intent under "bean". The text fields and the rating
 * are filled at once in init, while LoadBookTask fetches the comment list and the large cover on a
 * background thread and then fills list_comment. The two buttons switch between the summary text
 * and the comment list, which starts hidden. Tapping the small cover opens a full-screen popup
 * showing the large cover. Once the first load has finished, each return to the screen refetches
 * page 1 of the comments on a plain thread, and handler rebuilds the list on the main thread.
 */
package com.jalvonex.oularapp;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.adapter.ListCommentAdapter;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AppProgressDialog;
import com.jalvonex.oularapp.api.AsyncImageLoader;
import com.jalvonex.oularapp.api.Utility;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Book;
import com.jalvonex.oularapp.javabean.CommentBean;
import com.jalvonex.sax.SAXMain;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class BookDesc extends DescBaseActivity {

	private TextView text_title, text_author, text_publish, text_pubdate,
			text_price, text_desc,text_rating;
	private Button btn_desc_comment, btn_desc_look;
	private ImageView image_cover, BigView;
	private RatingBar ratingBar;
	private ListView list_comment;
	private Book book;
	private ArrayList<CommentBean> listComment;

	private AsyncImageLoader asyncImageLoader;
	private PopupWindow popupWindow;
	private Drawable back_drawable;
	private boolean isReturn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		addContentView(R.layout.bookdesc);

		// book must be non-null from here on, because init, onResume and LoadBookTask all read its
		// fields without checks.
		book = (Book) this.getIntent().getSerializableExtra("bean");

		findViews();

		init();

		setListeners();

		// Started only after the views and listeners exist, since onPostExecute writes to
		// list_comment and the popup reads the back_drawable that this task fills.
		LoadBookTask task = new LoadBookTask();
		task.execute();
	}

	private void findViews() {

		asyncImageLoader = new AsyncImageLoader();

		text_title = (TextView) findViewById(R.id.textview_desc_title);
		text_author = (TextView) findViewById(R.id.textview_desc_author);
		text_publish = (TextView) findViewById(R.id.textview_desc_publish);
		text_pubdate = (TextView) findViewById(R.id.textview_desc_pubdate);
		text_price = (TextView) findViewById(R.id.textview_desc_price);
		text_desc = (TextView) findViewById(R.id.textview_desc_look);
		text_rating = (TextView)findViewById(R.id.textview_desc_rating);
		btn_desc_comment = (Button) findViewById(R.id.btn_desc_comment);
		btn_desc_look = (Button) findViewById(R.id.btn_desc_look);

		image_cover = (ImageView) findViewById(R.id.imageview_desc_small);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar_desc);
		list_comment = (ListView) findViewById(R.id.listview_desc_comment);
		// Comments start hidden so the summary shows first; btn_desc_comment reveals them.
		list_comment.setVisibility(View.GONE);

	}

	private void init() {
		text_title.setText(getResources().getString(R.string.desc_title)
				+ book.name);
		text_author.setText(getResources().getString(R.string.desc_author)
				+ book.author);
		text_publish.setText(getResources().getString(R.string.desc_publish)
				+ book.publisher);
		text_pubdate.setText(getResources().getString(R.string.desc_pubdate)
				+ book.pubdate);
		text_price.setText(getResources().getString(R.string.desc_price)
				+ book.price);
		// The rating string is parsed and halved for the bar, so "8.0" shows 4.0 stars. Text that
		// is not a number makes Float.parseFloat throw NumberFormatException.
		ratingBar.setRating(Float.parseFloat(book.rating) / 2);
		text_rating.setText("("+book.rating+")");
		text_desc.setText(book.summary);
		// 加载封面小图
		Drawable cachedImage = asyncImageLoader.loadDrawable(book.image,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						image_cover.setImageDrawable(imageDrawable);

					}
				});
		// A non-null return is shown at once. On null, the placeholder pic_bg is set, and the
		// callback passed above replaces it with imageDrawable when it is called.
		if (cachedImage == null) {
			image_cover.setImageResource(R.drawable.pic_bg);
		} else {
			image_cover.setImageDrawable(cachedImage);
		}
	}

	private void setListeners() {
		image_cover.setOnClickListener(button);
		btn_desc_look.setOnClickListener(button);
		btn_desc_comment.setOnClickListener(button);
	}

	/**
	 * One listener serves all three clickable views and picks the action from the view id. The two
	 * buttons set list_comment and text_desc to opposite visibilities.
	 */
	private View.OnClickListener button = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageview_desc_small:
				openPopupwin();
				break;
			case R.id.btn_desc_look:
				list_comment.setVisibility(View.GONE);
				text_desc.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_desc_comment:
				list_comment.setVisibility(View.VISIBLE);
				text_desc.setVisibility(View.GONE);
				break;

			}

		}
	};

	/**
	 * Inflates a new popup on every call and stores it in popupWindow, so the dismiss listener on
	 * BigView closes the latest one. back_drawable stays null until LoadBookTask.doInBackground
	 * has set it.
	 */
	private void openPopupwin() {

		ViewGroup menuView = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.gridview_pop, null, true);

		BigView = (ImageView) menuView.findViewById(R.id.view_bigphoto);
		BigView.setBackgroundDrawable(back_drawable);
		BigView.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});

		// The popup fills its parent in both directions, and the third argument makes it
		// focusable.
		popupWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 不加这句点pop
																	// menu外面不会被关闭

		// 设置动画
		popupWindow.setAnimationStyle(R.style.PopupAnimation); // 设置动画

		// 设置pop出现的位置
		popupWindow.showAtLocation((View) findViewById(R.id.linearLayout_desc),
				Gravity.CENTER, 0, 0);

		popupWindow.update();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isReturn turns true only in LoadBookTask.onPostExecute, so a resume that comes before
		// the first load completes starts no second fetch.
		if (isReturn) {
			new Thread(new Runnable() {
				public void run() {
					listComment = SAXMain.readcomment(API.COMMENTLIST_URL
							+ idtype + "&page=1&id=" + book.bookid);

					// The network read runs off the main thread. The empty message makes handler
					// rebuild the adapter on the main thread, where the list view may be touched.
					handler.sendEmptyMessage(0);
				}
			}).start();
		}
	}

	class LoadBookTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AppProgressDialog.show(BookDesc.this);

		}

		/**
		 * Runs on a worker thread. Both network reads happen here, and their results reach
		 * onPostExecute through the listComment and back_drawable fields rather than through the
		 * return value.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			listComment = SAXMain.readcomment(API.COMMENTLIST_URL + idtype
					+ "&page=1&id=" + book.bookid);
			back_drawable = loadImageFromUrl(book.bimage);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Marks the first load as done so that later onResume calls refresh the comments.
			isReturn = true;
			AppProgressDialog.cancel();

			ListCommentAdapter adapter = new ListCommentAdapter(BookDesc.this,
					listComment, mod.getStyle().getCellStyle());
			list_comment.setAdapter(adapter);

			Utility.setListViewHeightBasedOnChildren(list_comment);

		}

	}

	/**
	 * Opens a stream on url and decodes it with Drawable.createFromStream. A malformed URL or an
	 * IO error is printed and leaves the stream null before decoding. The stream is closed
	 * whenever it was opened, and the decoded drawable, possibly null, is returned.
	 */
	public static Drawable loadImageFromUrl(String url) {
		URL m;
		InputStream i = null;
		try {
			m = new URL(url);
			i = m.openStream();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Drawable d = Drawable.createFromStream(i, "src");
		try {
			if (i != null)
				i.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * Created on the main thread while the activity is built, so handleMessage runs there. It
	 * ignores msg.what and rebuilds the adapter the same way onPostExecute does.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ListCommentAdapter adapter = new ListCommentAdapter(BookDesc.this,
					listComment, mod.getStyle().getCellStyle());
			list_comment.setAdapter(adapter);

			Utility.setListViewHeightBasedOnChildren(list_comment);

		};
	};

}
