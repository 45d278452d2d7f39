/*
 * Holds, as public static strings, the preference keys, model field names and server path
 * fragments the app shares, and builds the app title from string resources. None of the strings is
 * final, so any code can reassign them at runtime.
 */
package com.elberio.englishspeakingformm.models;

import android.content.Context;

import com.elberio.englishspeakingformm.R;

public class AppConstants {

    /**
     * Several keys have the same text as field names below: levelKey and FIELD_LEVEL are both
     * "level", lOrderKey and SORT_LESSON are both "lOrder", dOrderKey and SORT_SAVED are both
     * "dOrder", and favouriteKey and FIELD_FAVOURITE are both "favourite".
     */
    public static String lastDateKey = "ldate";
    public static String levelKey = "level";
    public static String lessonKey = "lesson";
    public static String conversationKey = "conversation";

    public static String idKey = "id";
    public static String nameKey = "name";
    public static String mmKey = "mm";
    public static String englishKey = "eng";
    public static String speakerKey = "speaker";

    public static String lOrderKey = "lOrder";
    public static String dOrderKey = "dOrder";

    /**
     * Names of the model fields that the lists query and sort by.
     */
    public static String FIELD_ID = "id";
    /**
     * Each string must exactly match a field in the model classes, because Realm queries take
     * field names as strings. levelOrder is a field of Level; level, lOrder, dOrder, favourite and
     * recent are fields of Topic; topic and order are fields of Conversation. Renaming any of
     * these fields means changing its string here.
     */
    public static String FIELD_LEVEL = "level";
    public static String FIELD_TOPIC = "topic";
    public static String FIELD_RECENT = "recent";
    public static String FIELD_FAVOURITE = "favourite";
    public static String SORT_LEVEL = "levelOrder";
    public static String SORT_LESSON = "lOrder";
    public static String SORT_SAVED = "dOrder";
    public static String SORT_CONVERSATION = "order";

    public static String historyKey = "history";
    public static String favouriteKey = "favourite";

    /**
     * newLessonsPath and apiPath end with a slash and the two online paths do not, so joining
     * apiPath with onlineLessonsPath gives "api/getOnlineLessons" without an extra separator.
     */
    public static String newLessonsPath = "getNewLessons/";

    public static String apiPath = "api/";
    public static String onlineLessonsPath = "getOnlineLessons";
    public static String onlineLessonDetailPath = "getOnlineLessonDetail";

    public static String buildAppTitle(Context context) {
        // Joins four string resources with hyphens: if h1 to h4 were "A", "B", "C" and "D", the
        // result would be "A-B-C-D".
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.h1))
                .append("-")
                .append(context.getString(R.string.h2))
                .append("-")
                .append(context.getString(R.string.h3))
                .append("-")
                .append(context.getString(R.string.h4));
        return sb.toString();
    }
}
