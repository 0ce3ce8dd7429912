/*
 * Tests browsing and loading games from the game database server started before each test. Each
 * test starts the main screen, opens a menu path by its labels, fills in and submits the child
 * screens, and hands each result back up the chain of screens. Loading runs in the background, so
 * every check on loaded content first waits for the main title to read 初期画面, for list rows, or for
 * an alert. The checks cover loading by address, the latest games and their read colour, searches
 * by conditions and by the current position, the last search, and the errors shown when nothing
 * can be read.
 */
package com.evtazo.freeshogiboard.activity;

import static com.evtazo.freeshogiboard.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtazo.freeshogiboard.R;
import com.evtazo.freeshogiboard.activity.record.LoadRecordActivity;
import com.evtazo.freeshogiboard.activity.search.MatchConditionActivity;
import com.evtazo.freeshogiboard.activity.search.PlayerConditionActivity;
import com.evtazo.freeshogiboard.activity.search.SearchRecordActivity;
import com.evtazo.freeshogiboard.activity.search.StrategyConditionActivity;
import com.evtazo.freeshogiboard.activity.search.TermConditionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.gamedb.GameDatabaseServer;

/**
 * Browsing and loading games of the game database, served by the stand-in in stubs/gamedb.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDatabaseTest {

    @Before
    public void serveGames() throws Exception {
        // Runs before every test, so each test can reach the server.
        GameDatabaseServer.start();
    }

    /** Types the URL into 棋譜を取得 → URLから棋譜を取得 and submits it. */
    private static void loadUrl(ShogiBoardActivity activity, String url) {
        // The three labels open one dialog after another, ending on the screen that asks for the
        // address.
        actions(activity, "棋譜管理", "棋譜を取得", "URLから棋譜を取得");
        LoadRecordActivity load = child(activity, LoadRecordActivity.class);
        ((EditText) load.findViewById(R.id.recordUrlText)).setText(url);
        load.findViewById(R.id.submitButton).performClick();
        finish(activity, load);
    }

    @Test
    public void loadsAGameFromItsUrl() throws Exception {
        ShogiBoardActivity activity = start();
        loadUrl(activity, "https://api.shogidb2.com/game/b7d9f2a4c6e8?timeout=10");

        // The title reads 初期画面 once the record has loaded and the board shows its starting
        // position.
        await(() -> title(activity).equals("初期画面"));
        assertEquals("名人戦", text(activity, R.id.matchNameText));
        assertEquals("▲鈴木三郎", text(activity, R.id.firstPlayerText));
        // Nine steps forward show the ninth move in the title; one more step past the last move
        // shows the result line.
        forward(activity, 9);
        assertEquals("9. ▲４八玉", title(activity));
        forward(activity, 1);
        assertEquals("まで先手の勝ち", title(activity));
    }

    /** Waits for the match list's rows, or for its alert when it has none. */
    private static ListView rows(MatchListActivity list) throws InterruptedException {
        ListView rows = list.findViewById(R.id.matchList);
        // Ends on either outcome, so the same helper serves lists that load and lists that fail.
        await(() -> rows.getAdapter().getCount() > 0 || dialogTitle().startsWith("棋譜を取得できませんでした"));
        return rows;
    }

    private static String row(ListView rows, int position) {
        return rows.getAdapter().getItem(position).toString();
    }

    /** Taps a row of the list that the screen started and hands the game back to the main screen. */
    private static void open(ShogiBoardActivity activity, MatchListActivity list, int position) throws InterruptedException {
        clickRow(list.findViewById(R.id.matchList), position);
        finish(activity, list);
        await(() -> title(activity).equals("初期画面"));
    }

    @Test
    public void listsTheLatestGamesAndReplaysOne() throws Exception {
        ShogiBoardActivity activity = start();
        actions(activity, "棋戦観戦", "新着棋譜を見る");
        // The controller is kept so that the same screen can be made anew below.
        ActivityController<MatchListActivity> screen = childController(activity, MatchListActivity.class);
        rows(screen.get());
        // Turning the device makes the screen anew; the kept loader hands its list to the new one.
        MatchListActivity list = screen.recreate().get();
        ListView rows = rows(list);
        // Four games come back, running from the 2017 game in the first row down to the 2014 game
        // in the last.
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("2017-01-15 王将戦 佐藤次郎 対 高橋四郎", row(rows, 0));
        assertEquals("2014-06-20 順位戦 高橋四郎 対 鈴木三郎", row(rows, 3));
        // Row 2 is the game checked below; opening it also marks it as read for the next visit.
        open(activity, list, 2);

        assertEquals("竜王戦", text(activity, R.id.matchNameText));
        assertEquals("▲山田太郎", text(activity, R.id.firstPlayerText));
        assertEquals("△佐藤次郎", text(activity, R.id.secondPlayerText));
        // Twelve steps forward reach the twelfth move; the next step shows that second wins.
        forward(activity, 12);
        assertEquals("12. △２三銀", title(activity));
        forward(activity, 1);
        assertEquals("まで後手の勝ち", title(activity));

        actions(activity, "棋戦観戦", "新着棋譜を見る");
        rows = rows(child(activity, MatchListActivity.class));
        // The row opened earlier is drawn grey, 0xff777777, while an unopened row stays black,
        // 0xff000000.
        assertEquals(0xff777777, ((TextView) rows.getAdapter().getView(2, null, rows)).getCurrentTextColor());
        assertEquals(0xff000000, ((TextView) rows.getAdapter().getView(1, null, rows)).getCurrentTextColor());
    }

    @Test
    public void searchesByConditions() throws Exception {
        ShogiBoardActivity activity = start();
        actions(activity, "棋戦観戦", "条件から棋譜を検索");
        SearchRecordActivity search = child(activity, SearchRecordActivity.class);
        ListView conditions = search.findViewById(R.id.conditionListView);

        // Rows 0 to 4 are the five conditions in the order 棋戦, 対局者１, 対局者２, 戦型, 期間.
        clickRow(conditions, 0);
        MatchConditionActivity match = child(search, MatchConditionActivity.class);
        // Row 3 of the event list is the one that yields 棋戦：竜王戦 in the summary below.
        clickRow(match.findViewById(R.id.matchConditionListView), 3);
        finish(search, match);
        player(search, conditions, 1, "山田");
        player(search, conditions, 2, "佐藤");
        clickRow(conditions, 3);
        StrategyConditionActivity strategy = child(search, StrategyConditionActivity.class);
        // Row 3 of the strategy list yields 戦型：角換わり.
        clickRow(strategy.findViewById(R.id.strategyConditionListView), 3);
        finish(search, strategy);
        clickRow(conditions, 4);
        TermConditionActivity term = child(search, TermConditionActivity.class);
        ((DatePicker) term.findViewById(R.id.startDatePicker)).updateDate(2015, 0, 1);
        ((DatePicker) term.findViewById(R.id.endDatePicker)).updateDate(2016, 11, 31);
        term.findViewById(R.id.submitButton).performClick();
        finish(search, term);
        assertEquals("[棋戦：竜王戦, 対局者１：山田, 対局者２：佐藤, 戦型：角換わり, 期間：2015/01/01 〜 2016/12/31]", items(conditions));

        search.findViewById(R.id.searchButton).performClick();
        MatchListActivity list = child(search, MatchListActivity.class);
        ListView rows = rows(list);
        // All five conditions together leave exactly one game.
        assertEquals(1, rows.getAdapter().getCount());
        clickRow(rows, 0);
        // Results pass from the innermost screen outward: the list hands the game to the search
        // screen, which then finishes and hands it to the main screen.
        finish(search, list);
        finish(activity, search);
        await(() -> title(activity).equals("初期画面"));
        assertEquals("竜王戦", text(activity, R.id.matchNameText));

        // The conditions are there on the next visit, and クリア clears them.
        actions(activity, "棋戦観戦", "条件から棋譜を検索");
        search = child(activity, SearchRecordActivity.class);
        conditions = search.findViewById(R.id.conditionListView);
        assertEquals("[棋戦：竜王戦, 対局者１：山田, 対局者２：佐藤, 戦型：角換わり, 期間：2015/01/01 〜 2016/12/31]", items(conditions));
        search.findViewById(R.id.clearButton).performClick();
        // Clearing empties each value but keeps the five labels in place.
        assertTrue(items(conditions).startsWith("[棋戦：, 対局者１：, 対局者２：, 戦型：, 期間："));
        search.findViewById(R.id.searchButton).performClick();
        assertEquals(4, rows(child(search, MatchListActivity.class)).getAdapter().getCount());
        // The list above was never finished, so its start is consumed here to let the next child
        // call see the list started after it.
        shadowOf(search).getNextStartedActivityForResult();

        // 対局者２ alone narrows the list to the games that player took second.
        player(search, conditions, 2, "鈴木");
        search.findViewById(R.id.searchButton).performClick();
        // The first row of this search is the 2014 game, the one where that player sat second.
        assertEquals("2014-06-20 順位戦 高橋四郎 対 鈴木三郎", row(rows(child(search, MatchListActivity.class)), 0));
    }

    /** Enters a name on the 対局者 screen of that row and submits it. */
    private static void player(SearchRecordActivity search, ListView conditions, int row, String name) {
        clickRow(conditions, row);
        PlayerConditionActivity player = child(search, PlayerConditionActivity.class);
        ((EditText) player.findViewById(R.id.playerNameText)).setText(name);
        player.findViewById(R.id.submitButton).performClick();
        finish(search, player);
    }

    /**
     * Renders rows as "[a, b, c]"; a list with no rows gives "]" alone.
     */
    private static String items(ListView list) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.append(i == 0 ? "[" : ", ").append(list.getAdapter().getItem(i));
        }
        return items.append("]").toString();
    }

    @Test
    public void searchesByThePositionPlayed() throws Exception {
        ShogiBoardActivity activity = start();
        // Two moves are played, one for each side, and the search looks for games that pass
        // through that position.
        tap(activity, 77, 76, 83, 84);
        actions(activity, "棋戦観戦", "現在の局面から棋譜を検索");
        MatchListActivity list = child(activity, MatchListActivity.class);
        ListView rows = rows(list);
        // Two games pass through the position; the 2014 game is the second row.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("2014-06-20 順位戦 高橋四郎 対 鈴木三郎", row(rows, 1));
        open(activity, list, 1);
        assertEquals("順位戦", text(activity, R.id.matchNameText));
    }

    @Test
    public void showsTheLastSearchAgain() throws Exception {
        ShogiBoardActivity activity = start();
        actions(activity, "棋戦観戦", "前回の検索結果を表示");
        // Before any search has been run, the menu item only shows this alert.
        assertEquals("検索履歴がありません", dialogTitle());

        // A different single opening move, which leads to a different list.
        tap(activity, 27, 26);
        actions(activity, "棋戦観戦", "現在の局面から棋譜を検索");
        open(activity, child(activity, MatchListActivity.class), 0);
        assertEquals("王将戦", text(activity, R.id.matchNameText));

        // In replay, action_restore shows the last list again.
        menu(activity, R.id.action_restore);
        assertEquals("2017-01-15 王将戦 佐藤次郎 対 高橋四郎", row(rows(child(activity, MatchListActivity.class)), 0));
        // Consumes the list started by action_restore, so the next child call sees the one started
        // from the menu.
        shadowOf(activity).getNextStartedActivityForResult();
        actions(activity, "棋戦観戦", "前回の検索結果を表示");
        // The last list is the position search above, which held one game.
        assertEquals(1, rows(child(activity, MatchListActivity.class)).getAdapter().getCount());
    }

    @Test
    public void reportsWhatCantBeRead() throws Exception {
        ShogiBoardActivity activity = start();
        // Both a text that is not an address and an address for an unknown game lead to the same
        // alert, and the board keeps the title 対局開始.
        for (String url : new String[] {"not a url", "https://api.shogidb2.com/game/unknown?timeout=10"}) {
            loadUrl(activity, url);
            await(() -> dialogTitle().equals("棋譜を読み込めませんでした"));
            assertEquals("対局開始", title(activity));
            // Closes the alert before the next input is tried.
            dialog().dismiss();
        }

        // Moves from a position that no stored game reaches, so the list is empty and the failure
        // alert is shown.
        tap(activity, 99, 98);
        actions(activity, "棋戦観戦", "現在の局面から棋譜を検索");
        ListView rows = rows(child(activity, MatchListActivity.class));
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals("棋譜を取得できませんでした。しばらく経ってからお試しください", dialogTitle());
    }
}
