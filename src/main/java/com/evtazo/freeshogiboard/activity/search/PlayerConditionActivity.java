/*
 * Edits a player-name search condition. The field is prefilled from the "playerName" extra. Submit
 * returns the typed text under "playerName" with RESULT_OK. Cancel returns the launching intent
 * with RESULT_CANCELED. The clear button's visibility is set once from the incoming condition and
 * afterwards follows the field's text through the watcher.
 */
package com.evtazo.freeshogiboard.activity.search;

import android.app.Activity;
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

public class PlayerConditionActivity extends Activity {
    private EditText playerNameText;
    private Button submitButton;
    private Button deleteButton;
    private Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_condition);

        // Opens the soft keyboard as soon as the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        playerNameText = (EditText) this.findViewById(R.id.playerNameText);
        // Registered before the prefill, so a non-empty condition appended below also passes
        // through the watcher.
        playerNameText.addTextChangedListener(playerTextWatcher);

        submitButton = (Button) this.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(submitButtonClicked);

        cancelButton = (Button) this.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(cancelButtonClicked);

        deleteButton = (Button) this.findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(deleteButtonClicked);

        Intent intent = getIntent();
        String playerNameCondition = intent.getStringExtra("playerName");
        // Only null is tested, so an empty condition takes this branch and leaves the clear button
        // visible on an empty field until the text next changes.
        if (playerNameCondition != null) {
            //条件が渡された場合
            playerNameText.append(playerNameCondition);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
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
        getMenuInflater().inflate(R.menu.menu_player_condition, menu);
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
            // An empty field is submitted as an empty string, not null, unlike the no-condition
            // result of the match list.
            String playerName = playerNameText.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("playerName", playerName);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    private View.OnClickListener cancelButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Returns the launching intent, so any previous "playerName" extra goes back unchanged
            // alongside RESULT_CANCELED.
            Intent intent = getIntent();
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    };

    private View.OnClickListener deleteButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clearing the text fires the watcher, which hides this button again.
            playerNameText.setText(null);
        }
    };

    private TextWatcher playerTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than s; a length of 0 hides the button, and any text
            // shows it.
            if (playerNameText.length() > 0) {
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
