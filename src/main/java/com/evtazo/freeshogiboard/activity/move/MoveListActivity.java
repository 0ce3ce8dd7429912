/*
 * Shows a list of move strings passed in by the launching activity and returns the index of the
 * move the user taps. It reads the "moveList" extra for the rows and the "moveListPosition" extra
 * for the row to scroll to. A tap puts "moveIndex" into the launching intent and finishes with
 * RESULT_OK. A banner ad loads at the bottom.
 */
package com.evtazo.freeshogiboard.activity.move;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evtazo.freeshogiboard.R;

import java.util.List;

public class MoveListActivity extends Activity {
    private ListView moveListView;
    private List<String> moveList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_list);

        Intent intent = getIntent();

        moveListView = (ListView) findViewById(R.id.moveList);
        moveList = intent.getStringArrayListExtra("moveList");
        Integer listPosition = intent.getIntExtra("moveListPosition", 0);

        ArrayAdapter<String> adapter
                = new ArrayAdapter<>(
                this,
                R.layout.general_list_item,
                moveList
        );
        moveListView.setAdapter(adapter);
        moveListView.setOnItemClickListener(itemClicked);
        // Position 0 is already the top of a fresh list, so the scroll is only applied for later
        // rows.
        if (listPosition != 0) {
            moveListView.setSelection(listPosition);
        }

        AdView bottomAdView
                = (AdView) findViewById(R.id.adViewBottom);
        bottomAdView.loadAd(
                new AdRequest.Builder().build()
        );
    }


    AdapterView.OnItemClickListener itemClicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reuses the launching intent, so the result carries the original "moveList" and
            // "moveListPosition" extras alongside "moveIndex".
            Intent intent = getIntent();
            intent.putExtra("moveIndex", position);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };
}
