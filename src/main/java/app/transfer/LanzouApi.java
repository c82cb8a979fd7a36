package app.transfer;

import rx.Observable;
import rx.Single;

import okhttp.FormBody;
import okhttp.Headers;
import okhttp.HttpUrl;
import okhttp.RealCall;
import okhttp.Request;
import okhttp.Response;

import schedulers.Schedulers;
import rxandroid.AndroidSchedulers;

import singles.CallableSingle;
import singles.ChainedSingle;
import singles.ValueSingle;

import parser.HtmlTreeBuilder;
import parser.TreeBuilder;
import nodes.Element;
import nodes.Node;
import androidx.viewpager2.widget.Parser;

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

public class LanzouApi extends ApiClient {
    public static LanzouApi instance3;
    public static final String fileUrlKey = LogSubscriber.decodeText("");
    public static final String folderKey = LogSubscriber.decodeText("");
    public static final String uploadKey = LogSubscriber.decodeText("");
    public static final String pageKey = LogSubscriber.decodeText("");
    public static final String directKey = LogSubscriber.decodeText("");
    public static final String defaultKey;
    public static final Map<String,String> headers;
    public final app.net.api.LanzouApi api = ApiClient.authRetrofit.create(app.net.api.LanzouApi.class);

    static {
        LogSubscriber.decodeText("");
        LogSubscriber.decodeText("");
        defaultKey = LogSubscriber.decodeText("");
        headers = new HashMap<>();
        headers.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
        headers.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
        headers.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
    }

    public static LanzouApi getInstance() {
        if (instance3 == null) instance3 = new LanzouApi();
        return instance3;
    }

    public static Observable<LanzouUrlResponse.LanzouFileUrl> getFileUrl(long str) {
        return getInstance().api
                .fetchFolderUrl(18,str)
                .toObservable()
                .map(ActionDispatcher.ALL)
                .subscribeOn(Schedulers.IO)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<LanzouUrlResponse.LanzouFileUrl> getDirectUrl(long str){
        return getInstance().api
                .fetchFileUrl(22,str)
                .toObservable()
                .map(CloudTaskMapper.URL_INFO)
                .subscribeOn(Schedulers.IO)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<LanzouUrlResponse.LanzouFileUrl> getDirectUrlById(long str) {
        return getInstance().api
                .fetchFileUrl(22,str)
                .map(ActionDispatcher.GET_INFO)
                .subscribeOn(Schedulers.IO)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<LanzouUrlResponse> getUrlResponse(long str) {
        return getInstance().api
                .fetchFolderUrl(18,str)
                .subscribeOn(Schedulers.IO)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static void startDownloadTask(TransmissionService service, LanzouFile lanzouFile, Map<String,String> details){
        final AtomicBoolean downloadError = new AtomicBoolean(false);
        lanzouFile.setFid(details.get(LogSubscriber.decodeText("")));
        details.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
        Observable fileUrlVm = Observable.just(details)
                .subscribeOn(Schedulers.IO)
                .repeatUntil(new CloudTaskCallback(details, downloadError, 5))
                .flatMap(ActionDispatcher.FOLDER_DAO)
                .doOnError(new CompletionFlag(downloadError))
                .flatMap(new FileResponseMapper(downloadError, 0))
                .subscribeOn(Schedulers.IO)
                .flatMap(new TransferTask(details,service,lanzouFile, 0))
                .doOnSubscribe(new FileActionTask(service, lanzouFile, 0));
        service.subscribeDownload(fileUrlVm,lanzouFile,lanzouFile.getFolderId());
    }

    public static Single<List<LanzouFolder>> listFolders(boolean refresh,int key){
        FolderListSupplier folders = new FolderListSupplier(key,refresh);
        return new CallableSingle(folders, 0)
                .subscribeOn(Schedulers.IO)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<LanzouFile>> postFormData(Map<String,String> fileMap){
        Set<String> keys = fileMap.keySet();
        List<String> encodedNames = new ArrayList<>();
        List<String> encodedValues = new ArrayList<>();
        for (String key : keys) {
            String value = fileMap.get(key);
            Objects.requireNonNull(value);
            Objects.requireNonNull(key, "name == null");
            Objects.requireNonNull(value, "value == null");
            encodedNames.add(HttpUrl.canonicalize(key, "", false, false, true, true, null));
            encodedValues.add(HttpUrl.canonicalize(value, "", false, false, true, true, null));
        }
        return getInstance().api
                .uploadFileChunk(uploadKey, new FormBody(encodedNames, encodedValues))
                .map(CloudTaskMapper.FILE_GROUP);
    }

    public static Single<com.yu.wrcloud.data.download.Thread> downloadFile(TransmissionService service, String str, String key, LanzouFile lanzouFile){
        return prepareDownload(str,key,lanzouFile)
                .map(new RemoteFileTask(service,lanzouFile, 0))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<String> prepareDownload(String s, String key, LanzouFile lanzouFile){
        Objects.requireNonNull(s, "item is null");
        Single source = new ValueSingle(s, 1)
                .subscribeOn(Schedulers.IO);
        TransferTask task = new TransferTask(lanzouFile,key,s);
        return new ChainedSingle<>(source, task);
    }

    // Requests the URL with the shared headers and returns one header of the response
    public static String fetchResponseHeader(String url) throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Map<String, String> sharedHeaders = LanzouApi.headers;
        Objects.requireNonNull(sharedHeaders, "headers == null");
        HashMap<String, String> headerMap = (HashMap) sharedHeaders;
        String[] namesAndValues = new String[headerMap.size() * 2];
        int i = 0;
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                throw new IllegalArgumentException("Headers cannot be null");
            }
            String name = entry.getKey().trim();
            String value = entry.getValue().trim();
            Headers.checkName(name);
            Headers.checkValue(value, name);
            namesAndValues[i] = name;
            namesAndValues[i + 1] = value;
            i += 2;
        }
        Headers.Builder headersBuilder = new Headers.Builder();
        Collections.addAll(headersBuilder.namesAndValues, namesAndValues);
        builder.headers = headersBuilder;
        Request request = builder.build();
        Response response = ((RealCall) ApiClient.getHttpClient()
                .newCall(request)).execute();
        String headerName = LogSubscriber.decodeText("");
        String headerValue = response.headers.get(headerName);
        if (headerValue == null) {
            headerValue = null;
        }
        response.close();
        if (headerValue != null) {
            return headerValue;
        }
        return null;
    }

    public static void parseFileInfo(String content, LanzouFile lanzouFile){
        TreeBuilder treeBuilder = new HtmlTreeBuilder();
        Element completeContainer = treeBuilder.parse(new StringReader(content), "", new Parser(treeBuilder))
                .getElementsByClass(LogSubscriber.decodeText("")).get(0);
        Element topTitleContainer = completeContainer.selectFirst(LogSubscriber.decodeText(""));
        final String filename = topTitleContainer.text();
        Element sizeContainer = topTitleContainer.selectFirst(LogSubscriber.decodeText(""));
        if (sizeContainer == null) throw new NullPointerException(LogSubscriber.decodeText(""));
        final String size = sizeContainer
                .ownText()
                .replace(LogSubscriber.decodeText("")
                        , "")
                .replace(LogSubscriber.decodeText(""),
                        "");
        lanzouFile.setName(filename);
        lanzouFile.setNameAll(filename);
        lanzouFile.setExtension(filename.substring(filename.lastIndexOf(LogSubscriber.decodeText("")) + 1));
        lanzouFile.setFileIcon(FileUtils.getFileIconRes(lanzouFile.getExtension()));
        FileUtils.parseFileName(lanzouFile);
        lanzouFile.setSize(size);
        Element midInfoContainer = completeContainer.selectFirst(LogSubscriber.decodeText(""));
        if (midInfoContainer == null) throw  new NullPointerException(LogSubscriber.decodeText(""));
        ArrayList midInfoEleList = midInfoContainer
                .select(LogSubscriber.decodeText(""));
        final String duration = midInfoContainer.text();
        lanzouFile.setTime(duration);
        final Element subContainer = completeContainer.selectFirst(LogSubscriber.decodeText(""));
        if (subContainer != null){
            final String describe = subContainer.ownText();
            lanzouFile.setDescribe(describe);
        }
        // The file id is taken from the last entry of the info list
        Node suppliers = ((Element) midInfoEleList.get(midInfoEleList.size() - 1))
                .selectFirst(LogSubscriber.decodeText(""));
        if (suppliers == null) throw new NullPointerException(LogSubscriber.decodeText(""));
        final String downloadUrl = suppliers.attr(LogSubscriber.decodeText(""));
        final String regex = LogSubscriber.decodeText("");
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(downloadUrl);
        if (matcher.find()){
            String id = matcher.group(1);
            if (id == null) throw new NullPointerException(LogSubscriber.decodeText(""));
            final long fid = Long.parseLong(id);
            lanzouFile.setFileId(fid);
        }
    }

    public static Observable<Map<String, String>> fetchParams(String url, String key) {
        return Observable.just(url)
                .subscribeOn(Schedulers.IO)
                .map(new ResultMapper(key,1))
                .doOnNext(new UserInfoTask(url))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<LanzouResponse> queryFile(LanzouFile lanzouFile) {
        HashMap<String, String> param = new HashMap<>();
        param.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
        if (lanzouFile.getFileId() != -1){
            param.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
            param.put(LogSubscriber.decodeText(""), lanzouFile.getFileId().toString());
        }else {
            param.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
            param.put(LogSubscriber.decodeText(""), lanzouFile.getFolderId().toString());
        }
        //noinspection unchecked
        return api.updateFileMap(param)
                .subscribeOn(Schedulers.IO)
                .doOnNext(new FileRecordRemover(lanzouFile, 0))
                .observeOn(AndroidSchedulers.mainThread())
                .singleOrError();
    }

    public void removeFileRecord(final Long fileId) {
        final HashMap<String, String> param = new HashMap<>();
        param.put(LogSubscriber.decodeText(""), fileId.toString());
        param.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
        //noinspection unchecked
        api.updateFileMap(param)
                .onErrorComplete()
                .subscribeOn(Schedulers.IO)
                .subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object integerLanzouResp) {
                if (((LanzouResponse) integerLanzouResp).getStatus() == 1)
                    AppDatabase.getInstance().getFileDao().deleteById(fileId);
            }
        });
    }
}
