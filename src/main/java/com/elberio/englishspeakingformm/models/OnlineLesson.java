/*
 * Plain data holder; OnlineLessonActivity fills each field from one JSON object.
 */
package com.elberio.englishspeakingformm.models;

/**
 * One row of the online lessons list, read from the lessons server.
 */
public class OnlineLesson {

    public long id;
    public String index;
    public String title;
}
