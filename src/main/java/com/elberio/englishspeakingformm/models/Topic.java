/*
 * A topic stored in Realm that links to its Level and carries a name, a description, an update
 * time, two sort positions and two int flags. Conversation links to Topic, and several
 * AppConstants field and sort names refer to fields declared here.
 */
package com.elberio.englishspeakingformm.models;

import io.realm.RealmObject;

public class Topic extends RealmObject {

    public long id;

    /**
     * A Realm link; queries that use AppConstants.FIELD_LEVEL refer to this field by its name.
     */
    public Level level;
    public String name;
    public String description;
    public long updatedAt;
    /**
     * The names lOrder and dOrder are the exact strings in AppConstants.SORT_LESSON and
     * SORT_SAVED, and also in lOrderKey and dOrderKey, so renaming either field breaks those
     * sorts.
     */
    public int lOrder;
    public int dOrder;
    /**
     * Flags stored as ints, 1 when set; AppConstants.FIELD_FAVOURITE and FIELD_RECENT name them.
     */
    public int favourite;
    public int recent;

    /**
     * favourite and recent are not set here, so a new topic starts with both at Java's default of
     * 0.
     */
    public Topic() {
        setId(0);
        setLevel(null);
        setUpdatedAt(0);
        setLOrder(0);
        setDOrder(0);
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

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int getLOrder() {
        return lOrder;
    }

    public void setLOrder(int lOrder) {
        this.lOrder = lOrder;
    }

    public int getDOrder() {
        return dOrder;
    }

    public void setDOrder(int dOrder) {
        this.dOrder = dOrder;
    }

    public int getFavourite() {
        return favourite;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public int getRecent() {
        return recent;
    }

    public void setRecent(int recent) {
        this.recent = recent;
    }
}
