/*
 * A bound Android service that downloads and uploads cloud files with RxJava and reports their
 * state to UI listeners. Each running transfer's Disposable sits in the disposables map, keyed by
 * the file id, or by the folder id when the file id is -1. Downloads begin in toggleTransmission
 * or startDownload, which build an Observable chain and hand it to subscribeDownload; that method
 * records the Disposable on subscribe and drops it through cancelTask when the chain ends.
 * downloadThread streams one HTTP response into a RandomAccessFile at a thread's offset and saves
 * progress through fileDao and threadDao. Every state change becomes a numbered event, which
 * EventHandler hands to listeners from the shared handlers map on the main looper.
 */
package com.yu.wrcloud.service;

import app.tabs.fragment.ApiClient;
import app.tabs.fragment.BaseSubscriber;
import app.glide.LogSubscriber;
import app.data.dao.ThreadDao;
import app.data.dao.FileDao;
import factory.FileSupplier;
import factory.Notify;
import app.files.FileUtils;
import listener.FileActionListener;
import app.cloud.task.ActionDispatcher;
import app.cloud.task.CloudTaskMapper;
import app.cloud.task.TaskDispatcher;
import app.transfer.DirectoryScanTask;
import app.transfer.DownloadThreadObserver;
import app.transfer.FileActionTask;
import app.transfer.FileRecordRemover;
import app.transfer.LanzouClient;
import app.transfer.RemoteFileTask;
import app.transfer.TransferObserver;
import app.transfer.TransferTask;
import app.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.text.MatchResult;
import kotlin.text.Regex;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouUploadResponse;
import com.yu.wrcloud.data.LanzouUrlResponse;
import com.yu.wrcloud.database.AppDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransmissionService extends Service {

    public static final String TAG = TransmissionService.class.getSimpleName();

    /**
     * Base directory for downloads. openFile and restartTransmission join it to the file name by
     * plain string concatenation, while downloadThread uses new File(dir, name).
     */
    public static final String downloadDir = LogSubscriber.decodeText("");
    public final FileDao fileDao = AppDatabase.getInstance().getFileDao();
    public final ThreadDao threadDao = AppDatabase.getInstance().getThreadDao();
    /**
     * Holds the running transfers, keyed by resolveId. An entry here is how toggleTransmission,
     * startDownload and isDownloading tell that a transfer is running. It is a ConcurrentHashMap
     * because subscriptions are added and removed from Rx callbacks.
     */
    public final Map<Long , Disposable> disposables = new ConcurrentHashMap<>();
    /**
     * Listeners keyed by item id, plus the fixed keys -2, -3 and -4 that handleMessage looks up.
     * The same map instance is passed to eventHandler, so registrations made here are seen when
     * events are handled.
     */
    public final Map<Long , FileActionListener> handlers = new HashMap<>();
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread, whichever thread
     * posts the event.
     */
    public final EventHandler eventHandler = new EventHandler(Looper.getMainLooper() , handlers);

    /**
     * A file id of -1 marks a folder entry. For example, fileId -1 with folderId 42 gives 42, and
     * fileId 7 gives 7.
     */
    public long resolveId(LanzouFile file){
        return file.getFileId() == -1 ? file.getFolderId():file.getFileId();
    }

    /**
     * Returns true when a transfer is started and false when a running one is stopped. With no
     * stored fid it uses the local pipeline in startDownload. Otherwise it builds a URL from the
     * fid: files go through LanzouClient.downloadFile, and folder entries go through fetchParams
     * on the io scheduler with results delivered on the main thread.
     */
    public boolean toggleTransmission(LanzouFile file){
        long id = resolveId(file);
        Disposable subscription = disposables.get(id);

        if(subscription == null) {
            String fid = file.getFid();

            if (TextUtils.isEmpty(fid)) {
                startDownload(file);
            } else {
                String url = LogSubscriber.decodeText("") + fid;
                String arg = file.getArg();
                // An empty arg becomes null, so the client sees either null or a non-empty value.
                if(arg!=null && arg.isEmpty()) arg = null;

                if(file.getFileId() != -1){
                    LanzouClient.downloadFile(this , url , arg , file)
                            .subscribe(new DownloadThreadObserver(this , file));
                }else
                    LanzouClient.fetchParams(url , arg)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new TransferObserver(this, file));
            }

            return true;
        }else{
            // The flag is cleared before dispose so that a downloadThread loop still reading sees
            // it and leaves after its current chunk.
            file.setTransmission(false);
            subscription.dispose();
            disposables.remove(id);
        }
        return false;
    }

    /**
     * Blocking download of one thread record; it must run off the main thread because
     * call.execute() is synchronous. It throws when the thread has no URL.
     */
    public final void downloadThread(LanzouFile file, com.yu.wrcloud.data.download.Thread task) throws Exception {
        if(task.getUrl() == null||task.getUrl().isEmpty()) throw new NullPointerException(LogSubscriber.decodeText(""));

        Request.Builder builder = new Request.Builder();
        builder.url(task.getUrl());

        // Once the thread's length is known, it adds a header whose value contains
        // task.getCurrent(), so a resumed request names the saved position.
        if(task.getLength() > 0){
            synchronized (TransmissionService.class) {
                String headerName = LogSubscriber.decodeText("");
                String headerValue = LogSubscriber.decodeText("") + task.getCurrent() + LogSubscriber.decodeText("");
                builder.addHeader(headerName, headerValue);
            }
        }

        String extraHeaderName = LogSubscriber.decodeText("");
        String extraHeaderValue = LogSubscriber.decodeText("");
        builder.addHeader(extraHeaderName, extraHeaderValue);

        Call call = ApiClient.getClient().newCall(builder.build());
        Response response = call.execute();
        ResponseBody body = response.body();
        if(body == null) throw new IOException(LogSubscriber.decodeText(""));
        try {
            if(!response.isSuccessful()) throw new IOException("HTTP " + response.code());

            // On the first request the length is unknown (<= 0) and is taken from the response. If
            // a resumed request returns the whole known length, the server sent everything, so
            // progress is reset. Example: length 1000, current 400, contentLength 1000 gives
            // current 0; contentLength 600 keeps 400.
            if(task.getLength() <= 0) task.setLength(body.contentLength());
            else if(task.getLength() == body.contentLength()){
                task.setCurrent(0L);
                file.setCurrent(0L);
                file.setProgress(0);
            }

            final long INTERVAL = 1000;
            final EventHandler eventHandler = this.eventHandler;

            final InputStream input = body.byteStream();

            File dir = new File(downloadDir);
            // The directory is created on demand, and any failure to create it or the file is
            // raised as an exception before anything is written.
            if(!dir.exists() && !dir.mkdirs()) throw new FileNotFoundException(LogSubscriber.decodeText(""));
            File outFile = new File(dir , file.getName_all());
            // Rejects names that would resolve outside the download directory, such as ones
            // containing "..".
            if(!isInsideDir(dir , outFile)) throw new IOException("Invalid file name: " + file.getName_all());
            if(!outFile.exists() && !outFile.createNewFile()) throw new IOException(LogSubscriber.decodeText(""));

            final RandomAccessFile output = new RandomAccessFile(outFile, LogSubscriber.decodeText(""));
            try {
                // Sizes the output file before writing, so that writes at any thread's offset land
                // inside it.
                resolveLength(output , file , task);

                final byte[] buffer = new byte[12 * 1024];
                int len = input.read(buffer);
                long pre = System.currentTimeMillis();

                long current;
                // The write position is the thread's start index plus the bytes it has already
                // written. For example, index 2048 and current 400 seek to 2448.
                synchronized(TransmissionService.class){
                    current = task.getCurrent();
                    output.seek(task.getIndex() + current);
                }
                while (len != -1){
                    // The chunk is written before the stop flag is checked, so a chunk read after
                    // a stop reaches disk but is not counted in current.
                    output.write(buffer ,0 ,len);

                    // Several threads of one file add to the shared file.current, so updates are
                    // locked on the class. task.current holds only this thread's bytes.
                    synchronized (TransmissionService.class){
                        if (!file.isTransmission()) break;
                        current += len;
                        file.setCurrent(file.getCurrent() + len);
                        task.setCurrent(current);
                    }

                    long now = System.currentTimeMillis();
                    long duration = now - pre;
                    // Progress is saved and event 5 posted at most once per 1000 ms. The value is
                    // a whole percentage: 512 of 2048 bytes gives 25.
                    if(duration >= INTERVAL){
                        int progress = (int) ((file.getCurrent() * 100)/ file.getLength());
                        file.setProgress(progress);
                        file.setState(LogSubscriber.decodeText("") + progress + LogSubscriber.decodeText(""));
                        fileDao.insert(file);
                        threadDao.update(task);

                        eventHandler.sendEvent(5 , file , null);
                        pre = now;
                    }
                    len = input.read(buffer);
                }
                synchronized(TransmissionService.class) {
                    // Progress becomes 100 only when the summed bytes equal the length exactly.
                    if (file.getCurrent() == file.getLength()) {
                        file.setProgress(100);
                    }

                    // A stopped transfer gets its paused state and one last progress event. The
                    // file and thread are saved in both cases.
                    if (!file.isTransmission()) {
                        file.setState(LogSubscriber.decodeText("") + file.getProgress() + LogSubscriber.decodeText(""));
                        eventHandler.sendEvent(5, file, null);
                    }
                    fileDao.insert(file);
                    threadDao.update(task);
                }
            } finally {
                // The output file is closed here, and the response is closed by the outer finally
                // even when the status check throws.
                output.close();
            }
            input.close();
        } finally {
            response.close();
        }
    }

    /**
     * Returns false for a null file (after a toast), when progress is below 100, and when the file
     * lies outside the download directory or is missing. Otherwise it launches an activity to view
     * the file.
     */
    public boolean openFile(LanzouFile file){
        if(file == null){
            ToastUtil.show(LogSubscriber.decodeText(""));
            return false;
        }

        if(file.getProgress() < 100) return false;

        if(file.getNameAll() == null) file.setNameAll(file.getName());

        String path = downloadDir + file.getName_all();
        File dest = new File(path);

        if(!isInsideDir(new File(downloadDir) , dest)) return false;
        if(!dest.exists()) return false;

        //安卓8.0以上权限管理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 安卓8.0，检查是否有允许安装外源应用的权限
            boolean installAllowed = getPackageManager().canRequestPackageInstalls();
            // When install permission is missing, a permission request is posted to the main
            // thread, but opening goes ahead anyway.
            if (!installAllowed) {
                new Handler(Looper.getMainLooper()).post(Notify.REQUEST_PERMISSION);
            }
        }

        Intent intent = new Intent(LogSubscriber.decodeText(""));
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String mimeType = mime.getMimeTypeFromExtension(file.getExtension());
        // Shares the file through a FileProvider content Uri. FLAG_ACTIVITY_NEW_TASK is needed
        // because a Service is not an Activity context.
        Uri uri = FileProvider.getUriForFile(this , LogSubscriber.decodeText("") , dest);
        intent.setDataAndType(uri,mimeType);
        intent.addCategory(LogSubscriber.decodeText(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予读的权限
        startActivity(intent);
        return true;
    }
    /**
     * Throws when the runtime permission is not granted. It finds the stored record by file id, or
     * by folder id for folder entries, and marks the passed object as transmitting. It returns
     * true only when the stored record is already at 100% or more.
     */
    public boolean prepareTransmission(LanzouFile initial) throws Throwable {

        //检查权限
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, LogSubscriber.decodeText("")) != PackageManager.PERMISSION_GRANTED)
            throw new Throwable(LogSubscriber.decodeText(""));
        LanzouFile file = initial.getFileId() != -1 ? fileDao.findById(initial.getFileId())
                : fileDao.getFileById(initial.getFolderId());
        initial.setTransmission(true);
        initial.setState(LogSubscriber.decodeText(""));
        if(file == null){
            // A new record gets its database uid from the insert, and event 0 (prepare) is posted.
            long id = fileDao.insertReturningId(initial);//此id为uid
            initial.setUid(id);
            eventHandler.sendEvent(0 , initial , null);
        }
        else{
            initial.setProgress(file.getProgress());
            // In this early return the uid is left unset, because there is nothing left to
            // download.
            if(file.getProgress() >= 100) return true;
            else{
                initial.setUid(file.getUid());
                initial.setState(LogSubscriber.decodeText(""));
                eventHandler.sendEvent(5 , initial , null);
            }
        }
        return false;
    }

    /** Marks the file as being transferred and records it (called from a subscription's start). */
    public boolean addTask(LanzouFile file) throws Throwable {
        return prepareTransmission(file);
    }

    /**
     * Ensures current.length is known and the output file is sized to match. A plain file takes
     * its length from the thread. A folder entry reads the size from group 2 of a match on its
     * description.
     */
    public final void resolveLength(RandomAccessFile output , LanzouFile current , com.yu.wrcloud.data.download.Thread thread) throws Exception {
        long memLength = current.getLength();
        if(memLength <= 0){
            //file
            if(current.getFolderId() == -1){
                memLength = thread.getLength();

                current.setLength(memLength);
                output.setLength(memLength);
            }
            else{//folder
                Regex pattern = new Regex("");
                MatchResult result = pattern.find(current.getDescribe(), 0);
                if (result == null || TextUtils.isEmpty(result.getGroupValues().get(2))) {
                    //get info first
                    LanzouUrlResponse urlResponse = (LanzouUrlResponse) LanzouClient.getUrlResponse(current.getFolderId()).blockingGet();
                    if (urlResponse.getStatus() != 1) throw new Exception(LogSubscriber.decodeText(""));
                    String describe = urlResponse.getInfo().getDescribe();
                    current.setDescribe(describe);
                    MatchResult fetched = pattern.find(describe, 0);
                    if (fetched == null || TextUtils.isEmpty(fetched.getGroupValues().get(2))) throw new Exception("No size in the folder description");
                    // This recursion takes the else branch next, because the check just above
                    // ensures the new description matches.
                    resolveLength(output, current, thread);
                } else {
                    memLength = Long.parseLong(result.getGroupValues().get(2));
                    current.setLength(memLength);
                    output.setLength(memLength);
                }
            }
        }else{
            long length = output.length();
            // The length is already known, so the file is only preallocated when it is still
            // empty.
            if(length<=0) output.setLength(current.getLength());
        }
    }

    /**
     * 开始下载
     * @param file 下载文件
     */
    public void startDownload(LanzouFile file){
        // A second request for an id that is already running only shows a toast.
        long id = resolveId(file);
        Disposable subscriptionHandle = disposables.get(id);
        if(subscriptionHandle != null) {
            ToastUtil.show(LogSubscriber.decodeText(""));
            return;
        }

        if(file.getNameAll() == null||file.getNameAll().isEmpty()) file.setNameAll(file.getName());

        // The cold pipeline is deferred, so FileSupplier runs at subscribe time on io. Duplicates
        // are removed by CloudTaskMapper.FILE_ID before RemoteFileTask runs in mode 2.
        Observable<com.yu.wrcloud.data.download.Thread> downloadFile = Observable.defer(new FileSupplier(this , file))
                .subscribeOn(Schedulers.io())
                .distinct(CloudTaskMapper.FILE_ID).flatMap(new RemoteFileTask(this , file , 2));
       subscribeDownload(downloadFile, file, id);
    }

    /**
     * Files and folder entries get different filters. Files use FileActionTask in mode 2 as a side
     * effect, and folders use it in mode 3 as a flatMap.
     */
    public void subscribeDownload(Observable<com.yu.wrcloud.data.download.Thread> action , LanzouFile target , long id){
        Observable<?> downloadThread;
        long fileId = target.getFileId();
        if(fileId !=-1){
            //file
           downloadThread = action.filter(ActionDispatcher.FILTER_UNFINISHED_THREADS)
                   .doOnNext(new FileActionTask(this , target , 2));
        }else{
            downloadThread = action.filter(ActionDispatcher.FILTER_UNFINISHED_THREADS_2)
                    .flatMap(new FileActionTask(this ,target ,3));
        }

        downloadThread.subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Storing the Disposable here is what makes isDownloading return true and lets
                // toggleTransmission and cancelTask stop the chain.
                disposables.put(id, d);
            }

            @Override
            public void onNext(Object t) {
                com.yu.wrcloud.data.download.Thread task = (com.yu.wrcloud.data.download.Thread) t;
                Log.d(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
            }

            @Override
            public void onError(Throwable e) {
                Log.e(LogSubscriber.decodeText(""), e.toString());
                target.setState(LogSubscriber.decodeText(""));
                target.setTransmission(false);
                fileDao.insert(target);
                eventHandler.sendEvent(6, target, e.getMessage());
                cancelTask(id);
            }

            @Override
            public void onComplete() {
                Log.d(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
                target.setTransmission(false);
                // An unfinished download with no known length is reported as a failure with events
                // 5 and 6. If the length is known, it is shown as paused at its percentage.
                if (target.getProgress() != 100) {
                    if (target.getLength() <= 0) {//download error
                        target.setState(LogSubscriber.decodeText(""));
                        eventHandler.sendEvent(5, target, null);
                        eventHandler.sendEvent(6, target, LogSubscriber.decodeText(""));
                    } else {//continue wait transmission
                        target.setState(LogSubscriber.decodeText("") + target.getProgress() + LogSubscriber.decodeText(""));
                        eventHandler.sendEvent(5, target, null);
                    }
                } else {
                    // For a finished file with this extension the file is opened at once. If
                    // opening fails, it goes to onError, which removes the subscription itself,
                    // and returns early.
                    if (LogSubscriber.decodeText("").equals(target.getExtension())) {//downloads success
                        boolean isOpen = openFile(target);
                        if (!isOpen) {
                            onError(new Throwable(LogSubscriber.decodeText("")));
                            return;
                        }
                    }
                    target.setState(LogSubscriber.decodeText(""));
                    eventHandler.sendEvent(2, target, null);
                }
                // Thread records are deleted for single files and reset for folder entries.
                if (target.getFileId() != -1) threadDao.deleteById(id);
                else threadDao.resetById(id);
                fileDao.insert(target);

                cancelTask(id);
            }
        });
    }

    /**
     * True exactly while a subscription is stored for the item's resolved id.
     */
    public boolean isDownloading(LanzouFile target){
        long id = resolveId(target);
        return disposables.get(id) != null;
    }

    /**
     * Returns the stored thread record for uid, or creates and inserts one. A new record takes its
     * start index from group 1 of a regex over the name, and Long.parseLong throws if that group
     * is not numeric. The URL is updated on the returned object in both cases but is not saved
     * here.
     */
    public com.yu.wrcloud.data.download.Thread obtainThread(String name, long uid, long folderId, String taskUrl){
        com.yu.wrcloud.data.download.Thread task = threadDao.getById(uid);
        if (task == null) {
            task = new com.yu.wrcloud.data.download.Thread();
            task.setUid(uid);
            if (folderId != -1) {
                task.setFolderId(folderId);
            }
            Pattern pattern = Pattern.compile(LogSubscriber.decodeText(""));
            Matcher matcher = pattern.matcher(name);
            if (matcher.find()) {
                String match = matcher.group(1);
                if (match != null) task.setIndex(Long.parseLong(match));
            }
            long id = threadDao.insert(task);
            task.setId(id);
        }
        task.setUrl(taskUrl);
        return task;
    }

    /**
     * Resets progress in memory, stops any running subscription, and runs FileActionTask mode 1 on
     * io, delivering its result to the main thread. It then deletes the local copy if it lies
     * inside the download directory, with a toast on success.
     */
    public void restartTransmission(LanzouFile file){
        file.setTransmission(false);
        file.setCurrent(0L);
        file.setLength(0L);
        file.setProgress(0);
        file.setState(LogSubscriber.decodeText(""));

        long id = resolveId(file);
        cancelTask(id);

        FileActionTask observable = new FileActionTask(this , file , 1);
        Completable.create(observable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TransmissionCompletionObserver(this , false ,file));
        String target = downloadDir + file.getName_all();
        File off = new File(target);
        if(isInsideDir(new File(downloadDir) , off) && off.delete()){
            ToastUtil.show(file.getNameAll() + LogSubscriber.decodeText(""));
        }
    }
    /**
     * Canonical paths resolve ".." and symlinks. The added separator stops "/a/dl" from matching
     * "/a/dl2/x". Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir , File target){
        try {
            String base = dir.getCanonicalPath();
            if(!base.endsWith(File.separator)) base = base + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Safe to call more than once: an unknown id does nothing, and an already disposed entry is
     * only removed.
     */
    public final void cancelTask(long id){
        Disposable disposable = disposables.get(id);
        if(disposable != null){
            if(!disposable.isDisposed()) disposable.dispose();
            disposables.remove(id);
        }
    }



    /**
     * Image files, and one other extension, run on the computation scheduler; everything else runs
     * on io. The path is filtered, turned into upload data, checked against the target directory,
     * saved and uploaded. Any error removes the upload record through FileRecordRemover.
     */
    public void uploadFile(String filePath, Long parentId , String extension) {
        LanzouFile upload = new LanzouFile();//上传信息对象
        upload.setParentId(parentId);
        upload.setTime(LogSubscriber.decodeText(""));
        upload.setTransmission(true);

        boolean useDefaultScheduler = extension != null && (FileUtils.isImageFile(extension) || extension.equals(LogSubscriber.decodeText("")));

        Scheduler scheduler = useDefaultScheduler ? Schedulers.computation() : Schedulers.io();

        Observable<LanzouUploadResponse.LanzouUploadInfo> observable = Observable.just(filePath)//创建被观察者，发布、传递数据
                .subscribeOn(scheduler)
                .onErrorComplete()
                .filter(new TaskDispatcher(this , 13))
                .map(new TransferTask(this , extension , upload , 2))
                .filter(new DirectoryScanTask(this , parentId ,upload))
                .map(new TransferTask(this , parentId , upload , 3))
                .flatMap(CloudTaskMapper.SAVE_ITEM)
                .flatMap(ActionDispatcher.MAP_UPLOAD)
                .doOnError(new FileRecordRemover(upload , 1));
        observable.subscribe(new BaseSubscriber<LanzouUploadResponse.LanzouUploadInfo>() {
            @Override
            public void onError(Throwable e) {
                Log.e(LogSubscriber.decodeText(""), String.valueOf(e.getMessage()));
                // Upload failures are reported as event 7 with the error message.
                eventHandler.sendEvent(7 , upload , e.getMessage());
            }

            @Override
            public void onNext(LanzouUploadResponse.LanzouUploadInfo info) {
                upload.setProgress(0);
                upload.setTransmission(false);
                // The server id becomes the record's file id. The size is copied only when no fid
                // is set, and event 3 (uploaded) is posted.
                upload.setFileId(info.getId());
                upload.setState(LogSubscriber.decodeText(""));
                if(upload.getFid() == null){
                    upload.setSize(info.getSize());
                }
                eventHandler.sendEvent(3 , upload , null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Used for in-process binding: clients call getService() to reach this instance directly.
     */
    public class LocalBinder extends Binder{
        public final TransmissionService service = TransmissionService.this;

        public TransmissionService getService() {
            return service;
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
        for(Long id : disposables.keySet()) {
            Disposable subscriptionHandle = disposables.get(id);
            if(subscriptionHandle != null && !subscriptionHandle.isDisposed()) subscriptionHandle.dispose();
        }
        disposables.clear();
        handlers.clear();
        eventHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Turns numbered events into listener callbacks. Uploads use codes 1, 3, 4 and 7; downloads
     * use 0, 2, 5 and 6; 8 is update, 9 remove and 10 folder saved.
     */
    public static class EventHandler extends Handler{
        public final Map<Long , FileActionListener> listeners;

        public EventHandler(Looper looper , Map<Long , FileActionListener> listeners) {
            super(looper);
            this.listeners = listeners;
        }
        /**
         * A non-null arg goes into the message Bundle. Without one, getData() on the receiving
         * side returns an empty Bundle, so getString gives null.
         */
        public void sendEvent(int how, LanzouFile target, String arg){
            Message message = new Message();
            message.what = how;
            message.obj = target;
            if(arg != null) {
                Bundle bundle = new Bundle();
                bundle.putString(LogSubscriber.decodeText(""), arg);
                message.setData(bundle);
            }
            sendMessage(message);
        }
        @SuppressWarnings("ConstantConditions")
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            LanzouFile current = (LanzouFile) msg.obj;
            long parentId = current.getParentId();

            // Up to five listeners are looked up: by parent id, by the fixed keys -3, -2 and -4,
            // and by the item's own id.
            FileActionListener parentListener = listeners.get(parentId);

            FileActionListener headListener = listeners.get(-3L);
            FileActionListener cacheListener = listeners.get(-2L);

            FileActionListener handler = current.getFileId() != -1 ? listeners.get(current.getFileId()) : null;

            // For folder entries the folder id replaces the file-id listener.
            if(current.getFolderId() != -1) handler = listeners.get(current.getFolderId());

            FileActionListener target = listeners.get(-4L);
            switch (msg.what) {
                case 0:

                    if (parentListener != null) parentListener.onPrepare(current);
                    if (handler != null) handler.onPrepare(current);
                    if (headListener != null) headListener.onPrepare(current);
                    break;
                case 1:
                    if (parentListener != null) parentListener.onUploadAdded(current);
                    if (handler != null) handler.onUploadAdded(current);
                    if(target != null) target.onUploadAdded(current);
                    if (cacheListener != null) cacheListener.onUploadAdded(current);
                    break;
                case 2:
                    ToastUtil.show(current.getNameAll() + LogSubscriber.decodeText(""));
                    if(parentListener != null) parentListener.onComplete(current);
                    if(handler != null) handler.onComplete(current);
                    if(target != null) target.onComplete(current);
                    if (headListener != null) headListener.onComplete(current);
                    break;
                case 10:
                    if (parentListener != null) parentListener.onFolderSaved(current);
                    break;
                case 9:
                    // The flag in the Bundle decides the target: the -3 and -4 listeners, or the
                    // parent and item listeners. A missing flag defaults to false.
                    boolean isHeader = data.getBoolean(LogSubscriber.decodeText(""), false);
                    if(isHeader){
                        if (headListener != null) headListener.onRemove(current);
                        if (target != null) target.onRemove(current);
                    }else{
                        if (parentListener != null) parentListener.onRemove(current);
                        if (handler != null) handler.onRemove(current);
                    }
                    break;
                case 5:
                    if (parentListener != null) parentListener.onProgress(current);
                    if (handler != null) handler.onProgress(current);
                    if(target != null) target.onProgress(current);
                    if (headListener != null) headListener.onProgress(current);
                    break;
                case 6:
                    ToastUtil.show(current.getNameAll() + LogSubscriber.decodeText(""));
                    String message = data.getString(LogSubscriber.decodeText(""));
                    if (parentListener != null) parentListener.onFailure(current , message);
                    if (handler != null) handler.onFailure(current , message);
                    if (target != null) target.onFailure(current , message);
                    if (headListener != null) headListener.onFailure(current ,message);
                    break;
                case 7:
                    String uploadError = data.getString(LogSubscriber.decodeText(""));
                    if (parentListener != null) parentListener.onUploadFailed(current , uploadError);
                    if (handler != null) handler.onUploadFailed(current , uploadError);
                    if (target != null) target.onUploadFailed(current , uploadError);
                    if (cacheListener != null) cacheListener.onUploadFailed(current , uploadError);
                    break;
                case 8:
                    if (parentListener != null) parentListener.onUpdate(current);
                    if (target != null) target.onUpdate(current);
                    break;
                case 3:
                    ToastUtil.show(current.getNameAll() + LogSubscriber.decodeText(""));
                    if (parentListener != null) parentListener.onUploaded(current);
                    if (handler != null) handler.onUploaded(current);
                    if (target != null) target.onUploaded(current);
                    if (cacheListener != null) cacheListener.onUploaded(current);
                    break;
                case 4:
                    if (parentListener != null) parentListener.onUploadProgress(current);
                    if (handler != null) handler.onUploadProgress(current);
                    if (target != null) target.onUploadProgress(current);
                    if (cacheListener != null) cacheListener.onUploadProgress(current);
                    break;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
