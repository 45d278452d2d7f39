/*
 * A line of conversation stored in Realm, linked to its Topic and holding English and Burmese
 * text, an audio path and a sort position.
 */
package com.elberio.englishspeakingformm.models;

import io.realm.RealmObject;

public class Conversation extends RealmObject {

    public long id;

    /**
     * A Realm link to a Topic; the constructor leaves it null.
     */
    public Topic topic;
    public String englishText;
    public String burmeseText;
    public String audioPath;
    /**
     * Sort position; AppConstants.SORT_CONVERSATION refers to this field by the name "order".
     */
    public long order;

    /**
     * Realm needs a public no-argument constructor; this one only restates Java's defaults of 0
     * and null.
     */
    public Conversation() {
        setId(0);
        setTopic(null);
        setOrder(0);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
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

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }
}
