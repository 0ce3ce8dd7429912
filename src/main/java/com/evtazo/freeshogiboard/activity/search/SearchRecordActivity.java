/*
 * Lets the user build a game-record search from five conditions (tournament, two players, strategy
 * and a date term), each edited in its own child activity and shown as one row of a list. Tapping
 * a row starts that child with startActivityForResult, using the row index as the request code.
 * onActivityResult writes the returned value into the matching field and rewrites that row's text.
 * The search button turns the fields into a query URL, opens the match list and saves every field
 * to shared preferences, which onCreate reads back through restoreSearchCondition before building
 * the rows. A match picked in the list is passed on to this activity's own caller.
 */
package com.evtazo.freeshogiboard.activity.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evtazo.freeshogiboard.R;
import com.evtazo.freeshogiboard.activity.MatchListActivity;
import com.evtazo.freeshogiboard.model.constant.Constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SearchRecordActivity extends Activity {
    // リストの列インデックス
    private static final int matchConditionActivityIndex = 0;
    /**
     * Each row constant, including the one above, is both a position in conditionList and a
     * request code, so its value must match the order in which onCreate adds the rows;
     * searchResultActivityIndex is only a request code and has no row.
     */
    private static final int player1ConditionActivityIndex = 1;
    private static final int player2ConditionActivityIndex = 2;
    private static final int strategyConditionActivityIndex = 3;
    private static final int termConditionActivityIndex = 4;
    private static final int searchResultActivityIndex = 5;

    // フィールドテキスト
    private static final String matchConditionText = "棋戦";
    private static final String playerConditionText1 = "対局者１";
    private static final String playerConditionText2 = "対局者２";
    private static final String strategyConditionText = "戦型";
    private static final String termConditionText = "期間";

    // 検索条件
    private String matchName;
    /**
     * A null field means the condition is not set; the term is kept as six separate strings with
     * 1-based months, which are converted to and from DatePicker's 0-based months around the term
     * screen.
     */
    private String playerName1;
    private String playerName2;
    private String strategyName;
    private String startYear;
    private String startMonth;
    private String startDay;
    private String endYear;
    private String endMonth;
    private String endDay;

    /**
     * Rows for unset conditions end with the full-width colon and nothing after it, e.g. "棋戦：".
     */
    private static final String noConditionText = "";
    /**
     * Display form of the term, "start 〜 end" with slash-separated parts; restoreSearchCondition
     * sets it on both of its branches.
     */
    private String termText;

    private ListView conditionListView;
    private List<String> conditionList;
    private ArrayAdapter<String> conditionListAdapter;
    private Button searchButton;
    private Button clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_record);

        // リストアダプターにモデルとビューを設定
        conditionList = new ArrayList<String>();

        // 検索条件を復元
        restoreSearchCondition();

        // The five rows are added in the same order as the row constants 0 to 4; later updates
        // replace rows by those indices with conditionList.set.
        if (matchName != null) {
            conditionList.add(matchConditionText + "：" + matchName);
        } else {
            conditionList.add(matchConditionText + "：" + noConditionText);
        }

        if (playerName1 != null) {
            conditionList.add(playerConditionText1 + "：" + playerName1);
        } else {
            conditionList.add(playerConditionText1 + "：" + noConditionText);
        }

        if (playerName2 != null) {
            conditionList.add(playerConditionText2 + "：" + playerName2);
        } else {
            conditionList.add(playerConditionText2 + "：" + noConditionText);
        }

        if (strategyName != null) {
            conditionList.add(strategyConditionText + "：" + strategyName);
        } else {
            conditionList.add(strategyConditionText + "：" + noConditionText);
        }

        if (termText != null) {
            conditionList.add(termConditionText + "：" + termText);
        } else {
            conditionList.add(termConditionText + "：" + noConditionText);
        }

        // リストアダプターにモデルとビューを設定
        conditionListView = (ListView)findViewById(R.id.conditionListView);
        // The adapter wraps conditionList itself, so later set calls on the list appear on screen
        // only after notifyDataSetChanged.
        conditionListAdapter = new ArrayAdapter<String>(this, R.layout.condition_list_item, conditionList);
        conditionListView.setAdapter(conditionListAdapter);

        // リストの選択リスナー
        conditionListView.setOnItemClickListener(itemClicked);

        // 検索ボタン
        searchButton = (Button) findViewById(R.id.searchButton);
        searchButton.setOnClickListener(searchButtonClicked);

        // クリアボタン
        clearButton = (Button) findViewById(R.id.clearButton);
        clearButton.setOnClickListener(clearButtonClicked);

        // AdMobを表示
        AdView adView = (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads the banner ad at the bottom of this screen.
        adView.loadAd(adRequest);
    }

    /**
     * The request code picks which field to update from the child's result. For tournament and
     * strategy, a null extra (the strategy screen returns null for its no-condition row) clears
     * the field and blanks the row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // ユーザーが「戻る」を選択したときはnullが返るのでブランクのまま（検索条件なし）
        if (intent == null)
            return;

        // RequestCodeで分岐
        if (requestCode == matchConditionActivityIndex) {
            // Overwritten on every non-null result, so a null extra clears an earlier tournament
            // choice.
            matchName = intent.getStringExtra("matchName");
            if (matchName != null) {
                conditionList.set(matchConditionActivityIndex, matchConditionText + "：" + matchName);
            } else {
                conditionList.set(matchConditionActivityIndex, matchConditionText + "：");
            }
        } else if (requestCode == player1ConditionActivityIndex) {
            playerName1 = intent.getStringExtra("playerName");
            // An empty name blanks the row like null does, but the field keeps the empty string,
            // so it still counts as set in the search button's all-null check.
            if (playerName1 != null && playerName1.length() > 0) {
                conditionList.set(player1ConditionActivityIndex, playerConditionText1 + "：" + playerName1);
            } else {
                conditionList.set(player1ConditionActivityIndex, playerConditionText1 + "：");
            }
        } else if (requestCode == player2ConditionActivityIndex) {
            playerName2 = intent.getStringExtra("playerName");
            if (playerName2 != null && playerName2.length() > 0) {
                conditionList.set(player2ConditionActivityIndex, playerConditionText2 + "：" + playerName2);
            } else {
                conditionList.set(player2ConditionActivityIndex, playerConditionText2 + "：");
            }
        } else if (requestCode == strategyConditionActivityIndex) {
            strategyName = intent.getStringExtra("strategyName");
            if (strategyName != null) {
                conditionList.set(strategyConditionActivityIndex, strategyConditionText + "：" + strategyName);
            } else {
                conditionList.set(strategyConditionActivityIndex, strategyConditionText + "：");
            }
        } else if (requestCode == termConditionActivityIndex) {
            // ユーザーが「戻る」を選択したときはRESULT_CANCELEDが返されるので期間は更新しない
            if (resultCode == RESULT_OK) {
                // Reached only with RESULT_OK. The term screen returns its launch intent even on
                // cancel, so the null check above does not catch cancel and this resultCode test
                // is what keeps the old term. Months and days arrive zero-padded, e.g. "03".
                startYear = intent.getStringExtra("startYear");
                startMonth = intent.getStringExtra("startMonth");
                startDay = intent.getStringExtra("startDay");
                endYear = intent.getStringExtra("endYear");
                endMonth = intent.getStringExtra("endMonth");
                endDay = intent.getStringExtra("endDay");
                termText = startYear + "/" + startMonth + "/" + startDay + " 〜 " +
                        endYear + "/" + endMonth + "/" + endDay;
                conditionList.set(termConditionActivityIndex, termConditionText + "：" + termText);
            }
        } else if (requestCode == searchResultActivityIndex) {
            // 一覧中の対局を選択し、メイン画面に戻る
            Intent replayIntent = new Intent();
            // Passes the chosen match's title and record URL to this activity's caller, and finish
            // hands them back straight away.
            replayIntent.putExtra("matchTitle", intent.getStringExtra("matchTitle"));
            replayIntent.putExtra("recordUrl", intent.getStringExtra("recordUrl"));
            setResult(RESULT_OK, replayIntent);
            finish();
        } else {
            // Unknown request codes return before notifyDataSetChanged, since no row changed.
            return;
        }

        // リストを再表示
        conditionListAdapter.notifyDataSetChanged();
    }

    /**
     * Starts a search with the current fields, then stores them so the next onCreate can restore
     * them.
     */
    private View.OnClickListener searchButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 検索条件がすべて指定されていない場合警告を表示
            if (matchName == null &&
                    playerName1 == null &&
                    playerName2 == null &&
                    strategyName == null &&
                    termText == null) {
                // The alert shows only when all five fields are null; empty player strings count
                // as set here.
                showAlert();
                return;
            }

            // 対局記録列挙画面を開く
            Intent intent = new Intent(SearchRecordActivity.this, MatchListActivity.class);

            // API For Search
            String url = buildRequestUrl();
            intent.putExtra("matchKindId", Constant.MATCH_KIND_ID_SEARCH);
            intent.putExtra("matchListUrl", url);

            // The preferences are written only here, so conditions that are changed but never
            // searched are not restored when the activity is created again.
            startActivityForResult(intent, searchResultActivityIndex);

            // 検索条件を一時保存
            SharedPreferences pref = getSharedPreferences("searchConditions", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("searchMatchName", matchName);
            editor.putString("searchPlayerName1", playerName1);
            editor.putString("searchPlayerName2", playerName2);
            editor.putString("searchStrategyName", strategyName);
            editor.putString("searchTermStartYear", startYear);
            editor.putString("searchTermStartMonth", startMonth);
            editor.putString("searchTermStartDay", startDay);
            editor.putString("searchTermEndYear", endYear);
            editor.putString("searchTermEndMonth", endMonth);
            editor.putString("searchTermEndDay", endDay);
            // apply schedules the write without blocking the UI thread.
            editor.apply();
        }
    };

    /**
     * Resets the tournament, player and strategy fields to null. initTerm refills the term with
     * one year ago to today, so the term row shows that range, not a blank.
     */
    private View.OnClickListener clearButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            matchName = null;
            playerName1 = null;
            playerName2 = null;
            strategyName = null;
            initTerm();
            conditionList.set(matchConditionActivityIndex, matchConditionText + "：");
            conditionList.set(player1ConditionActivityIndex, playerConditionText1 + "：");
            conditionList.set(player2ConditionActivityIndex, playerConditionText2 + "：");
            conditionList.set(strategyConditionActivityIndex, strategyConditionText + "：");
            conditionList.set(termConditionActivityIndex, termConditionText + "：" + termText);
            conditionListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Each non-empty condition becomes a "key=value&" pair, with its value URL-encoded as UTF-8,
     * appended after the base URL's "?".
     */
    private String buildRequestUrl() {
        String request = "";
        try {
            // 検索APIのベースURL
            String baseUrl = "https://api.shogidb2.com/search?";
            String senteQuery = "";
            if (playerName1 != null && playerName1.length() > 0) {
                senteQuery = "sente=" + URLEncoder.encode(playerName1, "UTF8") + "&";
            }
            String goteQuery = "";
            if (playerName2 != null && playerName2.length() > 0) {
                goteQuery = "gote=" + URLEncoder.encode(playerName2, "UTF8") + "&";
            }
            String strategyQuery = "";
            if (strategyName != null && strategyName.length() > 0) {
                strategyQuery = "strategy=" + URLEncoder.encode(strategyName, "UTF8") + "&";
            }
            String tournamentQuery = "";
            if (matchName != null && matchName.length() > 0) {
                tournamentQuery = "tournament=" + URLEncoder.encode(matchName, "UTF8") + "&";
            }
            // Only playerName1 set gives base + "sente=<encoded>&", and the substring below cuts
            // the trailing "&". With nothing set, the character it cuts is the "?" of the base
            // URL.
            request = baseUrl + senteQuery + goteQuery + strategyQuery + tournamentQuery;

            // 最後の&を除去
            request = request.substring(0, request.length() - 1);
        } catch (UnsupportedEncodingException e) {
            // request is still "" if encoding throws, since the concatenation above has not run
            // yet, so callers get an empty URL.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return request;
    }

    /**
     * Reads the keys written by the search button, with null as the default for each missing key.
     * The term is rebuilt only when all six parts are present; otherwise initTerm supplies the
     * default range.
     */
    private void restoreSearchCondition() {
        SharedPreferences pref = getSharedPreferences("searchConditions", MODE_PRIVATE);
        matchName = pref.getString("searchMatchName" ,null);
        playerName1 = pref.getString("searchPlayerName1" ,null);
        playerName2 = pref.getString("searchPlayerName2" ,null);
        strategyName = pref.getString("searchStrategyName" ,null);
        startYear = pref.getString("searchTermStartYear" ,null);
        startMonth = pref.getString("searchTermStartMonth" ,null);
        startDay = pref.getString("searchTermStartDay" ,null);
        endYear = pref.getString("searchTermEndYear" ,null);
        endMonth = pref.getString("searchTermEndMonth" ,null);
        endDay = pref.getString("searchTermEndDay" ,null);
        if (startYear != null && startMonth != null && startDay != null && endYear != null && endMonth != null && endDay != null) {
            termText = startYear + "/" + startMonth + "/" + startDay + " 〜 " +
                    endYear + "/" + endMonth + "/" + endDay;
        } else {
            initTerm();
        }
    }

    /**
     * Calendar.MONTH is 0-based, hence the +1. The start date is the same month and day one year
     * earlier. Values are not zero-padded: month index 2 gives "3" here but "03" from the term
     * screen, and both parse to 3 with Integer.parseInt.
     */
    private void initTerm() {
        Calendar calendar = Calendar.getInstance();
        Integer startYearInt = calendar.get(Calendar.YEAR) - 1;
        Integer startMonthInt = calendar.get(Calendar.MONTH) + 1;
        Integer startDayInt = calendar.get(Calendar.DAY_OF_MONTH);
        Integer endYearInt = calendar.get(Calendar.YEAR);
        Integer endMonthInt = calendar.get(Calendar.MONTH) + 1;
        Integer endDayInt = calendar.get(Calendar.DAY_OF_MONTH);
        startYear = startYearInt.toString();
        startMonth = startMonthInt.toString();
        startDay = startDayInt.toString();
        endYear = endYearInt.toString();
        endMonth = endMonthInt.toString();
        endDay = endDayInt.toString();
        termText = startYear + "/" + startMonth + "/" + startDay + " 〜 " +
                endYear + "/" + endMonth + "/" + endDay;
    }

    /**
     * Opens the child screen for the tapped row, using the row index as the request code so
     * onActivityResult knows which field to update. The player rows pass the current name so the
     * child can show it, and the term row passes its parts as ints.
     */
    AdapterView.OnItemClickListener itemClicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
            switch (index) {
                case matchConditionActivityIndex:
                    // 棋戦検索条件画面を開く
                    Intent matchIntent = new Intent(SearchRecordActivity.this, MatchConditionActivity.class);
                    startActivityForResult(matchIntent, matchConditionActivityIndex);
                    break;
                case player1ConditionActivityIndex:
                    // 対局者検索条件画面を開く
                    Intent player1Intent = new Intent(SearchRecordActivity.this, PlayerConditionActivity.class);
                    if (playerName1 != null && playerName1.length() > 0) {
                        // 対局者名をパラメータで渡す
                        player1Intent.putExtra("playerName", playerName1);
                    }
                    startActivityForResult(player1Intent, player1ConditionActivityIndex);
                    break;
                case player2ConditionActivityIndex:
                    // 対局者検索条件画面を開く
                    Intent player2Intent = new Intent(SearchRecordActivity.this, PlayerConditionActivity.class);
                    if (playerName2 != null && playerName2.length() > 0) {
                        // 対局者名をパラメータで渡す
                        player2Intent.putExtra("playerName", playerName2);
                    }
                    startActivityForResult(player2Intent, player2ConditionActivityIndex);
                    break;
                case strategyConditionActivityIndex:
                    // 戦型検索条件画面を開く
                    Intent strategyIntent = new Intent(SearchRecordActivity.this, StrategyConditionActivity.class);
                    startActivityForResult(strategyIntent, strategyConditionActivityIndex);
                    break;
                case termConditionActivityIndex:
                    // 期間検索条件画面を開く
                    Intent termIntent = new Intent(SearchRecordActivity.this, TermConditionActivity.class);
                    if (startYear != null) {
                        // The stored strings are parsed back to ints; "2024" or "03" parse as
                        // plain numbers.
                        termIntent.putExtra("startYear", Integer.parseInt(startYear));
                    }
                    if (startMonth != null) {
                        // Minus one converts the stored 1-based month to DatePicker's 0-based
                        // month: "03" becomes 2, and the term screen adds one back on submit.
                        termIntent.putExtra("startMonth", Integer.parseInt(startMonth) - 1);
                    }
                    if (startDay != null) {
                        termIntent.putExtra("startDay", Integer.parseInt(startDay));
                    }
                    if (endYear != null) {
                        termIntent.putExtra("endYear", Integer.parseInt(endYear));
                    }
                    if (endMonth != null) {
                        termIntent.putExtra("endMonth", Integer.parseInt(endMonth) - 1);
                    }
                    if (endDay != null) {
                        termIntent.putExtra("endDay", Integer.parseInt(endDay));
                    }
                    startActivityForResult(termIntent, termConditionActivityIndex);
                    break;
            }
        }
    };

    /**
     * Shown when no condition is set; its single "OK" item and back both just dismiss it.
     */
    private void showAlert() {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setTitle("検索条件を指定してください");
        bld.setItems(
                new String[]{"OK"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 何もしない
                    }
                }
        );
        bld.setCancelable(true);
        AlertDialog alert = bld.create();
        alert.show();
    }
}
