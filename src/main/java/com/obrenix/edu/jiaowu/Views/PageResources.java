/*
 * Supplies fixed lists of drawable ids and Chinese labels: guide images, title images, and
 * parallel icon and label lists for the student and teacher home grids. Each call builds a new
 * list, so a caller may change what it gets without affecting later calls. Icon and label lists
 * are matched by index. Adding, removing or reordering an entry in one list therefore needs the
 * same change in its partner, or a grid cell will show the wrong icon for its label.
 */
package com.obrenix.edu.jiaowu.Views;

import com.obrenix.edu.jiaowu.R;

import java.util.ArrayList;
import java.util.List;

public final class PageResources {

    /**
     * Six ids, returned in the order they are added.
     */
    public static List<Integer> getGuideImages() {
        List<Integer> guides = new ArrayList<>();
        guides.add(R.drawable.guide1);
        guides.add(R.drawable.guide2);
        guides.add(R.drawable.guide3);
        guides.add(R.drawable.guide4);
        guides.add(R.drawable.guide5);
        guides.add(R.drawable.guide19);
        return guides;
    }

    /**
     * Six title image ids, in the order they are added.
     */
    public static List<Integer> getTitleImages() {
        List<Integer> images = new ArrayList<>();
        images.add(R.drawable.ic_title1);
        images.add(R.drawable.ic_title2);
        images.add(R.drawable.ic_title3);
        images.add(R.drawable.ic_title4);
        images.add(R.drawable.ic_title5);
        images.add(R.drawable.ic_title6);
        return images;
    }

    /**
     * The student home grid's icons, paired by position with getStudentLabels.
     */
    public static List<Integer> getStudentIcons() {
        // For example, index 0 main_ji goes with 所有成绩 and index 8 main_help with 帮助.
        List<Integer> images = new ArrayList<>();
        images.add(R.drawable.main_ji);
        images.add(R.drawable.main_ke);
        images.add(R.drawable.main_kao);
        images.add(R.drawable.main_wen);
        images.add(R.drawable.main_tong);
        images.add(R.drawable.main_gai);
        images.add(R.drawable.main_feng);
        images.add(R.drawable.main_music);
        images.add(R.drawable.main_help);
        return images;
    }

    /**
     * The teacher home grid's labels, paired by position with getTeacherIcons.
     */
    public static List<String> getTeacherLabels() {
        // Unlike the student labels, these have no grades or exam schedule entries, but they add
        // 监考 at index 1 and 公告 at index 4.
        List<String> titles = new ArrayList<>();
        titles.add("教师课表");
        titles.add("监考");
        titles.add("星河要闻");
        titles.add("教务通知");
        titles.add("公告");
        titles.add("星河风光");
        titles.add("校歌");
        titles.add("帮助");
        return titles;
    }

    /**
     * Eight images, matching the eight teacher labels by position.
     */
    public static List<Integer> getTeacherIcons() {
        // main_ke, main_wen, main_tong, main_feng, main_music and main_help are shared with the
        // student icons; main_jian and main_gao appear only here.
        List<Integer> images = new ArrayList<>();
        images.add(R.drawable.main_ke);
        images.add(R.drawable.main_jian);
        images.add(R.drawable.main_wen);
        images.add(R.drawable.main_tong);
        images.add(R.drawable.main_gao);
        images.add(R.drawable.main_feng);
        images.add(R.drawable.main_music);
        images.add(R.drawable.main_help);
        return images;
    }

    /**
     * Nine titles, which pairs by index with the nine images in getStudentIcons.
     */
    public static List<String> getStudentLabels() {
        // For example, index 3 星河要闻 pairs with main_wen and index 7 校歌 with main_music.
        List<String> titles = new ArrayList<>();
        titles.add("所有成绩");
        titles.add("学期课表");
        titles.add("考试日程");
        titles.add("星河要闻");
        titles.add("教务通知");
        titles.add("星河概况");
        titles.add("星河风光");
        titles.add("校歌");
        titles.add("帮助");
        return titles;
    }

    private static String tag = "PictureResource";

}
