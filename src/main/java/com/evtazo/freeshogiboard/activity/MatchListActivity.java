/*
 * Shows a list of matches fetched from a URL passed in the launching intent, lets the user pick
 * one, and returns that pick to the caller. onCreate reads the URL and kind id into fields and
 * starts loader 0. onCreateLoader shows a spinner, hands those fields to a MatchListLoader and
 * saves them as search conditions. onLoadFinished sorts the list, fills the adapter and restores a
 * scroll state from the intent. A row click puts the title, record URL, position and row offset
 * into the result, finishes, and records the match as checked.
 */
package com.evtazo.freeshogiboard.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.evtazo.freeshogiboard.R;
import com.evtazo.freeshogiboard.model.adapter.MatchListAdapter;
import com.evtazo.freeshogiboard.model.match.Match;
import com.evtazo.freeshogiboard.util.MatchComparator;
import com.evtazo.freeshogiboard.util.MatchListLoader;

import java.util.Collections;
import java.util.List;

public class MatchListActivity extends Activity implements
		LoaderManager.LoaderCallbacks<List<Match>> {
	private ListView matchListView;

	/**
	 * Taken from the matchListUrl extra; it is given to the loader and also saved under
	 * requestUrl.
	 */
	private String url;

	private ProgressDialog progressDialog;

	private MatchListAdapter matchListAdapter;

	/**
	 * Defaults to 0 when the extra is absent; saveRequestUrl unboxes it, so it must be set before
	 * the loader is created.
	 */
	private Integer matchKindId;

	@Override
	public Loader<List<Match>> onCreateLoader(int id, Bundle args) {
		// The dialog is created only here, so it exists only when this screen started the loader.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		progressDialog.setMessage("読み込み中");
		progressDialog.setCancelable(true);
		progressDialog.show();

		MatchListLoader loader = new MatchListLoader(getApplication());
		loader.setUrl(url);
		loader.setMatchKindId(matchKindId);

		// Starts the fetch now instead of waiting for the loader to be started.
		loader.forceLoad();

		// Saves url and matchKindId under searchConditions each time a new loader is created.
		saveRequestUrl();

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<List<Match>> loader, List<Match> data) {
		// A screen made anew, e.g. on rotation, gets the kept loader's list without
		// onCreateLoader, so it has no dialog to dismiss.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// A null or empty result only shows the alert and leaves the list empty.
		if (data == null || data.size() == 0) {
			showAlert();
			return;
		}
		// A sorting failure is only logged, and the list is then shown in whatever order the data
		// has.
		try {
			Collections.sort(data, new MatchComparator());
		} catch (Exception e) {
			e.printStackTrace();
		}

		for (Match match : data) {
			matchListAdapter.add(match);
		}
		matchListAdapter.notifyDataSetChanged();

		Intent intent = getIntent();
		Integer listPosition = intent.getIntExtra("matchListPosition", 0);
		Integer listY = intent.getIntExtra("matchListY", 0);
		// The scroll state is restored only when either extra is nonzero; e.g. position 12 with
		// offset -30 puts row 12's top 30 px above the list's top.
		if (listPosition != 0 || listY != 0) {
			matchListView.setSelectionFromTop(listPosition, listY);
		}

		return;
	}

	@Override
	public void onLoaderReset(Loader<List<Match>> loader) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_list);

		// 対局リスト
		matchListView = (ListView) findViewById(R.id.matchList);
		matchListAdapter = new MatchListAdapter(this, R.layout.match_list_item);
		matchListView.setAdapter(matchListAdapter);
		matchListView.setOnItemClickListener(itemClicked);

		// 対局リストの取得
		Intent intent = getIntent();
		matchKindId = intent.getIntExtra("matchKindId", 0);
		url = intent.getStringExtra("matchListUrl");
		// Loader id 0 with no args; the loader takes url and matchKindId from the fields, so they
		// are read first.
		getLoaderManager().initLoader(0, null, this);

		AdView adViewBottom = (AdView) findViewById(R.id.adViewBottom);
		adViewBottom.loadAd((new com.google.android.gms.ads.AdRequest.Builder()).build());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.match_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	AdapterView.OnItemClickListener itemClicked = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Match match = (Match) matchListView.getItemAtPosition(position);

			// タイトルを標準出力
			System.out.println("##### title:" + match.getWholeTitle());

			// The pixel offset of the first visible row's top is paired with the position for
			// setSelectionFromTop on return.
			int firstVisibleTop = matchListView.getChildAt(0).getTop();

			// finish only schedules the close, so the two preference writes after it still run.
			Intent intent = new Intent();
			intent.putExtra("matchTitle", match.getWholeTitle());
			intent.putExtra("recordUrl", match.getRecordUrl());
			intent.putExtra("matchListPosition", position); //リストの位置
			intent.putExtra("matchListY", firstVisibleTop); //リストのスクロール位置
			setResult(RESULT_OK, intent);
			finish();

			saveCheckedRecord(match);
			saveListViewPosition(position);
		}
	};

  private void saveCheckedRecord(Match match) {
    SharedPreferences prefs = getSharedPreferences("checkedRecords", MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    // The key joins date, match title and player title with ASCII and full-width spaces removed;
    // the stored value "1" only marks the match as checked.
    String key = (match.getDate() + match.getMatchTitle() + match.getPlayerTitle()).replace(" ", "").replace("　", "");
    editor.putString(key, "1");
    editor.apply();
  }

  private void saveRequestUrl() {
    SharedPreferences prefs = getSharedPreferences("searchConditions", MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("requestUrl", url);
    editor.putInt("matchKindId", matchKindId);
    editor.apply();
  }

  /**
   * Stores the clicked row position under searchConditions, next to the saved URL and kind id.
   */
  private void saveListViewPosition(Integer position) {
    SharedPreferences prefs = getSharedPreferences("searchConditions", MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("listViewPosition", position);
    editor.apply();
  }

  /**
   * The single OK item's handler is empty; picking it just closes the dialog.
   */
  private void showAlert() {
		AlertDialog.Builder buidler = new AlertDialog.Builder(this);
		buidler.setTitle("棋譜を取得できませんでした。しばらく経ってからお試しください");
		buidler.setItems(new String[] { "OK" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		buidler.setCancelable(true);
		buidler.create().show();
	}
}
