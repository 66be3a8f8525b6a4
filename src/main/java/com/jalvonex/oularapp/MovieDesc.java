/*
 * Shows one movie's details from the inherited movie bean: labelled fields, the rating as text and
 * stars, a summary, and a small cover that opens a full-screen popup with the big cover. The
 * summary and the comment list share the content area, and two buttons switch between them.
 * LoadTask fetches the big cover and the first page of comments once on create; when the screen is
 * resumed after that, only the comments are fetched again. isReturn tells that first load, which
 * shows a progress dialog, from the silent reloads.
 */
package com.jalvonex.oularapp;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.jalvonex.oularapp.javabean.CommentBean;
import com.jalvonex.sax.SAXMain;

import java.util.ArrayList;

/**
 * 电影详情, BookDesc's twin: fields of the Movie bean, summary/comment tabs inside the content,
 * and the big cover in a popup. The base's bottom comment button still opens Comment.
 */
public class MovieDesc extends DescBaseActivity implements View.OnClickListener {

	private TextView text_desc;
	private ImageView image_cover;
	private ListView list_comment;
	private PopupWindow popupWindow;
	private Drawable back_drawable;
	private boolean isReturn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		addContentView(R.layout.moviedesc);
		// The favourite key is the movie id with the prefix mv_; movieid 42 gives mv_42.
		fav_id = "mv_" + movie.movieid;
		((TextView) linear_center.findViewById(R.id.textview_desc_title)).setText(movie.name);
		setField(R.id.textview_moviedesc_director, R.string.movie_direcotr, movie.director);
		setField(R.id.textview_moviedesc_writer, R.string.movie_writer, movie.writer);
		setField(R.id.textview_moviedesc_cast, R.string.movie_cast, movie.cast);
		setField(R.id.textview_moviedesc_country, R.string.movie_country, movie.country);
		setField(R.id.textview_moviedesc_language, R.string.movie_language, movie.language);
		setField(R.id.textview_moviedesc_pubdate, R.string.movie_pubdate, movie.pubdate);
		setField(R.id.textview_moviedesc_movietype, R.string.movie_movietype, movie.movietype);
		((TextView) linear_center.findViewById(R.id.textview_desc_rating)).setText("(" + movie.rating + ")");
		((RatingBar) linear_center.findViewById(R.id.ratingbar_desc)).setRating(Float.parseFloat(movie.rating) / 2);
		text_desc = (TextView) linear_center.findViewById(R.id.textview_desc_look);
		text_desc.setText(movie.summary);
		list_comment = (ListView) linear_center.findViewById(R.id.listview_desc_comment);
		list_comment.setVisibility(View.GONE);
		image_cover = (ImageView) linear_center.findViewById(R.id.imageview_desc_small);
		// A non-null return becomes the cover at once. On null, the placeholder below shows until
		// the callback sets the loaded drawable.
		Drawable cached = new AsyncImageLoader().loadDrawable(movie.image, new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				image_cover.setImageDrawable(imageDrawable);
			}
		});
		if (cached == null) {
			image_cover.setImageResource(R.drawable.pic_bg);
		} else {
			image_cover.setImageDrawable(cached);
		}
		image_cover.setOnClickListener(this);
		// Looked up inside the content: the descbase bar has its own btn_desc_comment (opens Comment).
		linear_center.findViewById(R.id.btn_desc_look).setOnClickListener(this);
		linear_center.findViewById(R.id.btn_desc_comment).setOnClickListener(this);
		// true asks the task to load the big cover as well as the comments.
		new LoadTask().execute(true);
	}

	/**
	 * The label string and the value are joined with no separator, and the value is appended as it
	 * is.
	 */
	private void setField(int id, int label, String value) {
		((TextView) linear_center.findViewById(id)).setText(getResources().getString(label) + value);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_desc_small:
			openPopupwin();
			break;
		case R.id.view_bigphoto:
			// popupWindow is set only in openPopupwin, and view_bigphoto exists only inside that
			// popup, so this click cannot come before it.
			popupWindow.dismiss();
			break;
		// The two tab buttons show one of the summary and the comment list and hide the other.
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

	private void openPopupwin() {
		View menuView = getLayoutInflater().inflate(R.layout.gridview_pop, null);
		ImageView big = (ImageView) menuView.findViewById(R.id.view_bigphoto);
		// back_drawable is filled by the first LoadTask, so a popup opened before that task ends
		// has no big cover.
		big.setBackgroundDrawable(back_drawable);
		big.setOnClickListener(this);
		popupWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		// On older platforms a PopupWindow needs some background to close on an outside touch or
		// the back key, so an empty BitmapDrawable is set here.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.showAtLocation(linear_center, Gravity.CENTER, 0, 0);
		popupWindow.update();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Back from Comment: reload the comment list.
		if (isReturn) {
			new LoadTask().execute(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** Loads the comment list and, when asked, the big cover (BookDesc.loadImageFromUrl). */
	class LoadTask extends AsyncTask<Boolean, Void, ArrayList<CommentBean>> {

		@Override
		protected void onPreExecute() {
			// Reloads skip the dialog. onPostExecute cancels it in either case.
			if (!isReturn) {
				AppProgressDialog.show(MovieDesc.this);
			}
		}

		@Override
		protected ArrayList<CommentBean> doInBackground(Boolean... cover) {
			if (cover[0]) {
				// This is written on the background thread and read later on the UI thread when
				// the popup opens.
				back_drawable = BookDesc.loadImageFromUrl(movie.bimage);
			}
			// Only page 1 of the comments is requested, for the inherited idtype and this movie's
			// id.
			return SAXMain.readcomment(API.COMMENTLIST_URL + idtype + "&page=1&id=" + movie.movieid);
		}

		@Override
		protected void onPostExecute(ArrayList<CommentBean> result) {
			// Setting the flag here makes every later resume reload the comments.
			isReturn = true;
			AppProgressDialog.cancel();
			list_comment.setAdapter(new ListCommentAdapter(MovieDesc.this, result, mod.getStyle().getCellStyle()));
			// This runs after setAdapter so the list is sized from the new rows.
			Utility.setListViewHeightBasedOnChildren(list_comment);
		}
	}
}
