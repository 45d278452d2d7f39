/*
 * A record stored in Realm that holds two groups of fields. One is a dialogue line: English and
 * Burmese text, speaker, level and lesson names, and a sort position. The other is a grammar test
 * question with one correct and three wrong answers. Both groups share id, and nothing here ties
 * them together, so a record may fill in either group or both.
 */
package com.elberio.englishspeakingformm.models;

import io.realm.RealmObject;

public class Dialogue extends RealmObject {

    public long id;
    public String englishText;
    public String burmeseText;
    /**
     * Position used to order lines; it is a long, while Lesson's ordering fields are ints.
     */
    public long sortOrder;
    /**
     * Speaker, level and lesson are stored as plain name strings, not as Realm links to Speaker,
     * Level or Lesson objects, so changing a name on one of those objects leaves these copies as
     * they were.
     */
    public String speakerName;
    public String levelName;
    public String lessonName;
    /**
     * A grammar test question: idTopic is the id of its test, and the correct answer is kept
     * apart from the three wrong ones.
     */
    public long idTopic;
    /**
     * Question and answers start null and the getters return them unchanged, so readers must
     * handle null.
     */
    public String question;
    public String correctAnswer;
    public String wrongAnswer1;
    public String wrongAnswer2;
    public String wrongAnswer3;

    /**
     * Sets only id and sortOrder, both to 0, which Java would do anyway; every string field starts
     * null.
     */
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

    public long getIdTopic() {
        return idTopic;
    }

    public void setIdTopic(long idTopic) {
        this.idTopic = idTopic;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getWrongAnswer1() {
        return wrongAnswer1;
    }

    public void setWrongAnswer1(String wrongAnswer1) {
        this.wrongAnswer1 = wrongAnswer1;
    }

    public String getWrongAnswer2() {
        return wrongAnswer2;
    }

    public void setWrongAnswer2(String wrongAnswer2) {
        this.wrongAnswer2 = wrongAnswer2;
    }

    public String getWrongAnswer3() {
        return wrongAnswer3;
    }

    public void setWrongAnswer3(String wrongAnswer3) {
        this.wrongAnswer3 = wrongAnswer3;
    }
}
