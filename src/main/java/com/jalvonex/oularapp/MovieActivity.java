/*
 * Lists movies in the listview from BasicNaviableActivity. The list comes from the MTApplication
 * cache under "list_movies" when present. Otherwise LoadMovieListTask fetches and parses it from
 * API.MOVIE_LIST_URL and caches it. Both paths end in setListeners, which publishes the list to
 * Data.movies, saves it through API.saveObject as "movieList", sets the adapter, and opens
 * MovieDesc with the clicked movie.
 */
package com.jalvonex.oularapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mobclick.android.MobclickAgent;
import com.jalvonex.oularapp.adapter.MovieAdapter;
import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.api.AppProgressDialog;
import com.jalvonex.oularapp.api.MTApplication;
import com.jalvonex.oularapp.data.DT;
import com.jalvonex.oularapp.data.DataSet;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Data;
import com.jalvonex.oularapp.javabean.Movie;
import com.jalvonex.oularapp.views.BasicNaviableActivity;
import com.jalvonex.sax.SAXMain;

import java.util.ArrayList;

public class MovieActivity extends BasicNaviableActivity {

	private ArrayList<Movie> movies;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(MovieActivity.this);
		if(MTApplication.getCache("list_movies")==null){
			LoadMovieListTask task=new LoadMovieListTask();
			task.execute();
		}else{
			// Unchecked cast: whatever is stored under "list_movies" must be an ArrayList<Movie>,
			// as putCache in onPostExecute stores.
			movies=(ArrayList<Movie>)MTApplication.getCache("list_movies");
			setListeners();
		}
	}
	private void setListeners(){
		Data.movies = movies;
		// This runs on both paths, so Data.movies and the saved copy are refreshed on every
		// opening, even from the cache.
		API.saveObject(movies, "movieList");
		listview.setAdapter(new MovieAdapter(this, listview, movies));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent(MovieActivity.this, MovieDesc.class);
				Bundle bundle = new Bundle();
				// MovieDesc receives the id type, the content type, the position as id, and the
				// Movie object itself; putSerializable requires Movie to be Serializable.
				bundle.putString("idtype", "movieid");
				// The list position doubles as the id.
				bundle.putInt("type", DataSet.TYPE_MOVIE);
				bundle.putInt("id", position);
				bundle.putSerializable("bean", movies.get(position));
				in.putExtras(bundle);
				startActivity(in);
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(MovieActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(MovieActivity.this);
	}
	
	class LoadMovieListTask extends AsyncTask<Void, Void, ArrayList<Movie>>{

		@Override
		protected ArrayList<Movie> doInBackground(Void... params) {
			return SAXMain.readMovies(API.MOVIE_LIST_URL);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AppProgressDialog.show(MovieActivity.this);
		}
		
		@Override
		protected void onPostExecute(ArrayList<Movie> result) {
			super.onPostExecute(result);
			AppProgressDialog.cancel();
			// A null result means the fetch or the parse failed; the activity shows a toast and
			// closes instead of showing an empty list.
			if(result!=null){
				MovieActivity.this.movies=result;
				MTApplication.putCache("list_movies", MovieActivity.this.movies);
				setListeners();
			}else{
				DT.showToast(MovieActivity.this, getResources().getString(R.string.net_parse_error));
				finish();
			}
		}
		
	}

}
