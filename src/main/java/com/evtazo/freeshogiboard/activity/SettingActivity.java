/*
 * Settings screen for a motion switch and a sound checkbox, each stored as the string "1" or "0"
 * under isMotionFree and soundFlag in the settings preferences. Each control writes its preference
 * as soon as it changes, so the save and cancel buttons differ only in that save returns
 * RESULT_OK. onCreate finds each view, then initMotionSwitch and initSoundCheck show the stored
 * state, treating a missing value as on.
 */
package com.evtazo.freeshogiboard.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.google.android.gms.ads.AdView;
import com.evtazo.freeshogiboard.R;

public class SettingActivity extends Activity {
	private Switch motionSwitch;
	private CheckBox soundCheck;
	private Button saveButton;
	private Button cancelButton;

  /**
   * The listener is attached before initMotionSwitch calls setChecked, so that call also reaches
   * here whenever it changes the switch's state, rewriting the stored value.
   */
  private CompoundButton.OnCheckedChangeListener motionSwitchChanged = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();

      if (isChecked) {
        //モーションON
        editor.putString("isMotionFree", "1");
      } else {
        //モーションOFF
        editor.putString("isMotionFree", "0");
      }
      editor.apply();
    }
  };

  /**
   * Listens for clicks rather than check changes, so the setChecked in initSoundCheck writes
   * nothing; only a user tap reads the new state and stores it.
   */
  private View.OnClickListener soundCheckChanged = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      CheckBox soundCheck = (CheckBox) v;
      boolean isChecked = soundCheck.isChecked();

      SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();

      if (isChecked) {
        //サウンドON
        editor.putString("soundFlag", "1");
      } else {
        //サウンドOFF
        editor.putString("soundFlag", "0");
      }
      editor.apply();
    }
  };

  /**
   * Preferences are already written by the control listeners; this only reports RESULT_OK with an
   * empty intent.
   */
  private View.OnClickListener saveButtonClicked = new View.OnClickListener() {
    public void onClick(View v) {
      Intent intent = new Intent();
      setResult(RESULT_OK, intent);
      finish();
    }
  };

  /**
   * Finishes without setting a result, so the caller gets RESULT_CANCELED, yet changes made on
   * this screen stay stored.
   */
  private View.OnClickListener cancelButtonClicked = new View.OnClickListener() {
    public void onClick(View v) {
      finish();
    }
  };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// アクションバーを非表示
		getActionBar().hide();

		//動作モードの状態セット
		motionSwitch = (Switch) findViewById(R.id.motionSwitch);
		initMotionSwitch();

		//サウンドモードの状態セット
		soundCheck = (CheckBox) findViewById(R.id.soundCheck);
		initSoundCheck();

		//セーブボタン
		saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(saveButtonClicked);

		//キャンセルボタン
		cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(cancelButtonClicked);

		//広告設定
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd((new com.google.android.gms.ads.AdRequest.Builder()).build());
	}

	private void initMotionSwitch() {
		motionSwitch.setOnCheckedChangeListener(motionSwitchChanged);

		//動作保存フラグ取得
		SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
		String isMotionFree = prefs.getString("isMotionFree", null);
		// Only an explicit "0" turns the switch off; a missing or any other value shows it on.
		if (isMotionFree != null && isMotionFree.equals("0")) {
			// モーションOFF
			motionSwitch.setChecked(false);
		} else {
			motionSwitch.setChecked(true);
		}
	}

	private void initSoundCheck() {
		soundCheck.setOnClickListener(soundCheckChanged);

		//サウンドオンオフ設定
		SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
		String soundFlag = prefs.getString("soundFlag", null);
		// Same rule as the motion switch: only "0" unchecks the box.
		if (soundFlag != null && soundFlag.equals("0")) {
			// サウンドOFF
			soundCheck.setChecked(false);
		} else {
			soundCheck.setChecked(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setting, menu);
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
			// The settings menu item is consumed here but triggers no action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
