/*
 * Runs a shogi board screen built from 81 square buttons and sixteen captured-piece buttons, in
 * two modes. In play mode, taps are handled by squareClicked and capturedPieceClicked, checked by
 * MotionControl unless motion is free, recorded by saveMove into moveList and applied to the
 * board. In read mode, a record is replayed one move at a time by forwardMove and undone by
 * rewindMove or restoreMove. A record can come from a saved preference string (createMoveList),
 * from a RecordLoader fetching a URL (onLoadFinished), or from clipboard text parsed by
 * getMoveListFromRecord. All these paths share the fields currentMoveIndex, currentSide, the two
 * selection flags and the selectedSquare/targetSquare/previousSquare trio. onCreate must call
 * loadViews before initializeBoard and initializeSquareDic, because both read the button fields
 * that loadViews fills.
 */
package com.evtazo.freeshogiboard.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtazo.freeshogiboard.R;
import com.evtazo.freeshogiboard.activity.move.MoveListActivity;
import com.evtazo.freeshogiboard.activity.record.LoadRecordActivity;
import com.evtazo.freeshogiboard.activity.record.RecordListActivity;
import com.evtazo.freeshogiboard.activity.record.SaveRecordActivity;
import com.evtazo.freeshogiboard.activity.search.SearchRecordActivity;
import com.evtazo.freeshogiboard.model.constant.Constant;
import com.evtazo.freeshogiboard.model.match.Match;
import com.evtazo.freeshogiboard.model.move.Move;
import com.evtazo.freeshogiboard.model.move.Record;
import com.evtazo.freeshogiboard.model.piece.Fu;
import com.evtazo.freeshogiboard.model.piece.Gin;
import com.evtazo.freeshogiboard.model.piece.Gyoku;
import com.evtazo.freeshogiboard.model.piece.Hisha;
import com.evtazo.freeshogiboard.model.piece.Kaku;
import com.evtazo.freeshogiboard.model.piece.Keima;
import com.evtazo.freeshogiboard.model.piece.Kin;
import com.evtazo.freeshogiboard.model.piece.Kyo;
import com.evtazo.freeshogiboard.model.piece.Piece;
import com.evtazo.freeshogiboard.util.MotionControl;
import com.evtazo.freeshogiboard.util.RecordLoader;
import com.evtazo.freeshogiboard.view.CapturedPieceButton;
import com.evtazo.freeshogiboard.view.SerializableTextView;
import com.evtazo.freeshogiboard.view.SquareButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The main activity where we operate the shogi board.
 */
public class ShogiBoardActivity extends Activity implements LoaderManager.LoaderCallbacks<List<Move>> {

    /** Activity request codes **/
    private static final int SAVE_RECORD_ACTIVITY_ID = 0;
    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on them, and five of
     * them (match list, condition search, get record, position match list, previous search) share
     * one branch that restarts the record loader with the returned URL.
     */
    private static final int RECORD_LIST_ACTIVITY_ID = 1;
    private static final int SETTING_ACTIVITY_ID = 2;
    private static final int MATCH_LIST_ACTIVITY_ID = 3;
    private static final int SEARCH_RECORD_ACTIVITY_ID = 4;
    private static final int GET_RECORD_ACTIVITY_ID = 5;
    private static final int POSITION_MATCH_LIST_ACTIVITY_ID = 6;
    private static final int MOVE_LIST_ACTIVITY_ID = 7;
    private static final int PREVIOUS_SEARCH_ACTIVITY_ID = 8;

    /** Activity Mode (Play Mode(0), Read Mode(1)) */
    private static final int PLAY_MODE = 0;
    /**
     * In READ_MODE square taps are ignored, the squares are made unclickable and the
     * rewind/forward buttons become clickable. PLAY_MODE is the reverse, and
     * forwardMove/rewindMove return at once in it.
     */
    private static final int READ_MODE = 1;

    /** ActionBar actions */
    // playMode
    private static final int INITIALIZE_ACTION_INDEX = 0;
    /**
     * Each value is the position of an item in showActionAlert's string array. Reordering that
     * array without changing these constants would route a tap to the wrong action.
     */
    private static final int MANAGE_RECORD_ACTION_INDEX = 1;
    private static final int LOAD_RECORD_ACTION_INDEX = 2;
    private static final int SETTING_ACTION_INDEX = 3;
    private static final int CANCEL_ACTION_INDEX = 4;
    // manageRecord
    private static final int SAVE_RECORD_ACTION_INDEX = 1;
    /**
     * Positions in showManageRecordActionAlert's six-item array. Position 0 of that array is
     * READ_RECORD_ACTION_INDEX, which is declared further down under the load group.
     */
    private static final int SHARE_RECORD_ACTION_INDEX = 2;
    private static final int GET_RECORD_ACTION_INDEX = 3;
    private static final int EDIT_BOARD_ACTION_INDEX = 4;
    private static final int CANCEL_RECORD_ACTION_INDEX = 5;
    // getRecord
    private static final int GET_RECORD_URL_ACTION_INDEX = 0;
    /**
     * Positions in showGetRecordActionAlert's three-item array (URL, clipboard, cancel).
     */
    private static final int GET_RECORD_CLIPBOARD_ACTION_INDEX = 1;
    private static final int CANCEL_GET_RECORD_ACTION_INDEX = 2;
    // loadRecord
    private static final int READ_RECORD_ACTION_INDEX = 0;
    /**
     * Positions in showLoadRecordActionAlert's five-item array. It shares value 0 with
     * READ_RECORD_ACTION_INDEX, which is harmless because each switch handles only its own
     * dialog's items.
     */
    private static final int CONDITION_SEARCH_RECORD_ACTION_INDEX = 0;
    private static final int POSITION_SEARCH_RECORD_ACTION_INDEX = 1;
    private static final int CHECK_RECORD_ACTION_INDEX = 2;
    private static final int PREVIOUS_SEARCH_RECORD_ACTION_INDEX = 3;
    private static final int CANCEL_LOAD_ACTION_INDEX = 4;

    /** Gesture **/
    private static final int SWIPE_MIN_DISTANCE = 120;
    /**
     * Fling thresholds in MotionEvent pixels, with velocity in pixels per second. A fling that
     * covers 150 px horizontally, drifts 100 px vertically and moves at 300 px/s passes all three
     * checks. Drifting 260 px vertically rejects it.
     */
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    /** Views */
    private RelativeLayout boardLayout;

    /**
     * Board squares named buttonXY, with X the column 1–9 and Y the row 1–9. loadViews gives each
     * the same (X, Y) through setPosition, and initializeSquareDic stores each under the key "XY".
     */
    private SquareButton button11, button12, button13, button14, button15, button16, button17, button18, button19;
    private SquareButton button21, button22, button23, button24, button25, button26, button27, button28, button29;
    private SquareButton button31, button32, button33, button34, button35, button36, button37, button38, button39;
    private SquareButton button41, button42, button43, button44, button45, button46, button47, button48, button49;
    private SquareButton button51, button52, button53, button54, button55, button56, button57, button58, button59;
    private SquareButton button61, button62, button63, button64, button65, button66, button67, button68, button69;
    private SquareButton button71, button72, button73, button74, button75, button76, button77, button78, button79;
    private SquareButton button81, button82, button83, button84, button85, button86, button87, button88, button89;
    private SquareButton button91, button92, button93, button94, button95, button96, button97, button98, button99;

    /**
     * cpButton0n form THIS_SIDE's hand and cpButton1n form COUNTER_SIDE's hand. Each is paired in
     * loadViews with the cpNumText of the same suffix, which shows its count.
     */
    private CapturedPieceButton cpButton01, cpButton02, cpButton03, cpButton04, cpButton05, cpButton06, cpButton07, cpButton08;
    private CapturedPieceButton cpButton11, cpButton12, cpButton13, cpButton14, cpButton15, cpButton16, cpButton17, cpButton18;

    /**
     * Count labels for the hand buttons. They show a number only when a button holds two or more
     * pieces, and they are blank for zero or one.
     */
    private SerializableTextView cpNumText01, cpNumText02, cpNumText03, cpNumText04, cpNumText05, cpNumText06, cpNumText07, cpNumText08;
    private SerializableTextView cpNumText11, cpNumText12, cpNumText13, cpNumText14, cpNumText15, cpNumText16, cpNumText17, cpNumText18;

    private TextView matchNameTextView, firstPlayerTextView, secondPlayerTextView;

    /**
     * Their click meaning is swapped while the board is rotated, so the button that points
     * visually backward always moves backward on the rotated board.
     */
    private Button rewindButton, forwardButton;

    /** Activity Mode (Play Mode(0), Read Mode(1)) */
    private Integer mode;

    /** Flags */
    private Boolean isLocatedPieceSelected = false;
    /**
     * isLocatedPieceSelected is set by a first tap on a board piece, and isCapturedPieceSelected
     * by a tap on a hand button. At most one is true at a time: capturedPieceClicked returns while
     * a board piece is selected, and squareClicked only starts a selection when both are false.
     */
    private Boolean isCapturedPieceSelected = false;
    private Boolean isBoardRotated = false;
    /**
     * Both flags are loaded from preferences by loadSettings. isSoundAvailable is also cleared for
     * the length of a multi-step replay (shiftMove, right fling) and then put back.
     */
    private Boolean isSoundAvailable;
    /**
     * When true, squareClicked and capturedPieceClicked skip the turn check and every
     * MotionControl rule check, so any piece may go to any reachable tap.
     */
    private Boolean isMotionFree;

    /** Gesture objects **/
    private GestureDetector mGestureDetector;

    /** Target objects */
    //Current Side
    private Integer currentSide;
    //Current Move Index
    private Integer currentMoveIndex;
    //Move List
    private List<Move> moveList = new ArrayList<>();
    //Target Move List Position at loading the same match list
    private Integer matchListPosition;
    //Target Move List Y position at loading the same match list
    private Integer matchListY;
    /** Selected Square Button*/
    private SquareButton selectedSquare;
    //Square button used at the previous move
    private SquareButton previousSquare = null;
    //Target square button
    private SquareButton targetSquare;
    //Dictionary of square button (key: "11" to "99")
    private Map<String, SquareButton> squareMap;
    //Array of My side captured button
    private List<CapturedPieceButton> thisSideCapturedButtonList = new ArrayList<>();
    //Array of rival side captured button
    private List<CapturedPieceButton> counterSideCapturedButtonList = new ArrayList<>();
    //Current Match
    private Match currentMatch;
    //Sound Object
    private SoundPool mSoundPool;
    /**
     * Sound id returned by SoundPool.load in onCreate. It is played after each move when
     * isSoundAvailable is true.
     */
    private int mSoundId;
    //Current record title
    private String currentRecordTitle;
    //Current record URL
    private String recordUrl;
    /**
     * Charset sent to RecordLoader together with recordUrl. Both are taken from an activity result
     * before initLoader runs, and initializeBoard nulls them.
     */
    private String recordCharset;

    /**
     * Order matters here: loadViews fills the button fields, initializeBoard places pieces on them
     * and loads settings, and initializeSquareDic keys them. The flags isSoundAvailable and
     * isMotionFree are therefore set before any click can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shogi_board);

        //set ActionBar Home to show UP option
        Objects.requireNonNull(getActionBar()).setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(R.drawable.s_fu);

        loadViews();
        initializeBoard();
        initializeSquareDic();

        // The detector only sees touches that reach the activity's onTouchEvent, that is, touches
        // not consumed by the board buttons.
        mGestureDetector = new GestureDetector(this, mOnGestureListener);

        //Sound settings
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // A SoundPool with a single stream. load works asynchronously, so a play issued before
        // loading completes can be silent.
        mSoundId = mSoundPool.load(getApplicationContext(), R.raw.komaoto1, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pool, which must not be played afterwards.
        mSoundPool.release();
    }

    /**
     * The id and bundle are ignored. recordUrl and recordCharset must already be set, as
     * onActivityResult does before initLoader. forceLoad starts the background fetch at once
     * instead of waiting for onStartLoading.
     */
    @Override
    public Loader<List<Move>> onCreateLoader(int i, Bundle bundle) {
        RecordLoader recordLoader = new RecordLoader(getApplication());
        recordLoader.setRecordUrl(recordUrl);
        recordLoader.setRecordCharset(recordCharset);
        recordLoader.forceLoad();

        return recordLoader;
    }

    /**
     * Also called directly from the clipboard path with a null loader. The instanceof check below
     * is then false, so the match labels are left for that caller to fill.
     */
    @Override
    public void onLoadFinished(Loader<List<Move>> loader, List<Move> moveList) {
        List<Move> resultMoveList = new ArrayList<>();

        // A missing or empty result only shows the alert. The board, mode and moves stay as they
        // were.
        if (moveList == null || moveList.size() == 0) {
            showAlert("棋譜を読み込めませんでした");
            return;
        }
        for (Move move: moveList) {
            // The lookup key is column then row, so previous coordinates 7 and 7 look up "77".
            // Coordinates with no entry in squareMap leave the square null.
            SquareButton previousButton = squareMap.get(""+move.getPreviousX()+move.getPreviousY());
            SquareButton currentButton = squareMap.get(""+move.getCurrentX()+move.getCurrentY());

            move.setPreviousSquare(previousButton);
            move.setCurrentSquare(currentButton);
            resultMoveList.add(move);
        }

        // initializeBoard sets PLAY_MODE, an empty moveList and a null currentMatch. The mode,
        // clickability and list assignments below must therefore come after it, or they would be
        // overwritten.
        initializeBoard();

        // In read mode board taps are turned off at the view level, in addition to the mode check
        // in squareClicked.
        disableSquareButton();
        mode = READ_MODE;
        rewindButton.setClickable(true);
        forwardButton.setClickable(true);

        // Squares are bound but no pieces are moved yet. forwardMove applies each move against the
        // live board when the user steps forward.
        this.moveList = resultMoveList;

        // Only a real RecordLoader carries a Match. Its title and players fill the labels, with ▲
        // marking the first player and △ the second.
        if (loader instanceof RecordLoader) {
            Objects.requireNonNull(getActionBar()).setTitle("初期画面");
            getActionBar().setIcon(R.drawable.s_to);

            currentMatch = ((RecordLoader) loader).getMatch();
            matchNameTextView.setText(currentMatch.getMatchTitle());
            firstPlayerTextView.setText("▲"+currentMatch.getFirstPlayer());
            secondPlayerTextView.setText("△"+currentMatch.getSecondPlayer());
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Move>> loader) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.shogi_board, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch(id) {
            // The home (up) button opens settings in play mode. In read mode it opens
            // MoveListActivity, and the chosen index comes back in the MOVE_LIST_ACTIVITY_ID
            // branch of onActivityResult, where shiftMove jumps to it.
            case android.R.id.home:
                if (mode == PLAY_MODE) {
                    openSetting();
                }
                else {
                    if (moveList.size() <= 0) {
                        return true;
                    }

                    Intent intent = new Intent(this, MoveListActivity.class);

                    ArrayList<String> arrayList = new ArrayList<>();
                    int num = 0;
                    for (Move move: moveList) {
                        num += 1;
                        // Entries are numbered from 1. The third move in the list becomes "3 "
                        // followed by its move text.
                        arrayList.add(String.valueOf(num) + " " + move.getMoveText(true));
                    }
                    intent.putStringArrayListExtra("moveList", arrayList) ;
                    // The list screen gets the current 0-based position, which is -1 before the
                    // first move.
                    intent.putExtra("moveListPosition", currentMoveIndex);
                    startActivityForResult(intent, MOVE_LIST_ACTIVITY_ID);
                }
                return true;

            // In play mode this undoes the last move. restoreMove reads moveList at
            // currentMoveIndex before the index is lowered and the last entry removed, so this
            // order must be kept. It relies on currentMoveIndex being the last index of moveList,
            // which saveMove and editBoard maintain.
            case R.id.action_restore:
                if (mode == PLAY_MODE) {
                    if (canRewind()) {
                        restoreMove(currentMoveIndex);
                        currentMoveIndex -= 1;
                        moveList.remove(moveList.size()-1);
                    }
                }
                else if (mode == READ_MODE) {
                    showPreviousSearchResult();
                }
                return true;

            // Unlike the other cases, this returns the superclass result instead of true.
            case R.id.action_rotate:
                rotateBoard();
                return super.onOptionsItemSelected(item);

            case R.id.action_menu:
                showActionAlert();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A null intent ends handling for every request code. resultCode is never checked, so any
        // result that carries data is processed.
        if (intent == null) return;

        if (requestCode == SAVE_RECORD_ACTIVITY_ID) {
            String recordTitle = intent.getStringExtra("recordTitle");
            Log.v("", "title: "+recordTitle);

            // Saving happens only for a non-empty title returned by SaveRecordActivity.
            if (recordTitle != null && recordTitle.length() > 0) {
                Record record = new Record();
                record.setTitle(recordTitle);
                // Only moves up to the current one are saved. At index 4 the first five moves are
                // kept. The manage-record menu refuses to open the save screen at index -1.
                record.setMoveList(moveList.subList(0, currentMoveIndex + 1));
                record.createRecord();
                String recordStr = record.getRecordString();

                SharedPreferences recordPreferences = this.getSharedPreferences("records", MODE_PRIVATE);
                //key: ID-title (e.g. 0001-record)
                Integer recordsCount = recordPreferences.getAll().size() + 1;
                String recordKey = String.format("%1$04d", recordsCount) + "-" + recordTitle;
                SharedPreferences.Editor editor = recordPreferences.edit();
                editor.putString(recordKey, recordStr);
                // apply writes the preference asynchronously and does not report failure.
                editor.apply();
            }
        }
        else if (requestCode == RECORD_LIST_ACTIVITY_ID){
            String recordTitle = intent.getStringExtra("recordTitle");
            String recordText = intent.getStringExtra("recordText");

            // Replays a locally saved record. readRecord resets the board and parses recordText
            // through createMoveList.
            readRecord(recordTitle, recordText);
        }
        else if (requestCode == SETTING_ACTIVITY_ID) {
            // Sound and motion flags are reread so that changes made on the settings screen take
            // effect immediately.
            loadSettings();
        }
        else if (requestCode == MATCH_LIST_ACTIVITY_ID ||
                 requestCode == SEARCH_RECORD_ACTIVITY_ID ||
                 requestCode == GET_RECORD_ACTIVITY_ID ||
                 requestCode == POSITION_MATCH_LIST_ACTIVITY_ID ||
                 requestCode == PREVIOUS_SEARCH_ACTIVITY_ID) {
            // The five list and search screens all return a record URL. It is stored for
            // onCreateLoader, and the list position and scroll offset are kept so the
            // latest-records list can reopen where it was.
            recordUrl = intent.getStringExtra("recordUrl");
            recordCharset = intent.getStringExtra("recordCharset");
            matchListPosition = intent.getIntExtra("matchListPosition", 0);
            matchListY = intent.getIntExtra("matchListY", 0);

            // initLoader would reuse an existing loader with id 0 and its old URL. Destroying it
            // first forces onCreateLoader to build a new RecordLoader for the new URL.
            getLoaderManager().destroyLoader(0);
            getLoaderManager().initLoader(0, null, this);
        }
        else if (requestCode == MOVE_LIST_ACTIVITY_ID) {
            // Index picked on MoveListActivity. shiftMove replays forward or backward to reach it.
            int moveListPosition = intent.getIntExtra("moveIndex", 0);
            shiftMove(moveListPosition);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    private final GestureDetector.SimpleOnGestureListener mOnGestureListener
            = new GestureDetector.SimpleOnGestureListener (){

        // Flings are ignored while the board is rotated and when vertical drift exceeds
        // SWIPE_MAX_OFF_PATH. In read mode a leftward fling rewinds to the start and a rightward
        // fling plays to the end, both through button clicks. Any exception in this handler is
        // caught and the method returns false either way.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, float velocityY) {
            try{
                if (isBoardRotated) {
                    return false;
                }
                //Ignore diagonal flings.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH){
                    return false;
                }

                if (e1.getX()-e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    if (mode == READ_MODE) {
                        // One rewind per played move. At index 4 that is five clicks, which brings
                        // the index down to -1. Since the board is not rotated here, each click
                        // maps to rewindMove.
                        int moveCount = currentMoveIndex + 1;
                        for (int i=0; i<moveCount; i++) {
                            rewindButton.performClick();
                        }
                    }
                }
                else if (e2.getX()-e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    if (mode == READ_MODE) {
                        // Moves remaining after the current one. With 10 moves at index 4 that is
                        // 10-4-1 = 5 clicks, ending at index 9.
                        int moveCount = moveList.size() - currentMoveIndex - 1;
                        boolean disableSound = false;

                        // Mutes the per-move sound for the batch and restores it afterwards only
                        // if it had been on. The leftward branch does not mute.
                        if (isSoundAvailable) {
                            disableSound = true;
                            isSoundAvailable = false;
                        }

                        for (int i=0; i<moveCount; i++) {
                            forwardButton.performClick();
                        }

                        if (disableSound) {
                            isSoundAvailable = true;
                        }
                    }
                }
            } catch (Exception e) {
            }
            return false;
        }
    };

  /**
    * Operation when click squareButton
    */
    private View.OnClickListener squareClicked = new View.OnClickListener() {
        // Two-tap protocol. A first tap selects the piece on a square and tints it red. A second
        // tap on the same square cancels; a second tap elsewhere moves the board piece, or drops
        // the selected hand piece onto an empty square. After a completed move the highlights are
        // updated and the turn passes.
        @Override
        public void onClick(View view) {
            //Return without any operation at READ_MODE.
            if (mode == READ_MODE) {
                return;
            }
            // First tap. Empty squares are ignored, so a selection always has a piece.
            if (!isLocatedPieceSelected && !isCapturedPieceSelected) {
                selectedSquare = (SquareButton) view;
                if (selectedSquare.getPiece() == null) {
                    return;
                }

                //Return if MotionControl is available and the side of selectedSquare's Piece is not "currentSide"
                if (!isMotionFree && currentSide != selectedSquare.getPiece().getSide()) {
                    return;
                }
                selectedSquare.setBackgroundColor(Color.argb(90,255,0,0));
                isLocatedPieceSelected = true;
            }
            else {
                // Second tap. The target is kept in a field because the promotion dialog and
                // changePreviousSquareColor read it later.
                targetSquare = (SquareButton) view;

                if (isLocatedPieceSelected) {
                    if (selectedSquare == targetSquare) {
                        isLocatedPieceSelected = false;
                        selectedSquare.setBackgroundColor(Color.TRANSPARENT);
                        return;
                    }
                    // Three rule checks, each of which silently keeps the selection: no capturing
                    // one's own piece, the move must fit the piece's movement pattern, and the
                    // path must be clear.
                    if (!isMotionFree) {
                        //Return if the side of targetSquare's Piece is the same as the side of selectedSquare's Piece
                        if (targetSquare.getPiece() != null
                                && targetSquare.getPiece().getSide() == selectedSquare.getPiece().getSide()) {
                            return;
                        }
                        //Return if isCorrectMotion is false
                        if (!MotionControl.isCorrectMotion(selectedSquare.getPiece(), selectedSquare, targetSquare)) {
                            return;
                        }
                        //Return if there is a Piece between selectedSquare and targetSquare
                        if (MotionControl.doesPieceExists(selectedSquare, targetSquare, squareMap, selectedSquare.getPiece())) {
                            return;
                        }
                    }
                    //Show PromotionAlert if selectedSquare's Piece can promote
                    if (!selectedSquare.getPiece().isPromoted() && selectedSquare.getPiece().canPromote()){
                        if (selectedSquare.getPiece().getSide() == Constant.THIS_SIDE) {
                            if (targetSquare.getPosY() < 4 || selectedSquare.getPosY() < 4) {
                                showPromotionAlert();
                                return;
                            }
                        }
                        else if (selectedSquare.getPiece().getSide() == Constant.COUNTER_SIDE){
                            if (targetSquare.getPosY() > 6 || selectedSquare.getPosY() > 6) {
                                showPromotionAlert();
                                return;
                            }
                        }
                    }
                    //Put selectedSquare's Piece on targetSquare and capture targetSquare's Piece if there is a Piece
                    if (targetSquare.getPiece() != null) {
                        capture(selectedSquare.getPiece(), targetSquare.getPiece());
                    }
                    // The move is recorded before the board changes, because saveMove clones the
                    // pieces still sitting on selectedSquare and targetSquare.
                    saveMove(false);
                    targetSquare.setPiece(selectedSquare.getPiece());
                    selectedSquare.setPiece(null);
                    isLocatedPieceSelected = false;

                    if (isSoundAvailable) {
                        mSoundPool.play(mSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                }
                else {
                    //Return without any operation if targetSquare has a Piece or selectedSquare is not CapturedPieceButton.
                    if (targetSquare.getPiece() != null || !(selectedSquare instanceof CapturedPieceButton)) {
                        return;
                    }
                    //Return without any operation if isNifu is true.
                    if (!isMotionFree
                            && selectedSquare.getPiece().getPieceId().equals(Constant.PIECE_ID_FU)
                            && MotionControl.isNifu(selectedSquare.getPiece().getSide(), targetSquare.getPosX(), squareMap)){
                        return;
                    }

                    //Put selectedSquare Piece on targetSquare
                    saveMove(false);
                    CapturedPieceButton capturedPieceButton = (CapturedPieceButton) selectedSquare;
                    targetSquare.setPiece(capturedPieceButton.getPiece());
                    // Lowers the hand count and label, and empties the button when its last piece
                    // leaves.
                    decreaseCapturedPieceCount(capturedPieceButton);
                    isCapturedPieceSelected = false;

                    if (isSoundAvailable) {
                        mSoundPool.play(mSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                }
                // Shared ending for both branches: clear the selection tint, mark the destination
                // as the last move, and pass the turn.
                selectedSquare.setBackgroundColor(Color.TRANSPARENT);
                changePreviousSquareColor();

                switchSide();
            }
        }
    };

    /**
     * Decrease targetCapturedPieceButton's PieceCount
     * @param targetCapturedPieceButton The target CapturedPieceButton
     */
    private void decreaseCapturedPieceCount(CapturedPieceButton targetCapturedPieceButton) {
        // Count and label move together. A count of 3 becomes 2 with label "2". A count of 2
        // becomes 1 with a blank label. A count of 1 becomes 0 and the button's piece is removed.
        // A null button does nothing, which lets restoreMove pass a move's stored button
        // unchecked.
        if (targetCapturedPieceButton != null) {
            int currentCount = targetCapturedPieceButton.getPieceCount();
            targetCapturedPieceButton.setPieceCount(currentCount - 1);
            if (currentCount == 1) {
                targetCapturedPieceButton.setPiece(null);
                targetCapturedPieceButton.getNumText().setText("");
            }
            else if (currentCount == 2) {
                targetCapturedPieceButton.getNumText().setText("");
            }
            else if (currentCount > 2) {
                targetCapturedPieceButton.getNumText().setText(String.valueOf(currentCount - 1));
            }
        }
    }

    /**
     * Operation when click capturedPieceButton
     */
    private View.OnClickListener capturedPieceClicked = new View.OnClickListener(){
        // Selects or deselects a hand piece with a green tint. It is ignored while a board piece
        // is selected, for empty buttons, in read mode, and for the side not to move when motion
        // control is on.
        @Override
        public void onClick(View view) {
            CapturedPieceButton capturedPieceButton = (CapturedPieceButton) view;
            if (isLocatedPieceSelected || capturedPieceButton.getPiece() == null) {
                return;
            }
            if (mode == READ_MODE) {
                return;
            }
            if (!isMotionFree && currentSide != capturedPieceButton.getPiece().getSide()){
                return;
            }
            else if (isCapturedPieceSelected){
                // The pieces are compared by reference, so only a tap on the already selected
                // button clears the selection. A tap on a different hand button while one is
                // selected does nothing.
                if (capturedPieceButton.getPiece() == selectedSquare.getPiece()) {
                    isCapturedPieceSelected = false;
                    selectedSquare.setBackgroundColor(Color.TRANSPARENT);
                    selectedSquare = null;
                }
            }
            else {
                selectedSquare = capturedPieceButton;
                selectedSquare.setBackgroundColor(Color.argb(90, 0, 255, 0));
                isCapturedPieceSelected = true;
            }
        }
    };

    /**
     * Operation when click rewindButton
     */
    private View.OnClickListener rewindButtonClicked = new View.OnClickListener() {
        // The rewind/forward swap under rotation keeps the on-screen direction consistent.
        // shiftMove and onFling press the buttons with this mapping in mind.
        @Override
        public void onClick(View view) {
            if (isBoardRotated) {
                forwardMove();
            }
            else {
                rewindMove();
            }
        }
    };

    /**
     * Operation when click forwardButton
     */
    private View.OnClickListener forwardButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isBoardRotated) {
                rewindMove();
            }
            else {
                forwardMove();
            }
        }
    };

    /**
     * Return if user can rewind
     * @return rewind(true) or not(false)
     */
    private Boolean canRewind() {
        // Rewinding needs at least one played move (index 0 or more) and no pending selection. A
        // half-made move would otherwise leave a stale highlight and selection.
        return (currentMoveIndex >= 0
                && !isLocatedPieceSelected
                && !isCapturedPieceSelected);
    }

    /**
     * Show PromotionAlert to choose whether the selected piece promotes when it moves to targetSquare.
     */
    private void showPromotionAlert() {
        // Item 0 promotes and item 1 does not. Both capture first, then record the move with the
        // chosen flag, then move the piece through updateSquareView. Cancel or dismissal leaves
        // the piece selected, so tapping it again deselects it.
        AlertDialog.Builder ad;
        ad = new AlertDialog.Builder(this);
        ad.setTitle("成りますか？");
        ad.setItems(
                new String[] {"はい", "いいえ", "キャンセル" }
                , new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int item) {
                        switch (item) {
                            case 0:
                                //promote
                                if (targetSquare.getPiece() != null) {
                                    capture(selectedSquare.getPiece(), targetSquare.getPiece());
                                }
                                // saveMove must precede updateSquareView, because updateSquareView
                                // moves the piece away and nulls selectedSquare.
                                saveMove(true);
                                updateSquareView(true);
                                isLocatedPieceSelected = false;

                                if (isSoundAvailable) {
                                    mSoundPool.play(mSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                                }
                                break;

                            case 1:
                                //no promote
                                if (targetSquare.getPiece() != null) {
                                    capture(selectedSquare.getPiece(), targetSquare.getPiece());
                                }
                                saveMove(false);
                                updateSquareView(false);
                                isLocatedPieceSelected = false;

                                if (isSoundAvailable) {
                                    mSoundPool.play(mSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                                }
                                break;

                            case 2:
                                //cancel
                                break;
                        }
                    }
                }
        );
        ad.setCancelable(true);
        ad.create().show();
    }

    /**
     * Add the captured Piece to the captured piece buttons of the moving side.
     * @param movedPiece The Piece that we moved toward targetPiece
     * @param capturedPieceOrg The Piece that we captured from the same side as movedPiece
     */
    private void capture(Piece movedPiece, Piece capturedPieceOrg) {
        // Puts a captured piece into the mover's hand. A clone is unpromoted through
        // getReversePiece and given to the capturing side. It is added to the first button already
        // holding that kind; if none does, it goes to the first empty button. If no button is
        // empty, the piece is not added.
        List<CapturedPieceButton> capturedPieceButtonList = null;
        Piece capturedPiece = capturedPieceOrg.clone();

        if (capturedPiece.isPromoted()) {
            capturedPiece = capturedPiece.getReversePiece();
        }

        capturedPiece.setSide(movedPiece.getSide());

        if (movedPiece.getSide() == Constant.THIS_SIDE) {
            capturedPieceButtonList = thisSideCapturedButtonList;
        }
        else if (movedPiece.getSide() == Constant.COUNTER_SIDE) {
            capturedPieceButtonList = counterSideCapturedButtonList;
        }
        for(CapturedPieceButton tempButton: capturedPieceButtonList){
            if (tempButton.getPiece() != null) {
                if (tempButton.getPiece().getPieceId().equals(capturedPiece.getPieceId())) {
                    // The label is written before the count changes, so it shows the new total: a
                    // button holding one goes to "2".
                    tempButton.getNumText().setText(String.valueOf(tempButton.getPieceCount() + 1));
                    tempButton.setPieceCount(tempButton.getPieceCount() + 1);
                    return;
                }
            }
        }
        for(CapturedPieceButton tempButton: capturedPieceButtonList) {
            if (tempButton.getPiece() == null) {
                // A freshly filled button goes from 0 to 1, and its label stays blank as
                // decreaseCapturedPieceCount expects for a single piece.
                tempButton.setPiece(capturedPiece.clone());
                tempButton.setPieceCount(tempButton.getPieceCount() + 1);
                break;
            }
        }
    }

    /**
     * Restore Piece to CapturedPieceButton.
     * @param movedPiece The Piece that we moved toward targetPiece
     * @param capturedPieceOrg The Piece that we captured from the same side as movedPiece
     * @param capturedPieceButton The CapturedPieceButton to restore the Piece to
     */
    private void restoreCapturedPiece(Piece movedPiece, Piece capturedPieceOrg, CapturedPieceButton capturedPieceButton) {
        // Returns a piece to one given hand button instead of searching. restoreMove uses it to
        // undo a drop, passing the moved piece as both arguments so the side stays the dropper's.
        // The count rises if the button holds the same kind, the piece is placed if the button is
        // empty, and nothing happens otherwise.
        if (capturedPieceOrg == null) {
            return;
        }
        Piece capturedPiece = capturedPieceOrg.clone();

        if (capturedPiece.isPromoted()) {
            capturedPiece = capturedPiece.getReversePiece();
        }

        capturedPiece.setSide(movedPiece.getSide());

        if (capturedPieceButton.getPiece() != null && capturedPieceButton.getPiece().getPieceId().equals(capturedPiece.getPieceId())) {
            capturedPieceButton.getNumText().setText(String.valueOf(capturedPieceButton.getPieceCount() + 1));
            capturedPieceButton.setPieceCount(capturedPieceButton.getPieceCount() + 1);
            return;
        }
        if (capturedPieceButton.getPiece() == null) {
            capturedPieceButton.setPiece(capturedPiece.clone());
            capturedPieceButton.setPieceCount(capturedPieceButton.getPieceCount() + 1);
        }
    }


    /**
     * Switch current side
     */
    private void switchSide() {
        // Any value other than THIS_SIDE becomes THIS_SIDE.
        if (currentSide == Constant.THIS_SIDE) {
            currentSide = Constant.COUNTER_SIDE;
        }
        else {
            currentSide = Constant.THIS_SIDE;
        }
    }

    /**
     * Rotate BoardLayout
     */
    private void rotateBoard() {
        // Only the view is rotated by 180 degrees. Square positions and squareMap keys are
        // unchanged, and the flag drives the rewind/forward swap and the fling cut-off.
        if (isBoardRotated) {
            boardLayout.setRotation(0);
            isBoardRotated = false;
        }
        else {
            boardLayout.setRotation(180);
            isBoardRotated = true;
        }
    }

    /**
     * show alert text.
     * @param alertText text to show
     */
    private void showAlert(String alertText) {
        // The single OK item only closes the dialog.
        AlertDialog.Builder ad;
        ad = new AlertDialog.Builder(this);
        ad.setTitle(alertText);
        ad.setItems(
                new String[] {"OK" }
                , new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int item) {

                    }
                }
        );
        ad.setCancelable(true);
        ad.create().show();
    }

    /**
     * Initialize board (Move ID: -1, Initial mode)
     */
    private void initializeBoard() {
        // Returns every piece of state to the starting position in play mode. It does not change
        // square clickability: callers follow it with enableSquareButton or disableSquareButton as
        // their mode needs.
        isLocatedPieceSelected = false;
        isCapturedPieceSelected = false;


        // -1 means no move has been played. The first saveMove raises it to 0, and saving is
        // refused while it is -1.
        currentMoveIndex = -1;
        currentSide = Constant.THIS_SIDE; //0(当事者側 or 下側), 1(対局者側 or 上側)
        moveList = new ArrayList<>();
        currentMatch = null;
        mode = PLAY_MODE;
        rewindButton.setClickable(false);
        forwardButton.setClickable(false);
        currentRecordTitle = null;
        recordUrl = null;
        recordCharset = null;
        Objects.requireNonNull(getActionBar()).setTitle("");

        // Puts the board back upright through rotateBoard so that isBoardRotated and the view
        // rotation stay in step.
        if (isBoardRotated) {
            rotateBoard();
        }

        //Load settings
        loadSettings();

        getActionBar().setTitle("対局開始");
        getActionBar().setIcon(R.drawable.s_fu);

        // Standard setup with COUNTER_SIDE on rows 1–3 (rook at 82, bishop at 22) and THIS_SIDE on
        // rows 7–9 (rook at 28, bishop at 88).
        button11.setPiece(new Kyo(Constant.COUNTER_SIDE));
        button21.setPiece(new Keima(Constant.COUNTER_SIDE));
        button31.setPiece(new Gin(Constant.COUNTER_SIDE));
        button41.setPiece(new Kin(Constant.COUNTER_SIDE));
        button51.setPiece(new Gyoku(Constant.COUNTER_SIDE));
        button61.setPiece(new Kin(Constant.COUNTER_SIDE));
        button71.setPiece(new Gin(Constant.COUNTER_SIDE));
        button81.setPiece(new Keima(Constant.COUNTER_SIDE));
        button91.setPiece(new Kyo(Constant.COUNTER_SIDE));
        button22.setPiece(new Kaku(Constant.COUNTER_SIDE));
        button82.setPiece(new Hisha(Constant.COUNTER_SIDE));
        button13.setPiece(new Fu(Constant.COUNTER_SIDE));
        button23.setPiece(new Fu(Constant.COUNTER_SIDE));
        button33.setPiece(new Fu(Constant.COUNTER_SIDE));
        button43.setPiece(new Fu(Constant.COUNTER_SIDE));
        button53.setPiece(new Fu(Constant.COUNTER_SIDE));
        button63.setPiece(new Fu(Constant.COUNTER_SIDE));
        button73.setPiece(new Fu(Constant.COUNTER_SIDE));
        button83.setPiece(new Fu(Constant.COUNTER_SIDE));
        button93.setPiece(new Fu(Constant.COUNTER_SIDE));

        button19.setPiece(new Kyo(Constant.THIS_SIDE));
        button29.setPiece(new Keima(Constant.THIS_SIDE));
        button39.setPiece(new Gin(Constant.THIS_SIDE));
        button49.setPiece(new Kin(Constant.THIS_SIDE));
        button59.setPiece(new Gyoku(Constant.THIS_SIDE));
        button69.setPiece(new Kin(Constant.THIS_SIDE));
        button79.setPiece(new Gin(Constant.THIS_SIDE));
        button89.setPiece(new Keima(Constant.THIS_SIDE));
        button99.setPiece(new Kyo(Constant.THIS_SIDE));
        button28.setPiece(new Hisha(Constant.THIS_SIDE));
        button88.setPiece(new Kaku(Constant.THIS_SIDE));
        button17.setPiece(new Fu(Constant.THIS_SIDE));
        button27.setPiece(new Fu(Constant.THIS_SIDE));
        button37.setPiece(new Fu(Constant.THIS_SIDE));
        button47.setPiece(new Fu(Constant.THIS_SIDE));
        button57.setPiece(new Fu(Constant.THIS_SIDE));
        button67.setPiece(new Fu(Constant.THIS_SIDE));
        button77.setPiece(new Fu(Constant.THIS_SIDE));
        button87.setPiece(new Fu(Constant.THIS_SIDE));
        button97.setPiece(new Fu(Constant.THIS_SIDE));

        // Every square not filled above is emptied, clearing any pieces left from a previous game
        // or replay.
        button12.setPiece(null);
        button32.setPiece(null);
        button42.setPiece(null);
        button52.setPiece(null);
        button62.setPiece(null);
        button72.setPiece(null);
        button92.setPiece(null);

        button14.setPiece(null);
        button24.setPiece(null);
        button34.setPiece(null);
        button44.setPiece(null);
        button54.setPiece(null);
        button64.setPiece(null);
        button74.setPiece(null);
        button84.setPiece(null);
        button94.setPiece(null);

        button15.setPiece(null);
        button25.setPiece(null);
        button35.setPiece(null);
        button45.setPiece(null);
        button55.setPiece(null);
        button65.setPiece(null);
        button75.setPiece(null);
        button85.setPiece(null);
        button95.setPiece(null);

        button16.setPiece(null);
        button26.setPiece(null);
        button36.setPiece(null);
        button46.setPiece(null);
        button56.setPiece(null);
        button66.setPiece(null);
        button76.setPiece(null);
        button86.setPiece(null);
        button96.setPiece(null);

        button18.setPiece(null);
        button38.setPiece(null);
        button48.setPiece(null);
        button58.setPiece(null);
        button68.setPiece(null);
        button78.setPiece(null);
        button98.setPiece(null);

        // Both hands are emptied and their counts zeroed. The labels are cleared further down so
        // no stale number stays visible.
        cpButton01.setPiece(null);
        cpButton02.setPiece(null);
        cpButton03.setPiece(null);
        cpButton04.setPiece(null);
        cpButton05.setPiece(null);
        cpButton06.setPiece(null);
        cpButton07.setPiece(null);
        cpButton08.setPiece(null);
        cpButton11.setPiece(null);
        cpButton12.setPiece(null);
        cpButton13.setPiece(null);
        cpButton14.setPiece(null);
        cpButton15.setPiece(null);
        cpButton16.setPiece(null);
        cpButton17.setPiece(null);
        cpButton18.setPiece(null);

        cpButton01.setPieceCount(0);
        cpButton02.setPieceCount(0);
        cpButton03.setPieceCount(0);
        cpButton04.setPieceCount(0);
        cpButton05.setPieceCount(0);
        cpButton06.setPieceCount(0);
        cpButton07.setPieceCount(0);
        cpButton08.setPieceCount(0);
        cpButton11.setPieceCount(0);
        cpButton12.setPieceCount(0);
        cpButton13.setPieceCount(0);
        cpButton14.setPieceCount(0);
        cpButton15.setPieceCount(0);
        cpButton16.setPieceCount(0);
        cpButton17.setPieceCount(0);
        cpButton18.setPieceCount(0);

        matchNameTextView.setText("");
        firstPlayerTextView.setText("");
        secondPlayerTextView.setText("");

        cpNumText01.setText("");
        cpNumText02.setText("");
        cpNumText03.setText("");
        cpNumText04.setText("");
        cpNumText05.setText("");
        cpNumText06.setText("");
        cpNumText07.setText("");
        cpNumText08.setText("");
        cpNumText11.setText("");
        cpNumText12.setText("");
        cpNumText13.setText("");
        cpNumText14.setText("");
        cpNumText15.setText("");
        cpNumText16.setText("");
        cpNumText17.setText("");
        cpNumText18.setText("");
    }

    /**
     * Initialize squareDic
     */
    private void initializeSquareDic() {
        // Keys are column digit then row digit. Column 7, row 6 is "76". Callers build keys by
        // concatenating coordinates in that order. It must run after loadViews, or every value
        // would be null.
        squareMap = new HashMap<>();

        squareMap.put("11",button11);
        squareMap.put("21",button21);
        squareMap.put("31",button31);
        squareMap.put("41",button41);
        squareMap.put("51",button51);
        squareMap.put("61",button61);
        squareMap.put("71",button71);
        squareMap.put("81",button81);
        squareMap.put("91",button91);
        squareMap.put("12",button12);
        squareMap.put("22",button22);
        squareMap.put("32",button32);
        squareMap.put("42",button42);
        squareMap.put("52",button52);
        squareMap.put("62",button62);
        squareMap.put("72",button72);
        squareMap.put("82",button82);
        squareMap.put("92",button92);
        squareMap.put("13",button13);
        squareMap.put("23",button23);
        squareMap.put("33",button33);
        squareMap.put("43",button43);
        squareMap.put("53",button53);
        squareMap.put("63",button63);
        squareMap.put("73",button73);
        squareMap.put("83",button83);
        squareMap.put("93",button93);
        squareMap.put("14",button14);
        squareMap.put("24",button24);
        squareMap.put("34",button34);
        squareMap.put("44",button44);
        squareMap.put("54",button54);
        squareMap.put("64",button64);
        squareMap.put("74",button74);
        squareMap.put("84",button84);
        squareMap.put("94",button94);
        squareMap.put("15",button15);
        squareMap.put("25",button25);
        squareMap.put("35",button35);
        squareMap.put("45",button45);
        squareMap.put("55",button55);
        squareMap.put("65",button65);
        squareMap.put("75",button75);
        squareMap.put("85",button85);
        squareMap.put("95",button95);
        squareMap.put("16",button16);
        squareMap.put("26",button26);
        squareMap.put("36",button36);
        squareMap.put("46",button46);
        squareMap.put("56",button56);
        squareMap.put("66",button66);
        squareMap.put("76",button76);
        squareMap.put("86",button86);
        squareMap.put("96",button96);
        squareMap.put("17",button17);
        squareMap.put("27",button27);
        squareMap.put("37",button37);
        squareMap.put("47",button47);
        squareMap.put("57",button57);
        squareMap.put("67",button67);
        squareMap.put("77",button77);
        squareMap.put("87",button87);
        squareMap.put("97",button97);
        squareMap.put("18",button18);
        squareMap.put("28",button28);
        squareMap.put("38",button38);
        squareMap.put("48",button48);
        squareMap.put("58",button58);
        squareMap.put("68",button68);
        squareMap.put("78",button78);
        squareMap.put("88",button88);
        squareMap.put("98",button98);
        squareMap.put("19",button19);
        squareMap.put("29",button29);
        squareMap.put("39",button39);
        squareMap.put("49",button49);
        squareMap.put("59",button59);
        squareMap.put("69",button69);
        squareMap.put("79",button79);
        squareMap.put("89",button89);
        squareMap.put("99",button99);
    }

    /**
     * Load settings (Sound and MotionControl ON/OFF)
     */
    private void loadSettings() {
        // Both settings are stored as strings, and only the exact value "0" turns a feature off. A
        // missing key or any other value turns sound on and makes motion free, which skips rule
        // checks.
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        String soundVal = settings.getString("soundFlag", null);
        String motionVal = settings.getString("isMotionFree", null);

        if (soundVal != null && soundVal.equals("0")) {
            isSoundAvailable = false;
        }
        else {
            isSoundAvailable = true;
        }

        if (motionVal != null && motionVal.equals("0")) {
            isMotionFree = false;
        }
        else {
            isMotionFree = true;
        }
    }

    /**
     * Disable squareButton
     */
    private void disableSquareButton() {
        // Only the 81 board squares are affected. Hand buttons stay clickable, and
        // capturedPieceClicked blocks them in read mode through its mode check.
        for(String key: squareMap.keySet()) {
            SquareButton squareButton = squareMap.get(key);
            squareButton.setClickable(false);
        }
    }

    /**
     * (Re)-enable squareButton
     */
    private void enableSquareButton() {
        for(String key: squareMap.keySet()) {
            SquareButton squareButton = squareMap.get(key);
            squareButton.setClickable(true);
        }
    }

    /**
     * Move the Piece from selectedSquare to targetSquare and update the square colors
     * @param promote Promote(true) or not
     */
    private void updateSquareView(Boolean promote) {
        // Completes a board move for the promotion dialog and for forwardMove. Missing selection
        // or target makes it a no-op, including the side switch. When promoting, the target gets
        // the piece returned by getReversePiece. selectedSquare is nulled so the next tap starts a
        // fresh selection.
        if (selectedSquare == null
                || selectedSquare.getPiece() == null
                || targetSquare == null) {
            return;
        }
        switchSide();

        if (promote) {
            targetSquare.setPiece(selectedSquare.getPiece().getReversePiece());
        }
        else {
            targetSquare.setPiece(selectedSquare.getPiece());
        }
        selectedSquare.setBackgroundColor(Color.TRANSPARENT);
        selectedSquare.setPiece(null);
        selectedSquare = null;

        changePreviousSquareColor();
    }

    /**
     * Save the latest move at moveList.
     * @param didPromote Promote(true) or not
     */
    private void saveMove(Boolean didPromote) {
        // Records the pending move from selectedSquare and targetSquare, so it must run before
        // either square's piece changes. It clones the moved piece and any captured piece, links
        // the hand button that holds the capture for later undo, raises currentMoveIndex and shows
        // the move as the title.
        Move move = new Move();
        move.setPreviousSquare(selectedSquare);
        if (selectedSquare instanceof  CapturedPieceButton) {
            move.setDidDrop(true);
        }
        else {
            move.setDidDrop(false);
        }
        move.setCurrentSquare(targetSquare);
        // The side comes from the moved piece, not from currentSide. With motion free, either
        // side's piece can be moved.
        move.setSide(selectedSquare.getPiece().getSide());

        move.setDidPromote(didPromote);
        move.setMovedPiece(selectedSquare.getPiece().clone());
        move.setMovedPieceId(selectedSquare.getPiece().getPieceId());

        if (targetSquare.getPiece() != null) {
            move.setCapturedPiece(targetSquare.getPiece().clone());
        }

        if (move.getCapturedPiece() != null) {
            List<CapturedPieceButton> capturedPieceButtonList = null;
            CapturedPieceButton targetCapturedPieceButton = null;

            if (move.getSide() == Constant.THIS_SIDE) {
                capturedPieceButtonList = thisSideCapturedButtonList;
            }
            else if (move.getSide() == Constant.COUNTER_SIDE){
                capturedPieceButtonList = counterSideCapturedButtonList;
            }

            for (CapturedPieceButton button: capturedPieceButtonList) {
                if (button.getPiece() != null) {
                    // The captured piece may be promoted on the board while the hand stores its
                    // unpromoted form, so either its id or its reverse's id counts as a match. If
                    // several buttons match, the last one wins.
                    if (button.getPiece().getPieceId().equals(targetSquare.getPiece().getPieceId())
                            || (targetSquare.getPiece().getReversePiece() != null && button.getPiece().getPieceId().equals(targetSquare.getPiece().getReversePiece().getPieceId()))){
                        targetCapturedPieceButton = button;
                    }
                }
            }
            move.setCapturedPieceButton(targetCapturedPieceButton);
        }

        // The move is appended at the end. editBoard trims moveList to currentMoveIndex+1 entries
        // so that the new move lands at the next index.
        moveList.add(move);

        currentMoveIndex += 1;
        // The title number is 1-based. The first move (index 0) is shown with number 1.
        Objects.requireNonNull(getActionBar()).setTitle(move.getSimpleMoveTextWithIndex(currentMoveIndex + 1));
    }

    /**
     * Rewind the latest move
     */
    private void rewindMove() {
        // Read-mode step back. The index is lowered first, and the old index is passed on so
        // restoreMove undoes the move that was just current.
        if (mode == PLAY_MODE) {
            return;
        }
        if (canRewind()) {
            Integer previousMoveIndex = currentMoveIndex;
            currentMoveIndex -= 1;
            restoreMove(previousMoveIndex);
        }
    }

    /**
     * Shift moves until the target move index is reached
     */
    private void shiftMove(Integer targetMoveIndex) {
        // Steps by clicking the buttons, one move per click, with sound muted. From index 2 to
        // index 6 that is four forward steps. Under rotation the opposite button is clicked,
        // because its meaning is swapped back.
        if (currentMoveIndex.equals(targetMoveIndex)){
            return;
        }
        boolean disableSound = false;

        if (isSoundAvailable){
            disableSound = true;
            isSoundAvailable = false;
        }

        if (currentMoveIndex < targetMoveIndex) {
            for(int i=currentMoveIndex; i<targetMoveIndex; i++) {
                if (isBoardRotated) {
                    rewindButton.performClick();
                }
                else {
                    forwardButton.performClick();
                }
            }
        }
        else if (currentMoveIndex > targetMoveIndex) {
            for(int i=currentMoveIndex; i>targetMoveIndex; i--) {
                if (isBoardRotated) {
                    forwardButton.performClick();
                }
                else {
                    rewindButton.performClick();
                }
            }
        }

        if (disableSound) {
            isSoundAvailable = true;
        }
    }

    /**
     * Restore the board to the state before the move at the target index
     */
    private void restoreMove(Integer targetMoveIndex) {
        // Undoes the move at the given index on the live board. The turn passes back, the
        // destination tint is cleared, and then either a dropped piece returns to its hand button
        // or a moved piece returns to its origin, with any capture put back. Moves lacking either
        // square are skipped entirely, including the side switch.
        Move targetMove = moveList.get(targetMoveIndex);

        if ( targetMove == null || targetMove.getCurrentSquare() == null || targetMove.getPreviousSquare() == null) {
            return;
        }
        switchSide();

        targetMove.getCurrentSquare().setBackgroundColor(Color.TRANSPARENT);

        if (targetMove.getDidDrop()) {
            // previousSquare of a drop is the hand button it came from; forwardMove sets this for
            // replayed drops. The moved piece is passed twice so the returned piece keeps the
            // dropper's side.
            restoreCapturedPiece(targetMove.getMovedPiece(), targetMove.getMovedPiece(), (CapturedPieceButton) targetMove.getPreviousSquare());
            targetMove.getCurrentSquare().setPiece(null);
        }
        else {

            if (targetMove.getDidPromote()) {
                // Reversing the promoted piece on the destination gives back the unpromoted form
                // for the origin.
                targetMove.getPreviousSquare().setPiece(targetMove.getCurrentSquare().getPiece().getReversePiece());
            }
            else {
                targetMove.getPreviousSquare().setPiece(targetMove.getCurrentSquare().getPiece());
            }

            if (targetMove.getCapturedPiece() != null) {
                // Every branch below keeps the side the captured piece had when it was saved, so
                // it returns to the board under its original owner.
                Piece correctCapturedPiece = targetMove.getCapturedPiece().clone();

                if (targetMove.getCapturedPiece().getSide() == Constant.THIS_SIDE) {
                    if (targetMove.getMovedPiece().getSide() == Constant.THIS_SIDE) {
                        correctCapturedPiece.setSide(Constant.THIS_SIDE);
                    }
                    else if (targetMove.getMovedPiece().getSide() == Constant.COUNTER_SIDE) {
                        correctCapturedPiece.setSide(Constant.THIS_SIDE);
                    }
                }
                else if (targetMove.getCapturedPiece().getSide() == Constant.COUNTER_SIDE) {
                    if (targetMove.getMovedPiece().getSide() == Constant.THIS_SIDE) {
                        correctCapturedPiece.setSide(Constant.COUNTER_SIDE);
                    }
                    else if (targetMove.getMovedPiece().getSide() == Constant.COUNTER_SIDE) {
                        correctCapturedPiece.setSide(Constant.COUNTER_SIDE);
                    }
                }
                targetMove.getCurrentSquare().setPiece(correctCapturedPiece);
                // Takes the piece back out of the capturer's hand through the button linked when
                // the move was saved or replayed.
                decreaseCapturedPieceCount(targetMove.getCapturedPieceButton());
            }
            else {
                targetMove.getCurrentSquare().setPiece(null);
            }
        }

        //Set title to previous move
        if (targetMoveIndex > 0) {
            Move previousMove = moveList.get(targetMoveIndex - 1);
            Objects.requireNonNull(getActionBar()).setTitle(previousMove.getSimpleMoveTextWithIndex(targetMoveIndex));
        }
        else {
            Objects.requireNonNull(getActionBar()).setTitle("棋譜再生画面");
        }
    }

    /**
     * Forward to the next move
     */
    private void forwardMove() {
        // At the end of the list with a match loaded, the result title goes by parity of the last
        // index. An even index such as 10 means 11 moves with the first player moving last, so the
        // first player's win text is shown.
        if (mode == PLAY_MODE) {
            return;
        }
        if (moveList.size() == currentMoveIndex + 1) {
            if (currentMatch != null) {
                if (currentMoveIndex % 2 == 0) {
                    Objects.requireNonNull(getActionBar()).setTitle("まで先手の勝ち");
                }
                else {
                    Objects.requireNonNull(getActionBar()).setTitle("まで後手の勝ち");
                }
            }
            return;
        }
        // The index is pre-incremented, so the move fetched is the one after the current position.
        Move targetMove = moveList.get(++currentMoveIndex);
        selectedSquare = targetMove.getPreviousSquare();
        targetSquare = targetMove.getCurrentSquare();

        // Replayed drops find their hand button by piece id in the mover's hand rather than
        // trusting previousSquare. The button found is then stored as previousSquare and its piece
        // as the moved piece, which restoreMove needs to put the piece back.
        if (targetMove.getDidDrop()) {
            CapturedPieceButton targetCapturedPieceButton = null;
            List<CapturedPieceButton> capturedPieceButtonList = null;

            if (targetMove.getSide() == Constant.THIS_SIDE) {
                capturedPieceButtonList = thisSideCapturedButtonList;
            }
            else if (targetMove.getSide() == Constant.COUNTER_SIDE){
                capturedPieceButtonList = counterSideCapturedButtonList;
            }

            for(CapturedPieceButton tempCapturedPieceButton: capturedPieceButtonList) {
                if (tempCapturedPieceButton.getPiece() == null) {
                    continue;
                }
                if (tempCapturedPieceButton.getPiece().getPieceId().equals(targetMove.getMovedPieceId())) {
                    targetCapturedPieceButton = tempCapturedPieceButton;
                }
            }
            if (targetCapturedPieceButton != null) {
                targetMove.setMovedPiece(targetCapturedPieceButton.getPiece().clone());
                targetMove.setPreviousSquare(targetCapturedPieceButton);
                // The hand button's piece object goes onto the board before the count is lowered,
                // because decreaseCapturedPieceCount may clear the button's piece.
                targetSquare.setPiece(targetCapturedPieceButton.getPiece());
                decreaseCapturedPieceCount(targetCapturedPieceButton);
            }

            // Drops do not go through updateSquareView. The highlight and the side are updated
            // here.
            changePreviousSquareColor();
            switchSide();
        }
        else {
            // Normal move: capture and link the hand button the same way saveMove does, then let
            // updateSquareView move the piece with the recorded promotion flag.
            targetMove.setMovedPiece(selectedSquare.getPiece().clone());

            if (targetSquare != null && targetSquare.getPiece() != null) {
                capture(selectedSquare.getPiece(), targetSquare.getPiece());
                targetMove.setCapturedPiece(targetSquare.getPiece().clone());

                CapturedPieceButton targetCapturedPieceButton = null;
                List<CapturedPieceButton> capturedPieceButtonList = null;

                if (targetMove.getSide() == Constant.THIS_SIDE) {
                    capturedPieceButtonList = thisSideCapturedButtonList;
                }
                else if (targetMove.getSide() == Constant.COUNTER_SIDE){
                    capturedPieceButtonList = counterSideCapturedButtonList;
                }

                for(CapturedPieceButton tempCapturedPieceButton: capturedPieceButtonList) {
                    if (tempCapturedPieceButton.getPiece() == null) {
                        continue;
                    }
                    if (tempCapturedPieceButton.getPiece().getPieceId() == targetSquare.getPiece().getPieceId()
                            || (targetSquare.getPiece().getReversePiece() != null && tempCapturedPieceButton.getPiece().getPieceId() == targetSquare.getPiece().getReversePiece().getPieceId())) {
                        targetCapturedPieceButton = tempCapturedPieceButton;
                    }
                }

                targetMove.setCapturedPieceButton(targetCapturedPieceButton);
            }
            updateSquareView(targetMove.getDidPromote());
        }
        //Set title
        Objects.requireNonNull(getActionBar()).setTitle(targetMove.getSimpleMoveTextWithIndex(currentMoveIndex+1));

        if (isSoundAvailable) {
            mSoundPool.play(mSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    /**
     * Load views
     */
    private void loadViews() {
        // Binds every view, gives each square its board coordinates, links the hand buttons to
        // their count labels and hand lists, and attaches the click listeners. Nothing else works
        // until this has run.
        boardLayout = (RelativeLayout) findViewById(R.id.boardLayout);

        button11 = (SquareButton) findViewById(R.id.sq11);
        button21 = (SquareButton) findViewById(R.id.sq21);
        button31 = (SquareButton) findViewById(R.id.sq31);
        button41 = (SquareButton) findViewById(R.id.sq41);
        button51 = (SquareButton) findViewById(R.id.sq51);
        button61 = (SquareButton) findViewById(R.id.sq61);
        button71 = (SquareButton) findViewById(R.id.sq71);
        button81 = (SquareButton) findViewById(R.id.sq81);
        button91 = (SquareButton) findViewById(R.id.sq91);

        button12 = (SquareButton) findViewById(R.id.sq12);
        button22 = (SquareButton) findViewById(R.id.sq22);
        button32 = (SquareButton) findViewById(R.id.sq32);
        button42 = (SquareButton) findViewById(R.id.sq42);
        button52 = (SquareButton) findViewById(R.id.sq52);
        button62 = (SquareButton) findViewById(R.id.sq62);
        button72 = (SquareButton) findViewById(R.id.sq72);
        button82 = (SquareButton) findViewById(R.id.sq82);
        button92 = (SquareButton) findViewById(R.id.sq92);

        button13 = (SquareButton) findViewById(R.id.sq13);
        button23 = (SquareButton) findViewById(R.id.sq23);
        button33 = (SquareButton) findViewById(R.id.sq33);
        button43 = (SquareButton) findViewById(R.id.sq43);
        button53 = (SquareButton) findViewById(R.id.sq53);
        button63 = (SquareButton) findViewById(R.id.sq63);
        button73 = (SquareButton) findViewById(R.id.sq73);
        button83 = (SquareButton) findViewById(R.id.sq83);
        button93 = (SquareButton) findViewById(R.id.sq93);

        button14 = (SquareButton) findViewById(R.id.sq14);
        button24 = (SquareButton) findViewById(R.id.sq24);
        button34 = (SquareButton) findViewById(R.id.sq34);
        button44 = (SquareButton) findViewById(R.id.sq44);
        button54 = (SquareButton) findViewById(R.id.sq54);
        button64 = (SquareButton) findViewById(R.id.sq64);
        button74 = (SquareButton) findViewById(R.id.sq74);
        button84 = (SquareButton) findViewById(R.id.sq84);
        button94 = (SquareButton) findViewById(R.id.sq94);

        button15 = (SquareButton) findViewById(R.id.sq15);
        button25 = (SquareButton) findViewById(R.id.sq25);
        button35 = (SquareButton) findViewById(R.id.sq35);
        button45 = (SquareButton) findViewById(R.id.sq45);
        button55 = (SquareButton) findViewById(R.id.sq55);
        button65 = (SquareButton) findViewById(R.id.sq65);
        button75 = (SquareButton) findViewById(R.id.sq75);
        button85 = (SquareButton) findViewById(R.id.sq85);
        button95 = (SquareButton) findViewById(R.id.sq95);

        button16 = (SquareButton) findViewById(R.id.sq16);
        button26 = (SquareButton) findViewById(R.id.sq26);
        button36 = (SquareButton) findViewById(R.id.sq36);
        button46 = (SquareButton) findViewById(R.id.sq46);
        button56 = (SquareButton) findViewById(R.id.sq56);
        button66 = (SquareButton) findViewById(R.id.sq66);
        button76 = (SquareButton) findViewById(R.id.sq76);
        button86 = (SquareButton) findViewById(R.id.sq86);
        button96 = (SquareButton) findViewById(R.id.sq96);

        button17 = (SquareButton) findViewById(R.id.sq17);
        button27 = (SquareButton) findViewById(R.id.sq27);
        button37 = (SquareButton) findViewById(R.id.sq37);
        button47 = (SquareButton) findViewById(R.id.sq47);
        button57 = (SquareButton) findViewById(R.id.sq57);
        button67 = (SquareButton) findViewById(R.id.sq67);
        button77 = (SquareButton) findViewById(R.id.sq77);
        button87 = (SquareButton) findViewById(R.id.sq87);
        button97 = (SquareButton) findViewById(R.id.sq97);

        button18 = (SquareButton) findViewById(R.id.sq18);
        button28 = (SquareButton) findViewById(R.id.sq28);
        button38 = (SquareButton) findViewById(R.id.sq38);
        button48 = (SquareButton) findViewById(R.id.sq48);
        button58 = (SquareButton) findViewById(R.id.sq58);
        button68 = (SquareButton) findViewById(R.id.sq68);
        button78 = (SquareButton) findViewById(R.id.sq78);
        button88 = (SquareButton) findViewById(R.id.sq88);
        button98 = (SquareButton) findViewById(R.id.sq98);

        button19 = (SquareButton) findViewById(R.id.sq19);
        button29 = (SquareButton) findViewById(R.id.sq29);
        button39 = (SquareButton) findViewById(R.id.sq39);
        button49 = (SquareButton) findViewById(R.id.sq49);
        button59 = (SquareButton) findViewById(R.id.sq59);
        button69 = (SquareButton) findViewById(R.id.sq69);
        button79 = (SquareButton) findViewById(R.id.sq79);
        button89 = (SquareButton) findViewById(R.id.sq89);
        button99 = (SquareButton) findViewById(R.id.sq99);

        // The coordinates set here are what MotionControl, the promotion-zone test (getPosY) and
        // the nifu test (getPosX) read. They must match the "XY" name of each button.
        button11.setPosition(1, 1);
        button21.setPosition(2, 1);
        button31.setPosition(3, 1);
        button41.setPosition(4, 1);
        button51.setPosition(5, 1);
        button61.setPosition(6, 1);
        button71.setPosition(7, 1);
        button81.setPosition(8, 1);
        button91.setPosition(9, 1);

        button12.setPosition(1, 2);
        button22.setPosition(2, 2);
        button32.setPosition(3, 2);
        button42.setPosition(4, 2);
        button52.setPosition(5, 2);
        button62.setPosition(6, 2);
        button72.setPosition(7, 2);
        button82.setPosition(8, 2);
        button92.setPosition(9, 2);

        button13.setPosition(1, 3);
        button23.setPosition(2, 3);
        button33.setPosition(3, 3);
        button43.setPosition(4, 3);
        button53.setPosition(5, 3);
        button63.setPosition(6, 3);
        button73.setPosition(7, 3);
        button83.setPosition(8, 3);
        button93.setPosition(9, 3);

        button14.setPosition(1, 4);
        button24.setPosition(2, 4);
        button34.setPosition(3, 4);
        button44.setPosition(4, 4);
        button54.setPosition(5, 4);
        button64.setPosition(6, 4);
        button74.setPosition(7, 4);
        button84.setPosition(8, 4);
        button94.setPosition(9, 4);

        button15.setPosition(1, 5);
        button25.setPosition(2, 5);
        button35.setPosition(3, 5);
        button45.setPosition(4, 5);
        button55.setPosition(5, 5);
        button65.setPosition(6, 5);
        button75.setPosition(7, 5);
        button85.setPosition(8, 5);
        button95.setPosition(9, 5);

        button16.setPosition(1, 6);
        button26.setPosition(2, 6);
        button36.setPosition(3, 6);
        button46.setPosition(4, 6);
        button56.setPosition(5, 6);
        button66.setPosition(6, 6);
        button76.setPosition(7, 6);
        button86.setPosition(8, 6);
        button96.setPosition(9, 6);

        button17.setPosition(1, 7);
        button27.setPosition(2, 7);
        button37.setPosition(3, 7);
        button47.setPosition(4, 7);
        button57.setPosition(5, 7);
        button67.setPosition(6, 7);
        button77.setPosition(7, 7);
        button87.setPosition(8, 7);
        button97.setPosition(9, 7);

        button18.setPosition(1, 8);
        button28.setPosition(2, 8);
        button38.setPosition(3, 8);
        button48.setPosition(4, 8);
        button58.setPosition(5, 8);
        button68.setPosition(6, 8);
        button78.setPosition(7, 8);
        button88.setPosition(8, 8);
        button98.setPosition(9, 8);

        button19.setPosition(1, 9);
        button29.setPosition(2, 9);
        button39.setPosition(3, 9);
        button49.setPosition(4, 9);
        button59.setPosition(5, 9);
        button69.setPosition(6, 9);
        button79.setPosition(7, 9);
        button89.setPosition(8, 9);
        button99.setPosition(9, 9);

        cpButton01 = (CapturedPieceButton) findViewById(R.id.cp01);
        cpButton02 = (CapturedPieceButton) findViewById(R.id.cp02);
        cpButton03 = (CapturedPieceButton) findViewById(R.id.cp03);
        cpButton04 = (CapturedPieceButton) findViewById(R.id.cp04);
        cpButton05 = (CapturedPieceButton) findViewById(R.id.cp05);
        cpButton06 = (CapturedPieceButton) findViewById(R.id.cp06);
        cpButton07 = (CapturedPieceButton) findViewById(R.id.cp07);
        cpButton08 = (CapturedPieceButton) findViewById(R.id.cp08);
        cpButton11 = (CapturedPieceButton) findViewById(R.id.cp11);
        cpButton12 = (CapturedPieceButton) findViewById(R.id.cp12);
        cpButton13 = (CapturedPieceButton) findViewById(R.id.cp13);
        cpButton14 = (CapturedPieceButton) findViewById(R.id.cp14);
        cpButton15 = (CapturedPieceButton) findViewById(R.id.cp15);
        cpButton16 = (CapturedPieceButton) findViewById(R.id.cp16);
        cpButton17 = (CapturedPieceButton) findViewById(R.id.cp17);
        cpButton18 = (CapturedPieceButton) findViewById(R.id.cp18);

        matchNameTextView = (TextView) findViewById(R.id.matchNameText);
        firstPlayerTextView = (TextView) findViewById(R.id.firstPlayerText);
        secondPlayerTextView = (TextView) findViewById(R.id.secondPlayerText);

        cpNumText01 = (SerializableTextView) findViewById(R.id.cp_num01);
        cpNumText02 = (SerializableTextView) findViewById(R.id.cp_num02);
        cpNumText03 = (SerializableTextView) findViewById(R.id.cp_num03);
        cpNumText04 = (SerializableTextView) findViewById(R.id.cp_num04);
        cpNumText05 = (SerializableTextView) findViewById(R.id.cp_num05);
        cpNumText06 = (SerializableTextView) findViewById(R.id.cp_num06);
        cpNumText07 = (SerializableTextView) findViewById(R.id.cp_num07);
        cpNumText08 = (SerializableTextView) findViewById(R.id.cp_num08);
        cpNumText11 = (SerializableTextView) findViewById(R.id.cp_num11);
        cpNumText12 = (SerializableTextView) findViewById(R.id.cp_num12);
        cpNumText13 = (SerializableTextView) findViewById(R.id.cp_num13);
        cpNumText14 = (SerializableTextView) findViewById(R.id.cp_num14);
        cpNumText15 = (SerializableTextView) findViewById(R.id.cp_num15);
        cpNumText16 = (SerializableTextView) findViewById(R.id.cp_num16);
        cpNumText17 = (SerializableTextView) findViewById(R.id.cp_num17);
        cpNumText18 = (SerializableTextView) findViewById(R.id.cp_num18);

        // decreaseCapturedPieceCount, capture and restoreCapturedPiece write counts through these
        // links.
        cpButton01.setNumText(cpNumText01);
        cpButton02.setNumText(cpNumText02);
        cpButton03.setNumText(cpNumText03);
        cpButton04.setNumText(cpNumText04);
        cpButton05.setNumText(cpNumText05);
        cpButton06.setNumText(cpNumText06);
        cpButton07.setNumText(cpNumText07);
        cpButton08.setNumText(cpNumText08);
        cpButton11.setNumText(cpNumText11);
        cpButton12.setNumText(cpNumText12);
        cpButton13.setNumText(cpNumText13);
        cpButton14.setNumText(cpNumText14);
        cpButton15.setNumText(cpNumText15);
        cpButton16.setNumText(cpNumText16);
        cpButton17.setNumText(cpNumText17);
        cpButton18.setNumText(cpNumText18);

        // List order is fill order: capture puts a new kind into the first empty button in this
        // order.
        thisSideCapturedButtonList.add(cpButton01);
        thisSideCapturedButtonList.add(cpButton02);
        thisSideCapturedButtonList.add(cpButton03);
        thisSideCapturedButtonList.add(cpButton04);
        thisSideCapturedButtonList.add(cpButton05);
        thisSideCapturedButtonList.add(cpButton06);
        thisSideCapturedButtonList.add(cpButton07);
        thisSideCapturedButtonList.add(cpButton08);

        counterSideCapturedButtonList.add(cpButton11);
        counterSideCapturedButtonList.add(cpButton12);
        counterSideCapturedButtonList.add(cpButton13);
        counterSideCapturedButtonList.add(cpButton14);
        counterSideCapturedButtonList.add(cpButton15);
        counterSideCapturedButtonList.add(cpButton16);
        counterSideCapturedButtonList.add(cpButton17);
        counterSideCapturedButtonList.add(cpButton18);

        rewindButton = (Button) findViewById(R.id.rewindButton);
        forwardButton = (Button) findViewById(R.id.forwardButton);

        // Each board square shares one listener, which tells squares apart by the view it
        // receives.
        button11.setOnClickListener(squareClicked);
        button21.setOnClickListener(squareClicked);
        button31.setOnClickListener(squareClicked);
        button41.setOnClickListener(squareClicked);
        button51.setOnClickListener(squareClicked);
        button61.setOnClickListener(squareClicked);
        button71.setOnClickListener(squareClicked);
        button81.setOnClickListener(squareClicked);
        button91.setOnClickListener(squareClicked);

        button12.setOnClickListener(squareClicked);
        button22.setOnClickListener(squareClicked);
        button32.setOnClickListener(squareClicked);
        button42.setOnClickListener(squareClicked);
        button52.setOnClickListener(squareClicked);
        button62.setOnClickListener(squareClicked);
        button72.setOnClickListener(squareClicked);
        button82.setOnClickListener(squareClicked);
        button92.setOnClickListener(squareClicked);

        button13.setOnClickListener(squareClicked);
        button23.setOnClickListener(squareClicked);
        button33.setOnClickListener(squareClicked);
        button43.setOnClickListener(squareClicked);
        button53.setOnClickListener(squareClicked);
        button63.setOnClickListener(squareClicked);
        button73.setOnClickListener(squareClicked);
        button83.setOnClickListener(squareClicked);
        button93.setOnClickListener(squareClicked);

        button14.setOnClickListener(squareClicked);
        button24.setOnClickListener(squareClicked);
        button34.setOnClickListener(squareClicked);
        button44.setOnClickListener(squareClicked);
        button54.setOnClickListener(squareClicked);
        button64.setOnClickListener(squareClicked);
        button74.setOnClickListener(squareClicked);
        button84.setOnClickListener(squareClicked);
        button94.setOnClickListener(squareClicked);

        button15.setOnClickListener(squareClicked);
        button25.setOnClickListener(squareClicked);
        button35.setOnClickListener(squareClicked);
        button45.setOnClickListener(squareClicked);
        button55.setOnClickListener(squareClicked);
        button65.setOnClickListener(squareClicked);
        button75.setOnClickListener(squareClicked);
        button85.setOnClickListener(squareClicked);
        button95.setOnClickListener(squareClicked);

        button16.setOnClickListener(squareClicked);
        button26.setOnClickListener(squareClicked);
        button36.setOnClickListener(squareClicked);
        button46.setOnClickListener(squareClicked);
        button56.setOnClickListener(squareClicked);
        button66.setOnClickListener(squareClicked);
        button76.setOnClickListener(squareClicked);
        button86.setOnClickListener(squareClicked);
        button96.setOnClickListener(squareClicked);

        button17.setOnClickListener(squareClicked);
        button27.setOnClickListener(squareClicked);
        button37.setOnClickListener(squareClicked);
        button47.setOnClickListener(squareClicked);
        button57.setOnClickListener(squareClicked);
        button67.setOnClickListener(squareClicked);
        button77.setOnClickListener(squareClicked);
        button87.setOnClickListener(squareClicked);
        button97.setOnClickListener(squareClicked);

        button18.setOnClickListener(squareClicked);
        button28.setOnClickListener(squareClicked);
        button38.setOnClickListener(squareClicked);
        button48.setOnClickListener(squareClicked);
        button58.setOnClickListener(squareClicked);
        button68.setOnClickListener(squareClicked);
        button78.setOnClickListener(squareClicked);
        button88.setOnClickListener(squareClicked);
        button98.setOnClickListener(squareClicked);

        button19.setOnClickListener(squareClicked);
        button29.setOnClickListener(squareClicked);
        button39.setOnClickListener(squareClicked);
        button49.setOnClickListener(squareClicked);
        button59.setOnClickListener(squareClicked);
        button69.setOnClickListener(squareClicked);
        button79.setOnClickListener(squareClicked);
        button89.setOnClickListener(squareClicked);
        button99.setOnClickListener(squareClicked);

        cpButton01.setOnClickListener(capturedPieceClicked);
        cpButton02.setOnClickListener(capturedPieceClicked);
        cpButton03.setOnClickListener(capturedPieceClicked);
        cpButton04.setOnClickListener(capturedPieceClicked);
        cpButton05.setOnClickListener(capturedPieceClicked);
        cpButton06.setOnClickListener(capturedPieceClicked);
        cpButton07.setOnClickListener(capturedPieceClicked);
        cpButton08.setOnClickListener(capturedPieceClicked);
        cpButton11.setOnClickListener(capturedPieceClicked);
        cpButton12.setOnClickListener(capturedPieceClicked);
        cpButton13.setOnClickListener(capturedPieceClicked);
        cpButton14.setOnClickListener(capturedPieceClicked);
        cpButton15.setOnClickListener(capturedPieceClicked);
        cpButton16.setOnClickListener(capturedPieceClicked);
        cpButton17.setOnClickListener(capturedPieceClicked);
        cpButton18.setOnClickListener(capturedPieceClicked);

        rewindButton.setOnClickListener(rewindButtonClicked);
        forwardButton.setOnClickListener(forwardButtonClicked);
    }

    /**
     * Read record.
     * @param recordTitle record title
     * @param recordText record text
     */
    public void readRecord(String recordTitle, String recordText) {
        // Resets the board, switches to read mode and loads moves from a saved record string. The
        // squares in those moves are bound, but pieces only move when forwardMove steps through
        // them.
        initializeBoard();
        disableSquareButton();
        Objects.requireNonNull(getActionBar()).setTitle("棋譜再生画面");
        getActionBar().setIcon(R.drawable.s_to);

        mode = READ_MODE;
        rewindButton.setClickable(true);
        forwardButton.setClickable(true);

        currentRecordTitle = recordTitle;
        matchNameTextView.setText(recordTitle);
        createMoveList(recordText);
    }

    /**
     * Create MoveList from record text.
     * @param recordText The record text to create MoveList
     */
    public void createMoveList(String recordText) {
        // Lines are comma-separated: fields 0–3 are origin and destination column and row, 4 is
        // the side, 5 the piece id, 7 the drop flag and 8 the promote flag ("1" means true). Field
        // 6 is not read. Parsing stops at the first empty line or at a line with fewer than 9
        // fields, keeping the moves read so far.
        moveList = new ArrayList<>();

        if (recordText == null) {
            return;
        }

        String[] moves = recordText.split("\n");

        for (String moveStr: moves) {
            if (moveStr.length() <= 0) {
                return;
            }
            String[] items = moveStr.split(",");
            Move move = new Move();

            if (items.length < 9) {
                return;
            }
            String previousX = items[0];
            String previousY = items[1];
            String currentX = items[2];
            String currentY = items[3];
            String side = items[4];
            String movedPieceId = items[5];
            String isDrop = items[7];
            String isPromoted = items[8];

            // Origin coordinates with no entry in squareMap leave previousSquare null.
            SquareButton previousSquareButton = squareMap.get(previousX+previousY);
            move.setPreviousSquare(previousSquareButton);

            if (move.getPreviousSquare() != null) {
                move.getPreviousSquare().setPiece(previousSquareButton.getPiece());
            }
            move.setCurrentSquare(squareMap.get(currentX+currentY));
            // Integer.valueOf throws NumberFormatException if the side field is not a number.
            move.setSide(Integer.valueOf(side));
            move.setMovedPieceId(movedPieceId);
            if (isDrop.equals("1")) {
                move.setDidDrop(true);
            }
            else {
                move.setDidDrop(false);
            }
            if (isPromoted.equals("1")) {
                move.setDidPromote(true);
            }
            else {
                move.setDidPromote(false);
            }

            moveList.add(move);
        }
    }

    /**
     * Get MoveList from record text.
     * @param recordText The record text to create MoveList
     * @return MoveList
     */
    public List<Move> getMoveListFromRecord(String recordText) {
        // Parses a plain-text game record. Header lines fill a new Match stored in currentMatch,
        // which the clipboard path relies on. Each move line becomes a Move holding coordinate
        // strings rather than squares. Sides alternate by move number, starting with side 0 on the
        // first move.
        List<Move> moveList = new ArrayList<>();
        currentMatch = new Match();

        String[] moves = recordText.split("\n");

        String beforeX = "";
        String beforeY = "";
        String currentX = "";
        String currentY = "";
        String pieceId = "";
        String side = "";
        String isDrop = "";
        String isPromote = "";
        Integer moveCount = 0;

        for (String str: moves) {
            // Each header label's value is the rest of its line. A line is tested against all four
            // labels independently.
            if (str.contains("棋戦：")) {
                currentMatch.setMatchTitle(getMatchedString(str, "棋戦：(.*)"));
            }
            if (str.contains("開始日時：")) {
                currentMatch.setDate(getMatchedString(str, "開始日時：(.*)"));
            }
            if (str.contains("先手：")) {
                currentMatch.setFirstPlayer(getMatchedString(str, "先手：(.*)"));
            }
            if (str.contains("後手：")) {
                currentMatch.setSecondPlayer(getMatchedString(str, "後手：(.*)"));
            }

            // A move line is a number, whitespace, and text ending in either "(XY)" (the origin
            // square) or "打" (a drop). Lines that match neither are skipped without counting.
            Pattern pattern = Pattern.compile("[0-9]+\\s+.*(\\([1-9][1-9]\\)|打)");
            Matcher matcher = pattern.matcher(str);

            if (!matcher.find()) {
                continue;
            }

            //moves
            moveCount += 1;

            //beforeX, beforeY, pieceId, isDrop
            if (str.contains("同")) {
                beforeX = getMatchedString(str, "[0-9]+.*\\(([1-9])[1-9]\\)");
                beforeY = getMatchedString(str, "[0-9]+.*\\([1-9]([1-9])\\)");
                pieceId = getMatchedString(str, "[0-9]+\\s+同\\s*(.*)\\([1-9]([1-9])\\)");
                isDrop = "0";
            }
            else {
                // Destination column and row are the two characters right after the whitespace.
                // The piece name follows them.
                currentX = getMatchedString(str, "[0-9]+\\s+(.)");
                currentY = getMatchedString(str, "[0-9]+\\s+.(.)");

                if (str.contains("打")){
                    beforeX = "0";
                    beforeY = "0";
                    // Drops have no origin, so "0" is stored for both coordinates. For "23 ５五角打"
                    // the destination characters are "５" and "五", and the piece name is "角".
                    pieceId = getMatchedString(str, "[0-9]+\\s+..(.*)打");
                    isDrop = "1";
                }
                else {
                    beforeX = getMatchedString(str, "[0-9]+\\s+.*\\(([1-9])[1-9]\\)");
                    beforeY = getMatchedString(str, "[0-9]+\\s+.*\\([1-9]([1-9])\\)");
                    pieceId = getMatchedString(str, "[0-9]+\\s+..(.*)\\([1-9][1-9]\\)");
                    isDrop = "0";
                }
            }

            //pieceId, isPromote
            if (getMatchedString(pieceId, "(.*不成$)") != null) {
                pieceId = getMatchedString(pieceId, "(.*)不成");
                isPromote = "0";
            }
            else if (getMatchedString(pieceId, "(.*成$)") != null) {
                pieceId = getMatchedString(pieceId, "(.*)成");
                isPromote = "1";
            }
            else isPromote = "0";

            Move move = new Move();
            move.setMovedPieceName(pieceId);

            // currentX/currentY keep the raw text so that a following "同" move can reuse them
            String currentXValue = String.valueOf(move.getXInt(currentX));
            String currentYValue = String.valueOf(move.getYInt(currentY));
            side = (moveCount%2 == 0) ? "1" : "0";  //temporary side by turn (0->1->0->1)
            pieceId = move.getMovedPieceIdByName();

            // An unknown piece name stops parsing, returning the moves read so far.
            if (pieceId == null) {
                return moveList;
            }

            move.setPreviousX(beforeX);
            move.setPreviousY(beforeY);
            move.setCurrentX(currentXValue);
            move.setCurrentY(currentYValue);
            move.setSide(Integer.valueOf(side));
            move.setMovedPieceId(pieceId);

            if (isDrop.equals("1")) {
                move.setDidDrop(true);
            }
            else {
                move.setDidDrop(false);
            }
            if (isPromote.equals("1")) {
                move.setDidPromote(true);
            }
            else {
                move.setDidPromote(false);
            }

            moveList.add(move);
        }

        return moveList;
    }

    /**
     * Get String matched by "pattern" from source text.
     * @param source source text
     * @param pattern regular expression whose first group is returned
     * @return String matched by "pattern"
     */
    private String getMatchedString(String source, String pattern) {
        // Returns capture group 1 of the first match, or null when nothing matches. Every pattern
        // passed in this class has a group.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(source);

        if (m.find()) {
            return m.group(1);
        }

        return null;
    }

    /**
     * Show alert dialog to choose ActionBar action
     */
    private void showActionAlert() {
        AlertDialog.Builder ad;
        ad = new AlertDialog.Builder(this);

        ad.setItems(
                new String[] {"盤面を初期化", "棋譜管理", "棋戦観戦", "設定", "キャンセル" }
                , new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int item) {
                        switch (item) {
                            case INITIALIZE_ACTION_INDEX:
                                // Squares must be re-enabled because read mode made them
                                // unclickable, and initializeBoard does not restore that.
                                initializeBoard();
                                enableSquareButton();
                                break;

                            case MANAGE_RECORD_ACTION_INDEX:
                                showManageRecordActionAlert();
                                break;

                            case LOAD_RECORD_ACTION_INDEX:
                                showLoadRecordActionAlert();
                                break;

                            case SETTING_ACTION_INDEX:
                                openSetting();
                                break;

                            case CANCEL_ACTION_INDEX:
                                break;
                        }
                    }
                }
        );
        ad.setCancelable(true);
        ad.create().show();
    }

    /**
     * Show alert dialog to get record
     */
    private void showGetRecordActionAlert() {
        // The URL option opens LoadRecordActivity, whose result reaches the loader branch of
        // onActivityResult. The clipboard option parses the primary clip's first item directly and
        // shows it through onLoadFinished.
        AlertDialog.Builder ad;
        ad = new AlertDialog.Builder(this);

        ad.setItems(
                new String[] {"URLから棋譜を取得", "クリップボードから棋譜を取得", "キャンセル" }
                , new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int item) {
                        switch (item) {
                            case GET_RECORD_URL_ACTION_INDEX:
                                getRecord();
                                break;

                            case GET_RECORD_CLIPBOARD_ACTION_INDEX:
                                //get records via Clipboard
                                ClipboardManager cm = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE));
                                ClipData clipData = null;

                                if (cm != null) {
                                    clipData = cm.getPrimaryClip();
                                }
                                if (clipData != null) {
                                    String loadText = clipData.getItemAt(0).getText().toString();
                                    Match previousMatch = currentMatch;
                                    List<Move> resultMoveList =  getMoveListFromRecord(loadText);
                                    // onLoadFinished calls initializeBoard, which sets
                                    // currentMatch to null. The match parsed from the clipboard is
                                    // kept here and put back afterwards. A text with no move keeps
                                    // the match from before the read.
                                    Match parsedMatch = resultMoveList.isEmpty() ? previousMatch : currentMatch;
                                    // With a null loader, onLoadFinished skips its match display,
                                    // so the labels are set below instead. An empty list only
                                    // shows the failure alert.
                                    onLoadFinished(null, resultMoveList);
                                    currentMatch = parsedMatch;

                                    //set title and player name
                                    if (!resultMoveList.isEmpty()) {
                                        getActionBar().setTitle("初期画面");
                                        matchNameTextView.setText(currentMatch.getMatchTitle());
                                        firstPlayerTextView.setText("▲"+currentMatch.getFirstPlayer());
                                        secondPlayerTextView.setText("△"+currentMatch.getSecondPlayer());
                                    }
                                }
                                break;

                            case CANCEL_GET_RECORD_ACTION_INDEX:
                                break;
                        }
                    }
                }
        );
        ad.setCancelable(true);
        ad.create().show();
    }

    /**
     * Show alert dialog to load record
     */
    private void showLoadRecordActionAlert() {
        // Every search path opens MatchListActivity with a kind id and a list URL. The chosen
        // record's URL comes back through onActivityResult, which starts the loader.
        AlertDialog.Builder ad;
        ad = new AlertDialog.Builder(this);

        ad.setItems(
                new String[] {"条件から棋譜を検索", "現在の局面から棋譜を検索", "新着棋譜を見る", "前回の検索結果を表示", "キャンセル" }
                , new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int item) {
                        switch (item) {
                            case CONDITION_SEARCH_RECORD_ACTION_INDEX:
                                showSearchRecordActivity();
                                break;

                            case POSITION_SEARCH_RECORD_ACTION_INDEX:
                                // The query describes the moves played so far, so the list shows
                                // records that reach the same position.
                                String requestUrl = buildPositionRequestUrl();

                                Intent intent = new Intent(ShogiBoardActivity.this, MatchListActivity.class);
                                intent.putExtra("matchKindId", Constant.MATCH_KIND_ID_POSITION_SEARCH);
                                intent.putExtra("matchListUrl", requestUrl);
                                startActivityForResult(intent, POSITION_MATCH_LIST_ACTIVITY_ID);
                                break;

                            case CHECK_RECORD_ACTION_INDEX:
                                Intent intent2 = new Intent(ShogiBoardActivity.this, MatchListActivity.class);
                                intent2.putExtra("matchKindId", Constant.MATCH_KIND_ID_LATEST);
                                intent2.putExtra("matchListUrl", "https://api.shogidb2.com/latest?");
                                // The saved list position and scroll offset from the last result
                                // reopen the latest list where it was left.
                                intent2.putExtra("matchListPosition", matchListPosition);
                                intent2.putExtra("matchListY", matchListY);
                                startActivityForResult(intent2, MATCH_LIST_ACTIVITY_ID);
                                break;

                            case PREVIOUS_SEARCH_RECORD_ACTION_INDEX:
                                showPreviousSearchResult();
                                break;

                            case CANCEL_LOAD_ACTION_INDEX:
                                break;
                        }
                    }
                }
        );
        ad.setCancelable(true);
        ad.create().show();
    }

    /**
     * Show previous search result
     */
    private void showPreviousSearchResult() {
        // Reads the last search that was saved in the "searchConditions" preferences. Without a
        // stored URL it shows an alert; otherwise it reopens the result list at the saved
        // position.
        SharedPreferences settings = getSharedPreferences("searchConditions", MODE_PRIVATE);
        String requestUrl = settings.getString("requestUrl", null);
        Integer matchKindId = settings.getInt("matchKindId", 0);
        Integer listViewPosition = settings.getInt("listViewPosition", 0);

        if (requestUrl == null) {
            AlertDialog.Builder ad;
            ad = new AlertDialog.Builder(this);
            ad.setTitle("検索履歴がありません");
            ad.setItems(
                    new String[] {"OK"}
                    , new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int item) {

                        }
                    }
            );
            ad.setCancelable(true);
            ad.create().show();
            return;
        }

        //showResult
        Intent intent3 = new Intent(this, MatchListActivity.class);
        intent3.putExtra("matchKindId", matchKindId);
        intent3.putExtra("matchListUrl", requestUrl);
        intent3.putExtra("matchListPosition", listViewPosition);
        startActivityForResult(intent3, PREVIOUS_SEARCH_ACTIVITY_ID);
    }

    /**
     * Show alert dialog to manage record
     */
    private void showManageRecordActionAlert() {
        // Record actions. Saving is refused at the initial position. The save screen is prefilled
        // with the current record title, or with the match title followed by both players.
        AlertDialog.Builder ad;
        ad = new AlertDialog.Builder(this);

        ad.setItems(
                new String[] {"棋譜を読込", "棋譜を保存", "棋譜を共有", "棋譜を取得", "局面を編集", "キャンセル" }
                , new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int item) {
                        switch (item) {
                            case READ_RECORD_ACTION_INDEX:
                                Intent recordListIntent = new Intent(ShogiBoardActivity.this, RecordListActivity.class);
                                startActivityForResult(recordListIntent, RECORD_LIST_ACTIVITY_ID);
                                break;

                            case SAVE_RECORD_ACTION_INDEX:
                                if (currentMoveIndex == -1) {
                                    showAlert("初期配置では保存できません");
                                }
                                else {
                                    Intent intent = new Intent(ShogiBoardActivity.this, SaveRecordActivity.class);
                                    if (currentRecordTitle != null && currentRecordTitle.length() > 0) {
                                        intent.putExtra("recordTitle", currentRecordTitle);
                                    }
                                    else if (currentMatch != null) {
                                        // The title has the form "match(first 対 second)".
                                        intent.putExtra("recordTitle", currentMatch.getMatchTitle() + "("+ currentMatch.getFirstPlayer() + " 対 " + currentMatch.getSecondPlayer()+")");
                                    }
                                    startActivityForResult(intent, SAVE_RECORD_ACTIVITY_ID);
                                }
                                break;

                            case GET_RECORD_ACTION_INDEX:
                                showGetRecordActionAlert();
                                break;

                            case SHARE_RECORD_ACTION_INDEX:
                                shareRecord();
                                break;

                            case EDIT_BOARD_ACTION_INDEX:
                                editBoard();
                                break;

                            case CANCEL_RECORD_ACTION_INDEX:
                                break;
                        }
                    }
                }
        );
        ad.setCancelable(true);
        ad.create().show();
    }

    /**
     * Edit board (players can modify pieces' positions instead of move list)
     */
    private void editBoard() {
        // Turns the replayed position into a playable one. Square taps are enabled and moveList is
        // cut to the moves played, so the next saveMove appends at the right index. With 20 moves
        // at index 7, eight are kept. The cut list is a subList view of the old list.
        mode = PLAY_MODE;
        rewindButton.setClickable(false);
        forwardButton.setClickable(false);
        enableSquareButton();
        moveList = moveList.subList(0, currentMoveIndex + 1);
    }

    /**
     * Open SearchRecordActivity.
     */
    private void showSearchRecordActivity() {
        Intent intent = new Intent(this, SearchRecordActivity.class);
        startActivityForResult(intent, SEARCH_RECORD_ACTIVITY_ID);
    }

    /**
     * Build PositionRequestUrl (String url) using move list.
     */
    private String buildPositionRequestUrl() {
        // The position is sent as a count (kensaku = moves played) plus one parameter te1…teN per
        // move, each URL-encoded in EUC_JP. At index 2 that gives kensaku=3 and te1 to te3. If the
        // encoding is unsupported, the text is appended unencoded.
        StringBuilder requestUrl = new StringBuilder("http://kifdatabase.no-ip.org/shogi/index.php?cmd=kif&cmds=query7&mode=2");
        //string for API
        List<Move> movesUntilNow = new ArrayList<>(moveList).subList(0, currentMoveIndex + 1);

        requestUrl.append("&kensaku=").append(currentMoveIndex + 1);

        int movesCount = 0;
        for (Move move: movesUntilNow) {
            String movesStr = move.getMoveTextForShogiDB(Boolean.FALSE);
            //EUC_JP encoding
            try {
                movesStr = URLEncoder.encode(movesStr, "EUC_JP");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            requestUrl.append("&te").append(++movesCount).append("=").append(movesStr);
        }
        return requestUrl.toString();
    }

    /**
     * Start ShareRecord Action.
     */
    private void shareRecord() {
        // Shares the whole moveList as text/plain through ACTION_SEND. The subject is the
        // read-mode record title, else the match title with players, else no subject.
        Intent shareRecordIntent = new Intent();

        Record record = new Record();
        if (currentMatch != null) {
            record.setFirstPlayer(currentMatch.getFirstPlayer());
            record.setSecondPlayer(currentMatch.getSecondPlayer());
        }
        record.setMoveList(moveList);
        String recordText = record.getRecordText();

        shareRecordIntent.setAction(Intent.ACTION_SEND);
        shareRecordIntent.setType("text/plain");

        if (mode == READ_MODE && currentRecordTitle != null && currentRecordTitle.length() > 0) {
            shareRecordIntent.putExtra(Intent.EXTRA_SUBJECT, currentRecordTitle);
        }
        else if (currentMatch != null && currentMatch.getMatchTitle() != null) {
            shareRecordIntent.putExtra(Intent.EXTRA_SUBJECT, currentMatch.getMatchTitle()+"("+ currentMatch.getFirstPlayer() + " 対 " + currentMatch.getSecondPlayer()+")");
        }
        shareRecordIntent.putExtra(Intent.EXTRA_TEXT, recordText);

        startActivity(shareRecordIntent);
    }

    /**
     * Open setting page.
     */
    private void openSetting() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivityForResult(intent, SETTING_ACTIVITY_ID);
    }

    /**
     * Open LoadRecordActivity.
     */
    private void getRecord() {
        Intent intent = new Intent(this, LoadRecordActivity.class);
        startActivityForResult(intent, GET_RECORD_ACTIVITY_ID);
    }

    private void addAdView() {
    }

    /**
     * Reset the background color of the previous square and highlight the latest target square
     */
    private void changePreviousSquareColor() {
        // Clears the previous destination's tint and tints targetSquare as the latest destination.
        // targetSquare must be non-null, which every caller ensures by setting it before calling.
        if (previousSquare != null) {
            previousSquare.setBackgroundColor(Color.TRANSPARENT);
        }
        previousSquare = targetSquare;
        previousSquare.setBackgroundColor(Color.argb(90, 150, 111, 51));
    }
}
