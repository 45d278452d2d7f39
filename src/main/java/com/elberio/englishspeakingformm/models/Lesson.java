/*
 * A lesson record stored in Realm, with a name, a description, two ordering ints and a favourite
 * flag, plus fields for a saved grammar test result. The constructor sets the ordering and flag
 * fields to 0; the result fields keep Java's defaults of 0 and null.
 */
package com.elberio.englishspeakingformm.models;

import io.realm.RealmObject;

public class Lesson extends RealmObject {

    public long id;
    public String name;
    public String description;
    /**
     * Named lessonOrder and dialogueOrder, not lOrder and dOrder, so AppConstants.SORT_LESSON and
     * SORT_SAVED do not match these fields; those names match fields of Topic.
     */
    public int lessonOrder;
    public int dialogueOrder;
    /**
     * An int flag that the constructor starts at 0.
     */
    public int favouriteFlag;
    /**
     * A saved grammar test result: the counts of right and wrong answers, the percent right and
     * the date it was taken.
     */
    public int rightCount;
    public int wrongCount;
    /**
     * Stored exactly as set; nothing here computes it from rightCount and wrongCount, so whoever
     * writes a result must keep the three values consistent.
     */
    public int percent;
    /**
     * A String whose format is set by whoever writes it.
     */
    public String date;

    public Lesson() {
        setId(0);
        setLessonOrder(0);
        setDialogueOrder(0);
        setFavouriteFlag(0);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLessonOrder() {
        return lessonOrder;
    }

    public void setLessonOrder(int lessonOrder) {
        this.lessonOrder = lessonOrder;
    }

    public int getDialogueOrder() {
        return dialogueOrder;
    }

    public void setDialogueOrder(int dialogueOrder) {
        this.dialogueOrder = dialogueOrder;
    }

    public int getFavouriteFlag() {
        return favouriteFlag;
    }

    public void setFavouriteFlag(int favouriteFlag) {
        this.favouriteFlag = favouriteFlag;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
