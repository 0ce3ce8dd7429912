/*
 * Offers a fixed list of match names as a search condition and returns the tapped name under
 * "matchName" with RESULT_OK. The first row is the no-condition label. Choosing it returns a null
 * "matchName", so the caller reads the condition as cleared rather than as a name. The list is
 * built in onCreate in the order shown and displayed with a banner ad at the bottom.
 */
package com.evtazo.freeshogiboard.activity.search;

import android.app.Activity;
import android.content.Intent;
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
import java.util.List;

public class MatchConditionActivity extends Activity {
    private ListView matchListView;
    private ArrayAdapter<String> matchListAdapter;
    private List<String> matchList;
    /**
     * Used both as the first row's text and in the tap check, so changing it here keeps display
     * and detection in step.
     */
    private static final String noConditionText = "指定なし";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_condition);
        matchList = new ArrayList<>();
        // Detection is by text, not position, so this row could move without breaking the null
        // result.
        matchList.add(noConditionText);
        // Every entry after the first is returned verbatim, so its exact characters, including
        // full-width ones such as in "ＧＣ戦", become the condition.
        matchList.add("順位戦");
        matchList.add("名人戦");
        matchList.add("竜王戦");
        matchList.add("王将戦");
        matchList.add("王位戦");
        matchList.add("王座戦");
        matchList.add("棋聖戦");
        matchList.add("棋王戦");
        matchList.add("朝日OP");
        matchList.add("銀河戦");
        matchList.add("新人王戦");
        matchList.add("達人戦");
        matchList.add("女流名人位戦");
        matchList.add("女流王将戦");
        matchList.add("女流王位戦");
        matchList.add("倉敷藤花戦");
        matchList.add("三段リーグ");
        matchList.add("奨励会");
        matchList.add("十段戦");
        matchList.add("九段戦");
        matchList.add("早指戦");
        matchList.add("早指新鋭戦");
        matchList.add("名棋戦");
        matchList.add("若駒戦");
        matchList.add("最強者決定戦");
        matchList.add("古豪新鋭戦");
        matchList.add("日本一杯");
        matchList.add("九八七段戦");
        matchList.add("六五四段戦");
        matchList.add("天王戦");
        matchList.add("連盟杯");
        matchList.add("東西対抗勝継戦");
        matchList.add("若獅子戦");
        matchList.add("名将戦");
        matchList.add("IBM杯");
        matchList.add("ＧＣ戦");
        matchList.add("平成最強戦");
        matchList.add("レーティング戦");
        matchList.add("アマ名人戦");
        matchList.add("アマ竜王戦");
        matchList.add("アマ王将戦");
        matchList.add("朝日アマ名人戦");
        matchList.add("赤旗名人戦");
        matchList.add("支部対抗戦");
        matchList.add("シニア名人戦");
        matchList.add("オール学生戦");
        matchList.add("学生選手権");
        matchList.add("学生名人戦");
        matchList.add("学生王将戦");
        matchList.add("学生王座戦");
        matchList.add("高校選手権");
        matchList.add("高校竜王戦");
        matchList.add("高校新人戦");
        matchList.add("中学生選抜戦");
        matchList.add("中学生名人戦");
        matchList.add("中学生王将戦");
        matchList.add("小学生名人戦");
        matchList.add("アマ女王戦");
        matchList.add("女流アマ名人戦");
        matchList.add("関西女流アマ名人戦");
        matchList.add("学生女流名人戦");
        matchList.add("高校女流名人戦");
        matchList.add("高校女流新人戦");
        matchList.add("中学生女子選抜戦");
        matchListView = (ListView) findViewById(R.id.matchConditionListView);
        matchListAdapter
                = new ArrayAdapter<String>(
                this,
                R.layout.general_list_item,
                matchList
        );
        matchListView.setAdapter(matchListAdapter);
        matchListView.setOnItemClickListener(itemClicked);

        AdView bottomAdView
                = (AdView) findViewById(R.id.adViewBottom);
        bottomAdView.loadAd(
                new AdRequest.Builder().build()
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_match_condition, menu);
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
            // Read through the view's adapter, which is backed by matchList, so this equals
            // matchList.get(position).
            String item = (String) matchListView.getItemAtPosition(position);
            String matchNameCondition = item;
            if (item.equals(noConditionText)) {
                matchNameCondition = null;//指定なしの場合は選択しない
            }
            Intent intent = new Intent();
            // A null String extra still stores the key, and getStringExtra on the caller's side
            // yields null, the same as an absent condition.
            intent.putExtra("matchName", matchNameCondition);
            // RESULT_OK is sent for the no-condition row too, so clearing the filter counts as a
            // normal choice.
            setResult(RESULT_OK, intent);
            finish();
        }
    };
}
