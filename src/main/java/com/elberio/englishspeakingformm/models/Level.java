/*
 * A course level stored in Realm, with a name, a code, a creation time and a sort position.
 */
package com.elberio.englishspeakingformm.models;

import io.realm.RealmObject;

public class Level extends RealmObject {

    public long id;

    public String name;
    public String code;
    /**
     * A long whose unit is chosen by the writer; the constructor starts it at 0.
     */
    public long createdAt;
    /**
     * AppConstants.SORT_LEVEL refers to this field by the name "levelOrder", so renaming the field
     * breaks that sort key.
     */
    public long levelOrder;

    /**
     * Realm needs a public no-argument constructor; this one restates the zero defaults for the
     * numeric fields.
     */
    public Level() {
        setId(0);
        setCreatedAt(0);
        setLevelOrder(0);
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getLevelOrder() {
        return levelOrder;
    }

    public void setLevelOrder(long levelOrder) {
        this.levelOrder = levelOrder;
    }
}
