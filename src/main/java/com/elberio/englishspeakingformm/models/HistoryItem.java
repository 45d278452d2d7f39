/*
 * A history entry stored in Realm, recording a lesson name and a date.
 */
package com.elberio.englishspeakingformm.models;

import io.realm.RealmObject;

public class HistoryItem extends RealmObject {

    public long id;
    public String lessonName;
    /**
     * The date is stored as a String in whatever format the writer chose, so sorting on it orders
     * text, not time.
     */
    public String date;

    public HistoryItem() {
        setId(0);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
