/*
 * Wraps the LanzouService endpoints in RxJava chains for listing folders, URL lookup, downloading,
 * posting form data, querying files and deleting records. Static helpers reach the service through
 * a lazily made shared instance. Most of them run the network work on the io scheduler and deliver
 * results on the Android main thread. Downloads go through startDownloadTask, which hands a cold
 * chain to TransmissionService.subscribeDownload, or through downloadFile, which turns
 * prepareDownload's string into a download Thread. parseFileInfo fills a LanzouFile from page
 * HTML, and removeFileRecord deletes the local database row once the server reports status 1.
 */
package app.transfer;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import app.cloud.task.ActionDispatcher;
import app.cloud.task.CloudTaskCallback;
import app.cloud.task.CloudTaskMapper;
import app.cloud.task.ResultMapper;
import app.files.FileUtils;
import app.glide.LogSubscriber;
import app.tabs.fragment.ApiClient;
import app.tabs.fragment.BaseSubscriber;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouFolder;
import com.yu.wrcloud.data.LanzouResponse;
import com.yu.wrcloud.data.LanzouUrlResponse;
import com.yu.wrcloud.database.AppDatabase;
import com.yu.wrcloud.service.TransmissionService;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LanzouClient extends ApiClient {
    /**
     * Created on the first getInstance call and reused afterwards; every static helper reaches api
     * through it.
     */
    public static LanzouClient sharedInstance;
    public static final String HOST = LogSubscriber.decodeText("");
    public static final String REAL_URL_ENDPOINT = LogSubscriber.decodeText("");
    /**
     * Target URL of postFormData's uploadFileChunk call.
     */
    public static final String UPLOAD_URL = LogSubscriber.decodeText("");
    public static final String FOLDER_URL = LogSubscriber.decodeText("");
    public static final String directKey = LogSubscriber.decodeText("");
    public static final String LINK_PATTERN;
    /**
     * Filled by three put calls in the static block; fetchResponseHeader sends all of its entries
     * with each request.
     */
    public static final Map<String,String> headers;
    public final app.net.api.LanzouService api = ApiClient.authRetrofit.create(app.net.api.LanzouService.class);

    static {
        LogSubscriber.decodeText("");
        LogSubscriber.decodeText("");
        LINK_PATTERN = LogSubscriber.decodeText("");
        // Must stay a HashMap, because fetchResponseHeader casts headers to HashMap.
        headers = new HashMap<>();
        headers.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
        headers.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
        headers.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
    }

    /**
     * Lazy creation without locking; the first caller builds the client and its Retrofit proxy.
     */
    public static LanzouClient getInstance() {
        if (sharedInstance == null) sharedInstance = new LanzouClient();
        return sharedInstance;
    }

    /**
     * Task 18 on fetchFolderUrl. The Single is turned into an Observable and mapped by
     * ActionDispatcher.GET_URL_INFO; the request runs on io and the result arrives on the main
     * thread.
     */
    public static Observable<LanzouUrlResponse.LanzouFileUrl> getFileUrl(long folderId) {
        return getInstance().api
                .fetchFolderUrl(18,folderId)
                .toObservable()
                .map(ActionDispatcher.GET_URL_INFO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same pattern with task 22 on fetchFileUrl and CloudTaskMapper.URL_INFO as the mapper; the
     * argument is sent as file_id.
     */
    public static Observable<LanzouUrlResponse.LanzouFileUrl> getDirectUrl(long fileId){
        return getInstance().api
                .fetchFileUrl(22,fileId)
                .toObservable()
                .map(CloudTaskMapper.URL_INFO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same request as getDirectUrl, kept as a Single and mapped with ActionDispatcher.GET_INFO
     * instead.
     */
    public static Single<LanzouUrlResponse.LanzouFileUrl> getDirectUrlById(long fileId) {
        return getInstance().api
                .fetchFileUrl(22,fileId)
                .map(ActionDispatcher.GET_INFO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Raw task 18 response without mapping, for callers that need the whole LanzouUrlResponse.
     */
    public static Single<LanzouUrlResponse> getUrlResponse(long folderId) {
        return getInstance().api
                .fetchFolderUrl(18,folderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Changes the details map in place, then builds a cold chain that does nothing until
     * service.subscribeDownload subscribes to it.
     */
    public static void startDownloadTask(TransmissionService service, LanzouFile lanzouFile, Map<String,String> details){
        // One flag object is passed to CloudTaskCallback, CompletionFlag and FileResponseMapper,
        // so all three work on the same value across repeats.
        final AtomicBoolean downloadError = new AtomicBoolean(false);
        // Copies one decoded entry of details into the file's fid; a missing key sets fid to null.
        lanzouFile.setFid(details.get(LogSubscriber.decodeText("")));
        details.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
        // repeatUntil resubscribes to just(details) each time it completes until CloudTaskCallback
        // returns true. Each emitted map then goes through FETCH_FILE_PAGE, FileResponseMapper and
        // TransferTask in turn, while FileActionTask runs when the chain is subscribed.
        Observable fileUrlVm = Observable.just(details)
                .subscribeOn(Schedulers.io())
                .repeatUntil(new CloudTaskCallback(details, downloadError, 5))
                .flatMap(ActionDispatcher.FETCH_FILE_PAGE)
                .doOnError(new CompletionFlag(downloadError))
                .flatMap(new FileResponseMapper(downloadError, 0))
                .subscribeOn(Schedulers.io())
                .flatMap(new TransferTask(details,service,lanzouFile, 0))
                .doOnSubscribe(new FileActionTask(service, lanzouFile, 0));
        // Keyed by folder id, the same key TransferDeleteClickListener uses to find and dispose
        // the task in service.disposables.
        service.subscribeDownload(fileUrlVm,lanzouFile,lanzouFile.getFolderId());
    }

    public static Single<List<LanzouFolder>> listFolders(boolean refresh,int key){
        // Single.defer calls the supplier again on each subscription, so every subscribe starts a
        // fresh fetch with these key and refresh values.
        FolderListSupplier folders = new FolderListSupplier(key,refresh);
        return Single.defer(folders)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No scheduler is set here; the caller decides where the upload runs.
     */
    public static Observable<List<LanzouFile>> postFormData(Map<String,String> fileMap){
        Set<String> keys = fileMap.keySet();
        FormBody.Builder form = new FormBody.Builder();
        // Every entry is copied into the form. A null value throws NullPointerException before the
        // request is built, and a null key fails with the message "name == null".
        for (String key : keys) {
            String value = fileMap.get(key);
            Objects.requireNonNull(value);
            Objects.requireNonNull(key, "name == null");
            Objects.requireNonNull(value, "value == null");
            form.add(key, value);
        }
        return getInstance().api
                .uploadFileChunk(UPLOAD_URL, form.build())
                .map(CloudTaskMapper.FILE_GROUP);
    }

    /**
     * prepareDownload's string is mapped into a download Thread by RemoteFileTask and delivered on
     * the main thread.
     */
    public static Single<com.yu.wrcloud.data.download.Thread> downloadFile(TransmissionService service, String str, String key, LanzouFile lanzouFile){
        return prepareDownload(str,key,lanzouFile)
                .map(new RemoteFileTask(service,lanzouFile, 0))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<String> prepareDownload(String s, String key, LanzouFile lanzouFile){
        // Checked before the Single exists, so a null s throws at call time rather than as
        // onError.
        Objects.requireNonNull(s, "item is null");
        Single source = Single.just(s)
                .subscribeOn(Schedulers.io());
        // TransferTask gets the file, key and s and flatMaps the io-scheduled s into the resulting
        // string.
        TransferTask task = new TransferTask(lanzouFile,key,s);
        return source.flatMap(task);
    }

    // Requests the URL with the shared headers and returns one header of the response
    public static String fetchResponseHeader(String url) throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Map<String, String> sharedHeaders = LanzouClient.headers;
        Objects.requireNonNull(sharedHeaders, "headers == null");
        HashMap<String, String> headerMap = (HashMap) sharedHeaders;
        // Two slots per header, name then value; a map of three entries gives a six-element array
        // n0, v0, n1, v1, n2, v2, the layout Headers.of expects.
        String[] namesAndValues = new String[headerMap.size() * 2];
        int i = 0;
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            // A null name or value stops the call before any request is sent.
            if (entry.getKey() == null || entry.getValue() == null) {
                throw new IllegalArgumentException("Headers cannot be null");
            }
            // Names and values are trimmed before they reach Headers.of.
            String name = entry.getKey().trim();
            String value = entry.getValue().trim();
            namesAndValues[i] = name;
            namesAndValues[i + 1] = value;
            i += 2;
        }
        builder.headers(Headers.of(namesAndValues));
        Request request = builder.build();
        // execute() is synchronous and blocks the calling thread, so this method cannot run on the
        // Android main thread.
        Response response = (ApiClient.getClient()
                .newCall(request)).execute();
        String headerName = LogSubscriber.decodeText("");
        // header() returns null when the response lacks that header; the response is closed after
        // only this header is read.
        String headerValue = response.header(headerName);
        response.close();
        if (headerValue != null) {
            return headerValue;
        }
        return null;
    }

    public static void parseFileInfo(String content, LanzouFile lanzouFile){
        // get(0) throws IndexOutOfBoundsException when the page has no element of that class.
        Element completeContainer = Jsoup.parse(content)
                .getElementsByClass(LogSubscriber.decodeText("")).get(0);
        Element topTitleContainer = completeContainer.selectFirst(LogSubscriber.decodeText(""));
        final String filename = topTitleContainer.text();
        Element sizeContainer = topTitleContainer.selectFirst(LogSubscriber.decodeText(""));
        if (sizeContainer == null) throw new NullPointerException(LogSubscriber.decodeText(""));
        // ownText keeps only the element's own text, and two decoded substrings are then removed
        // from it.
        final String size = sizeContainer
                .ownText()
                .replace(LogSubscriber.decodeText("")
                        , "")
                .replace(LogSubscriber.decodeText(""),
                        "");
        lanzouFile.setName(filename);
        lanzouFile.setNameAll(filename);
        // When the separator is absent, lastIndexOf gives -1, the substring starts at 0, and the
        // whole name becomes the extension.
        lanzouFile.setExtension(filename.substring(filename.lastIndexOf(LogSubscriber.decodeText("")) + 1));
        // Must follow setExtension, because the icon is looked up from that extension.
        lanzouFile.setFileIcon(FileUtils.getFileIconRes(lanzouFile.getExtension()));
        FileUtils.parseFileName(lanzouFile);
        lanzouFile.setSize(size);
        Element midInfoContainer = completeContainer.selectFirst(LogSubscriber.decodeText(""));
        if (midInfoContainer == null) throw  new NullPointerException(LogSubscriber.decodeText(""));
        // The last element of this selection supplies the download link; an empty selection makes
        // the later get(size - 1) throw IndexOutOfBoundsException.
        ArrayList midInfoEleList = midInfoContainer
                .select(LogSubscriber.decodeText(""));
        // text() includes descendant text, so the time holds everything inside the info container.
        final String duration = midInfoContainer.text();
        lanzouFile.setTime(duration);
        final Element subContainer = completeContainer.selectFirst(LogSubscriber.decodeText(""));
        // The description is optional; without its element the file keeps its previous
        // description.
        if (subContainer != null){
            final String describe = subContainer.ownText();
            lanzouFile.setDescribe(describe);
        }
        // The file id is taken from the last entry of the info list
        Node suppliers = ((Element) midInfoEleList.get(midInfoEleList.size() - 1))
                .selectFirst(LogSubscriber.decodeText(""));
        if (suppliers == null) throw new NullPointerException(LogSubscriber.decodeText(""));
        // The link is read from an attribute of that element and searched with a decoded regex.
        final String downloadUrl = suppliers.attr(LogSubscriber.decodeText(""));
        final String regex = LogSubscriber.decodeText("");
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(downloadUrl);
        // Without a match the file id stays unchanged; group 1 must be a decimal number within
        // long range, or parseLong throws NumberFormatException.
        if (matcher.find()){
            String id = matcher.group(1);
            if (id == null) throw new NullPointerException(LogSubscriber.decodeText(""));
            final long fid = Long.parseLong(id);
            lanzouFile.setFileId(fid);
        }
    }

    /**
     * ResultMapper(key, 1) turns the URL into a parameter map on io, UserInfoTask sees each map
     * together with that URL, and the map arrives on the main thread.
     */
    public static Observable<Map<String, String>> fetchParams(String url, String key) {
        return Observable.just(url)
                .subscribeOn(Schedulers.io())
                .map(new ResultMapper(key,1))
                .doOnNext(new UserInfoTask(url))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends one task map with a fixed decoded entry plus either the file id or the folder id; for
     * example fileId 42 sends "42", while fileId -1 sends the folder id instead. singleOrError
     * fails if submitTask completes empty or emits more than once.
     */
    public Single<LanzouResponse> queryFile(LanzouFile lanzouFile) {
        HashMap<String, String> param = new HashMap<>();
        param.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
        // getFileId is unboxed for this comparison, so a null id throws NullPointerException.
        if (lanzouFile.getFileId() != -1){
            param.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
            param.put(LogSubscriber.decodeText(""), lanzouFile.getFileId().toString());
        }else {
            param.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
            param.put(LogSubscriber.decodeText(""), lanzouFile.getFolderId().toString());
        }
        //noinspection unchecked
        return api.submitTask(param)
                .subscribeOn(Schedulers.io())
                .doOnNext(new FileRecordRemover(lanzouFile, 0))
                .observeOn(AndroidSchedulers.mainThread())
                .singleOrError();
    }

    /**
     * Fire and forget: the subscription is not kept, so the caller cannot cancel it, and
     * onErrorComplete turns any failure into a quiet completion.
     */
    public void removeFileRecord(final Long fileId) {
        final HashMap<String, String> param = new HashMap<>();
        // A null fileId throws here, before any request is made.
        param.put(LogSubscriber.decodeText(""), fileId.toString());
        param.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
        //noinspection unchecked
        api.submitTask(param)
                .onErrorComplete()
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object integerLanzouResp) {
                // Only status 1 deletes the local row. With no observeOn, onNext runs on the io
                // thread, so the database call stays off the main thread.
                if (((LanzouResponse) integerLanzouResp).getStatus() == 1)
                    AppDatabase.getInstance().getFileDao().deleteById(fileId);
            }
        });
    }
}
