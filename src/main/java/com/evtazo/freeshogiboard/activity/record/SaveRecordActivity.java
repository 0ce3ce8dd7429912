/*
 * Lets the user type a title for saving a record and returns it to the caller. The field is
 * prefilled from the "recordTitle" extra, or else with the current local time as year/MM/dd HH:mm.
 * Submit returns the text with RESULT_OK, but an empty field shows an alert and keeps the screen
 * open. Cancel also returns RESULT_OK, with no title extra, so a caller tells it apart by the
 * missing "recordTitle". A text watcher shows the clear button only while the field has text.
 */
package com.evtazo.freeshogiboard.activity.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evtazo.freeshogiboard.R;

import java.util.Calendar;

public class SaveRecordActivity extends Activity {
    private EditText titleText;
    private Button submitButton;
    private Button deleteButton;
    private Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_record);

        // Opens the soft keyboard as soon as the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        titleText = (EditText) this.findViewById(R.id.titleText);
        // Registered before the prefill below, so appending the title or the date fires the
        // watcher and reveals the clear button.
        titleText.addTextChangedListener(titleTextWatcher);

        submitButton = (Button) this.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(submitButtonClicked);

        cancelButton = (Button) this.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(cancelButtonClicked);

        deleteButton = (Button) this.findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(deleteButtonClicked);

        Intent intent = getIntent();
        String previousRecordTitle = intent.getStringExtra("recordTitle");
        if (previousRecordTitle != null && previousRecordTitle.length() > 0) {
            //タイトルが渡された場合
            titleText.append(previousRecordTitle);
        } else {
            //タイトル未入力の場合は、現在の日時を設定
            Calendar dateObj = Calendar.getInstance();
            int year = dateObj.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, which is why month + 1 is formatted below, e.g. March
            // gives 2 and is shown as "03".
            int month = dateObj.get(Calendar.MONTH);
            int date = dateObj.get(Calendar.DATE);
            int hour = dateObj.get(Calendar.HOUR_OF_DAY);
            int minute = dateObj.get(Calendar.MINUTE);
            String month_str = String.format("%02d", month + 1);
            String date_str = String.format("%02d", date);
            String hour_str = String.format("%02d", hour);
            String minute_str = String.format("%02d", minute);
            // Each part except the year is padded to two digits, e.g. 9:05 becomes "09:05".
            String dateString = year + "/" + month_str + "/" + date_str + " " + hour_str + ":" + minute_str;
            titleText.append(dateString);
        }

        AdView topAdView
                = (AdView) findViewById(R.id.adView);
        topAdView.loadAd(
                new AdRequest.Builder().build()
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_record, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private View.OnClickListener submitButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String recordTitle = titleText.getText().toString();
            // Only the length is checked, so a title made only of spaces is accepted as it is.
            if (recordTitle == null || recordTitle.length() == 0) {
                showTitleAlert();
            } else {
                Intent intent = new Intent();
                intent.putExtra("recordTitle", recordTitle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    private View.OnClickListener cancelButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // No "recordTitle" extra is set, and the result code is still RESULT_OK.
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    private View.OnClickListener deleteButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clearing the text fires the watcher, which hides this button again.
            titleText.setText(null);
        }
    };

    private TextWatcher titleTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than s; both hold the same text at this point.
            if (titleText.length() > 0) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Shows a one-item "OK" dialog asking for a title; picking OK or tapping outside only closes
     * it, and the save screen stays open.
     */
    public void showTitleAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SaveRecordActivity.this);
        builder.setTitle("タイトルを入力してください");
        String[] items = new String[]{"OK"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Show an Alert Dialog
        builder.setCancelable(true);
        builder.create().show();
    }
}
