/*
 * Lets the user pick a start date and an end date with two DatePickers and returns them to the
 * caller. restoreTerm seeds six Integer fields from int extras (months 0-based) or, failing those,
 * from one year ago to today. The pickers' change listeners overwrite the fields, and submit turns
 * them into strings with 1-based, zero-padded months and zero-padded days. Cancel returns
 * RESULT_CANCELED so the caller keeps its old term.
 */
package com.evtazo.freeshogiboard.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evtazo.freeshogiboard.R;

import java.util.Calendar;

public class TermConditionActivity extends Activity {
    private Button submitButton;
    private Button cancelButton;
    private DatePicker startDatePicker;
    private DatePicker endDatePicker;

    /**
     * Months here are 0-based as DatePicker uses them, so 0 is January; the conversion to 1-based
     * happens only on submit.
     */
    Integer startYear;
    Integer startMonth;
    Integer startDay;
    Integer endYear;
    Integer endMonth;
    Integer endDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_condition);

        // 初期値を設定
        restoreTerm();

        // 開始日選択ピッカー
        startDatePicker = (DatePicker)findViewById(R.id.startDatePicker);
        // init sets both the shown date and the listener. The listener fires only on a change, so
        // a picker the user never touches keeps the restored values.
        startDatePicker.init(startYear, startMonth, startDay, startDateChangedListener);

        // 終了日選択ピッカー
        endDatePicker = (DatePicker)findViewById(R.id.endDatePicker);
        endDatePicker.init(endYear, endMonth, endDay, endDateChangedListener);

        // 決定ボタン
        submitButton = (Button)findViewById(R.id.submitButton);
        submitButton.setOnClickListener(submitButtonClicked);

        // 取消しボタン
        cancelButton = (Button)findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(cancelButtonClicked);

        // AdMobを表示
        // ＜広告＞最下部
        AdView adViewBottom = (AdView)this.findViewById(R.id.adViewBottom);
        AdRequest adRequestBottom = new AdRequest.Builder().build();
        adViewBottom.loadAd(adRequestBottom);
    }

    private DatePicker.OnDateChangedListener startDateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            startYear = year;
            startMonth = monthOfYear;
            startDay = dayOfMonth;
        }
    };

    private DatePicker.OnDateChangedListener endDateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            endYear = year;
            endMonth = monthOfYear;
            endDay = dayOfMonth;
        }
    };

    private View.OnClickListener submitButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 検索結果を返す
            Intent intent = getIntent();
            // The launch intent is reused as the result, and these strings replace its int extras
            // under the same keys, so the caller's getStringExtra reads strings. startMonth 2
            // becomes "03", and startDay 5 becomes "05".
            intent.putExtra("startYear", startYear.toString());
            intent.putExtra("startMonth", String.format("%02d", startMonth + 1));
            intent.putExtra("startDay", String.format("%02d", startDay));
            intent.putExtra("endYear", endYear.toString());
            intent.putExtra("endMonth", String.format("%02d", endMonth + 1));
            intent.putExtra("endDay", String.format("%02d", endDay));
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    private View.OnClickListener cancelButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 何もせず戻る（起動元では、resultCodeがRESULT_OKのときだけ期間を更新する）
            Intent intent = getIntent();
            // The result intent is non-null even on cancel, so the caller must rely on resultCode
            // and not on a null check.
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    };

    /**
     * Defaults apply only to keys the caller did not pass; SearchRecordActivity passes each term
     * part it holds as non-null.
     */
    private void restoreTerm() {
        Intent intent = getIntent();
        Calendar calendar = Calendar.getInstance();
        Integer startYearInt = calendar.get(Calendar.YEAR) - 1; // 初期値：1年前
        // Calendar.MONTH is already 0-based like DatePicker, so no adjustment is made here, unlike
        // the +1 in the search screen's initTerm.
        Integer startMonthInt = calendar.get(Calendar.MONTH);
        Integer startDayInt = calendar.get(Calendar.DAY_OF_MONTH);
        Integer endYearInt = calendar.get(Calendar.YEAR);
        Integer endMonthInt = calendar.get(Calendar.MONTH);
        Integer endDayInt = calendar.get(Calendar.DAY_OF_MONTH);
        startYear = intent.getIntExtra("startYear", startYearInt);
        startMonth = intent.getIntExtra("startMonth", startMonthInt);
        startDay = intent.getIntExtra("startDay", startDayInt);
        endYear = intent.getIntExtra("endYear", endYearInt);
        endMonth = intent.getIntExtra("endMonth", endMonthInt);
        endDay = intent.getIntExtra("endDay", endDayInt);
    }
}
