/*
 * Builds term labels of the form YY-YY-N from the device clock: the current term, and a
 * newest-first list of recent terms. Both methods split the year at July. January to June count as
 * the second term of the academic year that began the year before. July onward counts as the first
 * term of the academic year that begins now.
 */
package com.obrenix.edu.jiaowu.image;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class SemesterUtils {
    // Terms are written as "YY-YY-N"; before July the current term is the second one of the previous academic year.
    public static List<String> getSemesterList() {
        List<String> semesters = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        StringBuilder last;
        String lastEnd;
        // MONTH counts from 0, hence the +1.
        if(calendar.get(Calendar.MONTH) + 1 < 7) {
            // For year Y before July the list runs (Y-1)-Y-2, (Y-1)-Y-1, (Y-2)-(Y-1)-2 and on down
            // to (Y-4)-(Y-3)-1, eight labels in all. substring(2) expects a four-digit year and
            // keeps its last two digits.
            int oneBack = year - 1;
            semesters.add(String.valueOf(oneBack).substring(2) + "-" + String.valueOf(year).substring(2) + "-2");
            semesters.add(String.valueOf(oneBack).substring(2) + "-" + String.valueOf(year).substring(2) + "-1");
            int twoBack = year - 2;
            semesters.add(String.valueOf(twoBack).substring(2) + "-" + String.valueOf(oneBack).substring(2) + "-2");
            semesters.add(String.valueOf(twoBack).substring(2) + "-" + String.valueOf(oneBack).substring(2) + "-1");
            int threeBack = year - 3;
            semesters.add(String.valueOf(threeBack).substring(2) + "-" + String.valueOf(twoBack).substring(2) + "-2");
            semesters.add(String.valueOf(threeBack).substring(2) + "-" + String.valueOf(twoBack).substring(2) + "-1");
            year -= 4;
            semesters.add(String.valueOf(year).substring(2) + "-" + String.valueOf(threeBack).substring(2) + "-2");
            last = new StringBuilder();
            last.append(String.valueOf(year).substring(2));
            last.append("-");
            lastEnd = String.valueOf(threeBack);
        } else {
            // From July the list starts at Y-(Y+1)-1 and ends at (Y-3)-(Y-2)-1, which is seven
            // labels, so the two branches return lists of different lengths.
            semesters.add(String.valueOf(year).substring(2) + "-" + String.valueOf(year + 1).substring(2) + "-1");
            int oneBack = year - 1;
            semesters.add(String.valueOf(oneBack).substring(2) + "-" + String.valueOf(year).substring(2) + "-2");
            semesters.add(String.valueOf(oneBack).substring(2) + "-" + String.valueOf(year).substring(2) + "-1");
            int twoBack = year - 2;
            semesters.add(String.valueOf(twoBack).substring(2) + "-" + String.valueOf(oneBack).substring(2) + "-2");
            semesters.add(String.valueOf(twoBack).substring(2) + "-" + String.valueOf(oneBack).substring(2) + "-1");
            year -= 3;
            semesters.add(String.valueOf(year).substring(2) + "-" + String.valueOf(twoBack).substring(2) + "-2");
            last = new StringBuilder();
            last.append(String.valueOf(year).substring(2));
            last.append("-");
            lastEnd = String.valueOf(twoBack);
        }

        // Adds the final label, using the start prefix and end year set in whichever branch ran.
        semesters.add(last.append(lastEnd.substring(2)).append("-1").toString());
        return semesters;
    }

    /**
     * Gives the label getSemesterList would put first at the same moment: (Y-1)-Y-2 before July,
     * Y-(Y+1)-1 from July on.
     */
    public static String getCurrentSemester() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        StringBuilder builder;
        String term;
        if(calendar.get(Calendar.MONTH) + 1 < 7) {
            builder = new StringBuilder();
            builder.append(String.valueOf(year - 1).substring(2));
            builder.append("-");
            builder.append(String.valueOf(year).substring(2));
            term = "-2";
        } else {
            builder = new StringBuilder();
            builder.append(String.valueOf(year).substring(2));
            builder.append("-");
            builder.append(String.valueOf(year + 1).substring(2));
            term = "-1";
        }
        return builder.append(term).toString();
    }
}
