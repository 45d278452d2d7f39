/*
 * A favourite entry stored in Realm, holding an id and a conversation name.
 */
package com.elberio.englishspeakingformm.models;

import io.realm.RealmObject;

public class Favourite extends RealmObject {
    /**
     * No setter is declared for id, so it changes only through the public field.
     */
    public long id;
    public String conversationName;

    public long getId() {
        return id;
    }

    public String getConversationName() {
        return conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }
}
