/*
 * Shows each Match as one row of a list, colouring the row text grey when the match has been
 * marked as viewed and black when it has not. getView inflates a row or reuses a recycled one,
 * asks isCheckedRecord whether the match is in the "checkedRecords" shared preferences, sets the
 * colour, and then hands the same view to ArrayAdapter to fill in the text.
 */
package com.evtazo.freeshogiboard.model.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evtazo.freeshogiboard.R;
import com.evtazo.freeshogiboard.model.match.Match;

import java.util.List;

public class MatchListAdapter extends ArrayAdapter<Match> {

    /**
     * Used by getView to inflate match_list_item when no recycled row is passed in.
     */
    private LayoutInflater matchLayoutInflater;

    public MatchListAdapter(Context context, int resource) {
        super(context, resource);

        // Sets the inflater that getView needs to build new rows.
        matchLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public MatchListAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public MatchListAdapter(Context context, int resource, Match[] objects) {
        super(context, resource, objects);
    }

    public MatchListAdapter(Context context, int resource, int textViewResourceId, Match[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public MatchListAdapter(Context context, int resource, List<Match> objects) {
        super(context, resource, objects);

        // Sets the inflater that getView needs to build new rows.
        matchLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public MatchListAdapter(Context context, int resource, int textViewResourceId, List<Match> objects) {
        super(context, resource, textViewResourceId, objects);
    }


    @Override
    public View getView(int position, View contentView, ViewGroup parent){
        Match match = getItem(position);

        // A recycled row is reused as it is and only a null view is inflated, so the colour below
        // must be set on every call to replace the colour left by the match the row showed before.
        if (contentView == null) {
            contentView = matchLayoutInflater.inflate(R.layout.match_list_item, null);
        }
        TextView matchListTextView = (TextView)contentView.findViewById(R.id.matchListItem);
        //set whether or not the match has already been viewed yet
        if (isCheckedRecord(match)){
            matchListTextView.setTextColor(0xff777777);
        }
        else{
            matchListTextView.setTextColor(0xff000000);
        }
        // Because a view is passed in, ArrayAdapter reuses it instead of inflating its own, so the
        // colour set above stays while the superclass fills in the text.
        return super.getView(position, contentView, parent);
    }

    /**
     * A match counts as viewed only when its key maps to the string "1"; a missing key gives null
     * and so false. The key joins date, match title and player title, then strips ASCII and
     * full-width spaces, so "a b" + "c" + "d" becomes "abcd".
     */
    private Boolean isCheckedRecord(Match match){
        Boolean isChecked = false;
        SharedPreferences preferences = getContext().getSharedPreferences("checkedRecords", Context.MODE_PRIVATE);
        String checkedStatus = preferences.getString((match.getDate()+match.getMatchTitle()+match.getPlayerTitle()).replace(" ", "").replace("　", ""), null);
        if (checkedStatus != null && checkedStatus.equals("1")) {
            isChecked = true;
        }
        return isChecked;
    }

}
