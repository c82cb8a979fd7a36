/*
 * Static posting methods for result events, with an optional message or list; each body is empty,
 * so every call returns without using its arguments.
 */
package com.yu.wrcloud.data;

import java.util.List;

public final class ResultEventPoster<T> {

    public static void postEvent(Result.ResultEvent resultEvent) {
    }

    public static void postEventWithMessage(Result.ResultEvent resultEvent, String error) {
    }

    public static void postEventWithList(Result.ResultEvent resultEvent, List fileInfos) {
    }

}
