/*
 * Stand-in for Firebase's app object (not served in a version that fits this app): its name and
 * data-collection default.
 */
package com.google.firebase;

public class FirebaseApp {

    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private final String name;
    private final boolean dataCollectionDefaultEnabled;

    public FirebaseApp(String name, boolean dataCollectionDefaultEnabled) {
        this.name = name;
        this.dataCollectionDefaultEnabled = dataCollectionDefaultEnabled;
    }

    /**
     * Fixed at construction here, while Firebase's FirebaseApp can change it at runtime through
     * setDataCollectionDefaultEnabled.
     */
    public boolean isDataCollectionDefaultEnabled() {
        return dataCollectionDefaultEnabled;
    }

    public boolean isDefaultApp() {
        return DEFAULT_APP_NAME.equals(name);
    }
}
