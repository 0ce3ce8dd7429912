package com.evtazo.freeshogiboard.util;

import com.evtazo.freeshogiboard.model.match.Match;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders matches newest first by their "yyyy-MM-dd" date; matches with a null date come first,
 * then those with an unparsable date.
 */
public class MatchComparator implements Comparator<Match> {

    @Override
    public int compare(Match match1, Match match2) {
        String date1 = match1.getDate();
        String date2 = match2.getDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date dateObj1 = null;
        Date dateObj2 = null;

        if(date1 == null || date2 == null) {
            return date1 == date2 ? 0 : date1 == null ? -1 : 1;
        }

        // An unparsable date gives null here rather than an exception.
        dateObj1 = sdf.parse(date1, new ParsePosition(0));
        dateObj2 = sdf.parse(date2, new ParsePosition(0));

        if(dateObj1 == null || dateObj2 == null) {
            return dateObj1 == dateObj2 ? 0 : dateObj1 == null ? -1 : 1;
        }

        // Equal dates return 0, so two matches on the same day compare as equal.
        if(dateObj2.before(dateObj1)) {
            return -1;
        } else {
            return dateObj1.equals(dateObj2) ? 0 : 1;
        }
    }

}
