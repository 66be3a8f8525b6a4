/*
 * Lists books. On create it takes the list from the application cache under list_books, or else an
 * AsyncTask fetches and parses the remote book feed, caches the result, then binds it.
 * setListenres publishes the list to Data.books, saves it locally, attaches the adapter to the
 * inherited listview and opens a detail screen for the tapped book. Analytics hooks run on create,
 * pause and resume.
 */
package com.jalvonex.oularapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.adapter.AdapterContent;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AppProgressDialog;
import com.jalvonex.oularapp.api.MTApplication;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Book;
import com.jalvonex.oularapp.javabean.Data;
import com.jalvonex.oularapp.views.BasicNaviableActivity;
import com.jalvonex.sax.SAXMain;

import java.util.ArrayList;

/**
 * 书籍展示列表
 */
public class BookActivity extends BasicNaviableActivity {
	
	private ArrayList<Book> books;
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		// A cache hit skips the network; a miss shows the progress dialog until onPostExecute.
		if(MTApplication.getCache("list_books") == null){
			LoadBookListTask task = new LoadBookListTask();
			task.execute();
		}else{
			books = (ArrayList<Book>) MTApplication.getCache("list_books");
			setListenres();
		}
	}
	
	private void setListenres() {
		Data.books = books;
		API.saveObject(books, "bookList");
		listview.setAdapter(new AdapterContent(this, listview, books));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent(BookActivity.this, BookDesc.class);
				Bundle bundle = new Bundle();
				bundle.putString("idtype", "bookid");
				bundle.putInt("type", DataSet.TYPE_BOOK);
				bundle.putInt("id", position);
				// Books use the b_ prefix for favourite ids, so bookid 7 gives b_7.
				bundle.putString("fav_id", "b_" + books.get(position).bookid);
				// The book travels in the bundle, so Book must be Serializable.
				bundle.putSerializable("bean", books.get(position));
				in.putExtras(bundle);
				startActivity(in);
			}
		});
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
	
	class LoadBookListTask extends AsyncTask<Void, Void, ArrayList<Book>>{

		@Override
		protected ArrayList<Book> doInBackground(Void... params) {
			// Runs off the main thread; a null return is treated as a failed fetch or parse.
			return SAXMain.readbooks(API.BOOK_LIST_URL);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AppProgressDialog.show(BookActivity.this);
		}

		@Override
		protected void onPostExecute(ArrayList<Book> result) {
			super.onPostExecute(result);
			AppProgressDialog.cancel();
			if(result != null){
				books = result;
				MTApplication.putCache("list_books", result);
				setListenres();
			}else{
				DT.showToast(BookActivity.this, getResources().getString(R.string.net_parse_error));
				finish();
			}
		}
		
	}
}
