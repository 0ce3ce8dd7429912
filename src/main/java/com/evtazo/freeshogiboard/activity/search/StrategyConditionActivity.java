/*
 * Shows a fixed list of strategy names and returns the tapped one to the caller as the
 * "strategyName" extra with RESULT_OK, then closes. The first row means no condition and is
 * returned as null, which the search screen treats as clearing its strategy field.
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

public class StrategyConditionActivity extends Activity {

    private ListView strategyListView;
    private List<String> strategyList;
    private ArrayAdapter<String> strategyListAdapter;

    /**
     * Serves as both the first row's label and the marker the click listener compares against, so
     * the two uses must stay the same string.
     */
    private static final String noConditionText = "指定なし";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategy_condition);

        // リストアダプターにモデルとビューを設定
        strategyList = new ArrayList<String>();

        // 戦型リストを設定
        strategyList.add(noConditionText);
        // The row text itself is what gets returned and later URL-encoded into the search query,
        // so renaming a row changes the value that is searched for.
        strategyList.add("矢倉");
        strategyList.add("横歩取り");
        strategyList.add("角換わり");
        strategyList.add("一手損角換わり");
        strategyList.add("四間飛車");
        strategyList.add("三間飛車");
        strategyList.add("中飛車");
        strategyList.add("向飛車");
        strategyList.add("ダイレクト向かい飛車");
        strategyList.add("袖飛車");
        strategyList.add("右四間飛車");
        strategyList.add("陽動振飛車");
        strategyList.add("ひねり飛車");
        strategyList.add("相振飛車");
        strategyList.add("横歩取り８五飛");
        strategyList.add("相掛かり");
        strategyList.add("石田流");
        strategyList.add("中飛車居飛穴");
        strategyList.add("相穴熊");
        strategyList.add("筋違角");
        strategyList.add("右玉");
        strategyList.add("雁木");
        strategyList.add("棒銀");
        strategyList.add("風車");
        strategyList.add("その他");

        // リストアダプターにモデルとビューを設定
        strategyListView = (ListView)findViewById(R.id.strategyConditionListView);
        strategyListAdapter = new ArrayAdapter<String>(this, R.layout.general_list_item, strategyList);
        strategyListView.setAdapter(strategyListAdapter);

        // リストの選択リスナー
        strategyListView.setOnItemClickListener(itemClicked);

        // AdMobを表示
        // ＜広告＞最下部
        AdView adViewBottom = (AdView)this.findViewById(R.id.adViewBottom);
        AdRequest adRequestBottom = new AdRequest.Builder().build();
        adViewBottom.loadAd(adRequestBottom);
    }

    AdapterView.OnItemClickListener itemClicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
            // Returns the String stored in strategyList at the tapped position, as the adapter is
            // backed by that list.
            String strategy = (String)strategyListView.getItemAtPosition(index);
            if (strategy.equals(noConditionText)) {
                strategy = null;
            }

            // 検索結果を返す
            Intent intent = new Intent();
            // A null value reaches the caller as null from getStringExtra, the same as a missing
            // key.
            intent.putExtra("strategyName", strategy);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_strategy_condition, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is reported as handled by returning true, with no other action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
