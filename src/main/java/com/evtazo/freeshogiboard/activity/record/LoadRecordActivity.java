/*
 * Shows a screen where the user types the address of a game record and hands it back to the screen
 * that started it. Submit returns the trimmed text as the "recordUrl" extra with RESULT_OK, and
 * cancel returns RESULT_CANCELED. A text watcher keeps the delete button visible only while the
 * field holds text, and the delete button empties the field. The keyboard is asked to stay shown,
 * and a banner ad is loaded when the screen is built.
 */
package com.evtazo.freeshogiboard.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evtazo.freeshogiboard.R;

/**
 * Lets the user enter the URL of a game record and returns it as "recordUrl".
 */
public class LoadRecordActivity extends Activity {
    /**
     * Looked up once in onCreate; the listeners below read these fields, so they are valid only
     * after onCreate has run.
     */
    private EditText recordUrlText;
    private Button submitButton;
    private Button deleteButton;
    private Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_record);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        recordUrlText = (EditText) this.findViewById(R.id.recordUrlText);
        // The listener fields are set by field initializers when the activity object is built, so
        // they are already non-null when onCreate registers them here.
        recordUrlText.addTextChangedListener(recordUrlTextWatcher);

        submitButton = (Button) this.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(submitButtonClicked);

        cancelButton = (Button) this.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(cancelButtonClicked);

        deleteButton = (Button) this.findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(deleteButtonClicked);
        // The field starts empty and the watcher fires only on changes, so the button has to be
        // hidden by hand at first.
        deleteButton.setVisibility(View.INVISIBLE);

        AdView topAdView
                = (AdView) findViewById(R.id.adView);
        topAdView.loadAd(
                new AdRequest.Builder().build()
        );
    }

    private View.OnClickListener submitButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            // trim drops leading and trailing blanks, so "  abc " is returned as "abc"; an empty
            // field still returns "" with RESULT_OK.
            intent.putExtra("recordUrl", recordUrlText.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    private View.OnClickListener cancelButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // No intent is returned, so the main screen loads nothing.
            setResult(RESULT_CANCELED);
            finish();
        }
    };

    private View.OnClickListener deleteButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Null is shown as an empty field; the change fires the watcher, which then hides this
            // button.
            recordUrlText.setText(null);
        }
    };

    private TextWatcher recordUrlTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than s; both hold the same text once the change is
            // applied.
            if (recordUrlText.length() > 0) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
