package net;

import android.content.Intent;

import app.cloud.task.ActionDispatcher;
import app.cloud.task.TaskDispatcher;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Turns the files an activity result picked into the FileInfo that each upload needs. */
public final class Uploader {
    private Uploader() {
    }

    public static Observable<Object> upload(Intent data) {
        return Observable.create(new TaskDispatcher(data, 0))
                .map(ActionDispatcher.TO_FILE_INFO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
