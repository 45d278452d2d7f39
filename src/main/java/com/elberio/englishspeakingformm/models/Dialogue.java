package com.elberio.englishspeakingformm.models;

import io.realm.RealmObject;

/**
 * Speaker, level and lesson are copied as plain names, not linked objects, so renaming the source
 * records leaves existing rows unchanged.
 */
public class Dialogue extends RealmObject {

    public long id;
    public String englishText;
    public String burmeseText;
    /**
     * Long sort key; the constructor starts it at 0, like id.
     */
    public long sortOrder;
    public String speakerName;
    public String levelName;
    public String lessonName;

    public Dialogue() {
        setId(0);
        setSortOrder(0);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEnglishText() {
        return englishText;
    }

    public void setEnglishText(String englishText) {
        this.englishText = englishText;
    }

    public String getBurmeseText() {
        return burmeseText;
    }

    public void setBurmeseText(String burmeseText) {
        this.burmeseText = burmeseText;
    }

    public long getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }
}
