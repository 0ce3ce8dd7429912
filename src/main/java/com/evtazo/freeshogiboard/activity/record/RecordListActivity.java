/*
 * Lists saved records from the private "records" SharedPreferences, where each key is a stored
 * title and its value is the record text. The keys are sorted, and a leading four-digit-and-hyphen
 * prefix is stripped for display. This produces two parallel lists in which one position points to
 * the same record in both. A tap returns the shown title and stored text as the result. A long
 * press offers deletion, which removes the entry from the adapter, the prefixed list and storage
 * together so the indexes stay aligned.
 */
package com.evtazo.freeshogiboard.activity.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evtazo.freeshogiboard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecordListActivity extends Activity {
    private ListView recordListView;
    /**
     * Display titles with the prefix removed; this is the list handed to the adapter, at the same
     * indexes as recordListWithPrefix.
     */
    private List<String> recordList;
    /**
     * Full preference keys in sorted order, needed to look up and delete the stored text for a
     * row.
     */
    private List<String> recordListWithPrefix;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        recordListView = (ListView) findViewById(R.id.recordList);

        recordList = new ArrayList<String>();
        recordListWithPrefix = new ArrayList<String>();

        sharedPreferences = getSharedPreferences("records", Context.MODE_PRIVATE);
        // Only the keys are used here; each value is read later by key when a row is tapped.
        Map<String, ?> records = sharedPreferences.getAll();
        Set<? extends Map.Entry<String, ?>> entries = records.entrySet();
        for (Map.Entry<String, ?> stringEntry : entries) {
            String recordTitle = stringEntry.getKey();
            recordListWithPrefix.add(recordTitle);
        }
        // Plain string sorting puts the four-digit prefix in control of the order, e.g. "0002-b"
        // comes before "0010-a".
        Collections.sort(recordListWithPrefix);
        for (String recordTitle : recordListWithPrefix) {
            //タイトルの先頭の4桁の接頭辞を取り除く
            Pattern p = Pattern.compile("\\d\\d\\d\\d-(.*)");
            Matcher m = p.matcher(recordTitle);
            // lookingAt needs the pattern only at the start, e.g. "0003-Game A" shows as "Game A",
            // while "12-x" or "12345-x" fail the four-digits-then-hyphen test and are shown
            // unchanged.
            if (m.lookingAt()) {
                recordTitle = m.group(1);
            }
            recordList.add(recordTitle);
        }

        recordListView.setOnItemClickListener(itemClicked);
        recordListView.setOnItemLongClickListener(itemLongClicked);

        ArrayAdapter<String> adapter
                = new ArrayAdapter<>(
                this,
                R.layout.record_list_item,
                recordList
        );
        recordListView.setAdapter(adapter);

        AdView bottomAdView
                = (AdView) findViewById(R.id.adViewBottom);
        bottomAdView.loadAd(
                new AdRequest.Builder().build()
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.record_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here without any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    AdapterView.OnItemClickListener itemClicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Both lists share the row index, so the shown title and the storage key come from the
            // same position.
            String recordTitle = recordList.get(position);
            String recordTitleWithPrefix = recordListWithPrefix.get(position);
            // Falls back to null when no entry exists under that key, so the caller may receive a
            // null "recordText".
            String recordText = sharedPreferences.getString(recordTitleWithPrefix, null);
            Intent intent = new Intent();
            intent.putExtra("recordTitle", recordTitle);
            intent.putExtra("recordText", recordText);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    AdapterView.OnItemLongClickListener itemLongClicked = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Taken from the adapter, so this is the stripped display title, while the key below
            // keeps its prefix for storage.
            final String itemStr = (String) parent.getItemAtPosition(position);
            final String recordTitleWithPrefix = recordListWithPrefix.get(position);
            AlertDialog.Builder builder = new AlertDialog.Builder(RecordListActivity.this);
            builder.setTitle("棋譜を削除しますか？");
            String[] items = new String[]{"削除する", "Cancel"};
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Index 0 is the delete item; index 1, Cancel, falls through and leaves
                    // everything unchanged.
                    if (which == 0) {
                        ArrayAdapter<String> adapter = (ArrayAdapter<String>) recordListView.getAdapter();
                        // Removing through the adapter updates the displayed list and refreshes
                        // the view; the prefixed list and storage are then trimmed to match.
                        adapter.remove(itemStr);
                        recordListWithPrefix.remove(recordTitleWithPrefix);
                        // apply commits the removal to disk asynchronously.
                        sharedPreferences.edit().remove(recordTitleWithPrefix).apply();
                    }
                }
            });
            // Show an Alert Dialog
            builder.setCancelable(true);
            builder.create().show();
            return true;
        }
    };

    /**
     * Builds a delete confirmation for the record at the given index, treating the dialog id as a
     * list position; confirming removes the record from the adapter, prefixed list and storage in
     * the same order as the long-press handler.
     */
    @Override
    protected Dialog onCreateDialog(int position) {
        final String itemStr = recordList.get(position);
        final String recordTitleWithPrefix = recordListWithPrefix.get(position);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("棋譜を削除しますか？");
        // Ok処理
        builder.setPositiveButton("",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ArrayAdapter<String> adapter = (ArrayAdapter<String>) recordListView.getAdapter();
                        adapter.remove(itemStr);
                        recordListWithPrefix.remove(recordTitleWithPrefix);
                        sharedPreferences.edit().remove(recordTitleWithPrefix).apply();
                    }
                }
        )
                // Cancel処理
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            // Cancel needs no work; the dialog closes on its own.
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }
                );

        return builder.create();
    }
}
