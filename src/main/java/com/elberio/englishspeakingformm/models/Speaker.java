/*
 * A record stored in Realm with a name, a photo URL and a description, plus a field that holds
 * lesson HTML for offline reading. The constructor sets only id, to 0, and leaves every string
 * null.
 */
package com.elberio.englishspeakingformm.models;

import io.realm.RealmObject;

public class Speaker extends RealmObject {

    public long id;

    public String name;
    /**
     * Kept as a plain string; nothing here checks its form or loads it.
     */
    public String photoUrl;
    public String description;
    /**
     * The HTML of a lesson saved for offline reading.
     */
    public String fullLesson;

    public Speaker() {
        setId(0);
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

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFullLesson() {
        return fullLesson;
    }

    public void setFullLesson(String fullLesson) {
        this.fullLesson = fullLesson;
    }
}
