/*
 * Implements one ThrowingFunction whose behaviour in apply is chosen by the stage field, so a
 * single class supplies several mapping steps for reactive download, upload and listing chains.
 * Stage 0 turns a file into a download-preparation stream, and stage 1 fetches a share page and
 * resolves a link from it. Stage 2 copies, moves or splits a local file into the external cache
 * while sending progress events, and stage 3 wraps the File that stage 2 returns in a
 * progress-reporting multipart body. Stage 4 hands names and ids to the service's obtainThread,
 * and every other stage merges a listed page of files with stored database records. The three
 * Object fields hold different types per stage and are cast in apply, so the constructor and
 * values used must match the stage or a ClassCastException follows.
 */
package app.transfer;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.pm.PackageInfoCompat;
import files.FileTypes;
import app.files.FileUtils;
import app.files.ProgressRequestBody;
import app.files.ApkUtils;
import app.util.function.ThrowingFunction;
import app.time.TimeFormatter;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import org.jsoup.Jsoup;
import app.files.search.PagingViewModel;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import app.cloud.task.ActionDispatcher;

import com.yu.wrcloud.WrApplication;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouFileResponse;
import com.yu.wrcloud.data.LanzouPage;
import com.yu.wrcloud.data.search.LanzouSearchFile;
import com.yu.wrcloud.data.upload.ImageUploadResponse;
import com.yu.wrcloud.database.AppDatabase;
import com.yu.wrcloud.service.FileProgressListener;
import com.yu.wrcloud.service.TransmissionService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static app.glide.LogSubscriber.decodeText;

public final class TransferTask implements ThrowingFunction {
    /**
     * Selects the branch of apply: 0 to 4 pick their own case, and any other value runs the
     * page-listing branch.
     */
    public final int stage;
    /**
     * Per stage: the parent file (0), the file whose details are filled (1), the upload file (2,
     * 3), the file to transfer (4) or the requested page (other stages).
     */
    public final Object target;
    /**
     * Per stage: a map of link prefixes (0), the password argument (1), a forced extension or null
     * (2), the target folder id (3), the destination folder (4) or the paging view model (other
     * stages).
     */
    public final Object source;
    /**
     * The TransmissionService for every stage except 1, where it holds the share page URL.
     */
    public final Object owner;

    /**
     * Reads the fields for the current stage and returns either a plain value or an RxJava Single
     * or Observable, so each stage must sit in a matching map or flatMap operator of its chain.
     */
    @Override
    public final Object apply(Object obj) throws IOException {
        switch (this.stage) {
            case 0:
                {
                    // The download URL is a string looked up in this map and joined with the
                    // file's fid; a missing key gives null, which concatenates as the text "null".
                    Map links = (Map) this.source;
                    TransmissionService service = (TransmissionService) this.owner;
                    LanzouFile parent = (LanzouFile) this.target;
                    LanzouFile file = (LanzouFile) obj;
                    // Every item that prepareDownload emits is mapped through a DirectoryScanTask
                    // bound to the same service, file and parent.
                    return LanzouClient.prepareDownload((String) links.get(decodeText("")) + file.getFid(), null, file).toObservable()
                            .map(new DirectoryScanTask(service, file, parent));
                }
            case 1:
                {
                    LanzouFile file = (LanzouFile) this.target;
                    String arg = (String) this.source;
                    String pageUrl = (String) this.owner;
                    // Only the first match of the pattern is rewritten; the result is both the
                    // page requested and the base of the header value set below.
                    String url = ((String) obj).replaceFirst(decodeText(""), decodeText(""));
                    Map<String, String> headers = LanzouClient.headers;
                    // Writes into the static LanzouClient.headers map itself, so this header stays
                    // set for any later request that uses the same map.
                    headers.put(decodeText(""), url.replace(decodeText(""), decodeText("")));
                    // Jsoup sends a GET request with every entry of the shared header map, and a
                    // network or HTTP failure throws an IOException out of apply.
                    org.jsoup.Connection connection = Jsoup.connect(url);
                    Objects.requireNonNull(headers, "Header map must not be null");
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        connection.header(entry.getKey(), entry.getValue());
                    }
                    String responseBody = connection.get().html();
                    // A null file skips all metadata work; only link resolution runs.
                    if (file != null) {
                        if (arg != null && !arg.equals(file.getArg())) {
                            file.setArg(arg);
                        }
                        // When the file has no fid, it is taken from the share URL text after the
                        // last occurrence of the separator, or from the whole URL when the
                        // separator is absent (lastIndexOf gives -1, and -1 + 1 = 0).
                        if (TextUtils.isEmpty(file.getFid())) {
                            file.setFid(pageUrl.substring(pageUrl.lastIndexOf(decodeText("")) + 1));
                        }
                        // A parse failure returns an error Single rather than throwing, so the
                        // chain reports it through onError.
                        try {
                            LanzouClient.parseFileInfo(responseBody, file);
                        } catch (Exception e) {
                            return Single.error(e);
                        }
                    }
                    Single result;
                    // Without a password the link comes from a response header of a second
                    // request; with one, a signed form is posted.
                    if (TextUtils.isEmpty(arg)) {
                        decodeText("");
                        Matcher matcher = Pattern.compile(decodeText("")).matcher(responseBody);
                        if (matcher.find()) {
                            // Group 2 of the match is a path appended to HOST; a null header value
                            // becomes an error Single.
                            String redirect = LanzouClient.fetchResponseHeader(LanzouClient.HOST + matcher.group(2));
                            result = redirect == null
                                    ? Single.error(new Throwable(decodeText("")))
                                    : Single.just(redirect);
                        } else {
                            result = Single.error(new Throwable(decodeText("")));
                        }
                    } else {
                        Matcher matcher = Pattern.compile(decodeText("")).matcher(responseBody);
                        if (matcher.find()) {
                            // Group 1 of the match is sent as the first form field, with the
                            // password as the second and a fixed third field.
                            String sign = matcher.group(1);
                            FormBody.Builder formBuilder = new FormBody.Builder();
                            formBuilder.add(decodeText(""), sign);
                            formBuilder.add(decodeText(""), arg);
                            formBuilder.add(decodeText(""), decodeText(""));
                            FormBody form = formBuilder.build();
                            // The posted request is mapped by ActionDispatcher.MAP_URL, so the
                            // Single returned here completes only after that second request.
                            Single request = LanzouClient.getInstance().api.fetchRealUrl(LanzouClient.REAL_URL_ENDPOINT, url, form);
                            result = request.map(ActionDispatcher.MAP_URL);
                        } else {
                            result = Single.error(new Throwable(decodeText("")));
                        }
                    }
                    return result;
                }
            case 2:
                {
                    TransmissionService service = (TransmissionService) this.owner;
                    String extension = (String) this.source;
                    LanzouFile uploadFile = (LanzouFile) this.target;
                    String path = (String) obj;
                    String tag = TransmissionService.TAG;
                    decodeText("");
                    Context context = WrApplication.appContext;
                    File externalCacheDir = context.getExternalCacheDir();
                    // Every cached copy, renamed file or part folder is placed directly under this
                    // path.
                    String cacheDir = externalCacheDir.getPath() + decodeText("");
                    File file = new File(path);
                    long length = file.length();
                    String name = file.getName();
                    // matched records whether the file name contains the pattern; a matched name
                    // never gets the image upload tag below.
                    Pattern pattern = Pattern.compile(decodeText(""));
                    boolean matched;
                    if (pattern.matcher(name).find()) {
                        matched = true;
                    } else {
                        decodeText("");
                        name = pattern.matcher(name).replaceAll("");
                        matched = false;
                    }
                    String originalName = file.getName();
                    // A non-null extension from the caller wins; otherwise the extension comes
                    // from the file's name.
                    uploadFile.setExtension(extension == null ? kotlin.io.FilesKt.getExtension(file) : extension);
                    // Names lacking the marker get their icon, label, length and size read from
                    // the file itself; other names are parsed by FileUtils.parseFileName.
                    if (!originalName.contains(decodeText(""))) {
                        String fileExtension = uploadFile.getExtension();
                        // For this one extension the package info of the file supplies its icon
                        // and label; if it cannot be read, both stay unset and the original name
                        // is used below.
                        if (fileExtension.equals(decodeText(""))) {
                            PackageInfo info = ApkUtils.getPackageInfo(file.getPath());
                            ApplicationInfo applicationInfo;
                            if (info == null) {
                                applicationInfo = null;
                            } else {
                                applicationInfo = info.applicationInfo;
                            }
                            if (applicationInfo != null) {
                                PackageManager packageManager = service.getPackageManager();
                                uploadFile.setDrawable(applicationInfo.loadIcon(packageManager));
                                uploadFile.setNameAll(applicationInfo.loadLabel(packageManager).toString() + decodeText(""));
                            }
                        } else if (FileUtils.isImageFile(fileExtension)) {
                            // Among image-type extensions one goes through getVideoThumbnail; all
                            // others are decoded directly by BitmapFactory.
                            Bitmap bitmap = fileExtension.equals(decodeText(""))
                                    ? FileUtils.getVideoThumbnail(file.getPath())
                                    : BitmapFactory.decodeFile(file.getPath());
                            uploadFile.setDrawable(new BitmapDrawable(service.getResources(), bitmap));
                        }
                        long fileLength = file.length();
                        uploadFile.setLength(fileLength);
                        uploadFile.setSize(FileUtils.formatFileSize(fileLength));
                        // Falls back to the file's own name when no label was found.
                        if (TextUtils.isEmpty(uploadFile.getNameAll())) {
                            uploadFile.setNameAll(originalName);
                        }
                    } else {
                        uploadFile.setNameAll(originalName);
                        FileUtils.parseFileName(uploadFile);
                    }
                    // The icon resource is chosen from the final extension, whichever branch set
                    // it.
                    uploadFile.setFileIcon(FileUtils.getFileIconRes(uploadFile.getExtension()));
                    uploadFile.setState(decodeText(""));
                    // Event 1 announces the upload file before any copying; each later progress
                    // change is sent as event 4.
                    service.eventHandler.sendEvent(1, uploadFile, null);
                    decodeText("");
                    // -1 means the name has no separator, which skips tagging and renaming and
                    // leaves keepOriginal false.
                    int dotIndex = name.lastIndexOf(decodeText(""));
                    boolean keepOriginal;
                    if (dotIndex != -1) {
                        if (extension == null) {
                            decodeText("");
                            extension = name.substring(dotIndex + 1);
                        }
                        decodeText("");
                        // until(0, dotIndex) spans 0 to dotIndex - 1, so adding 1 to its last
                        // value makes the substring end at dotIndex; for dotIndex 6 this takes
                        // characters 0 to 5.
                        IntRange range = RangesKt.until(0, dotIndex);
                        String baseName = name.substring(range.getStart().intValue(), range.getEndInclusive().intValue() + 1);
                        String imageTag;
                        // The same length threshold appears here and in two later checks; changing
                        // one without the others would send files down mismatched paths.
                        if (!matched && length < 103809024L
                                && (FileUtils.isImageFile(extension) || WrApplication.isSavedFlagOn)) {
                            try {
                                // The compressed image is uploaded first, and its returned URL
                                // supplies a short code embedded in the cached name.
                                ImageUploadResponse response = LanzouUploader.uploadImage(FileUtils.compressImage(file, extension), extension);
                                // A null response is turned into an exception so the catch below
                                // handles it like any other failure, giving an empty tag.
                                if (response == null) {
                                    throw new NullPointerException(decodeText(""));
                                }
                                String url = response.getData().getUrl();
                                int start = url.indexOf(decodeText(""));
                                int end = url.lastIndexOf(decodeText(""));
                                // The code runs from five characters past the first marker up to
                                // the last one; for start 10 and end 30 that is indexes 15 to 29,
                                // and end < start + 5 throws and ends in the catch.
                                if (start != -1) {
                                    String code = url.substring(start + 5, end);
                                    imageTag = "$" + code + "$";
                                } else {
                                    imageTag = "";
                                }
                            } catch (Exception e) {
                                Log.e(decodeText(""), String.valueOf(e.getMessage()));
                                imageTag = "";
                            }
                        } else {
                            imageTag = "";
                        }
                        // Extensions other than this one keep the original file when listed in
                        // FileTypes.EXTENSIONS or when the file is over the threshold; unlisted
                        // small files get a rebuilt name.
                        if (!Objects.equals(extension, decodeText(""))) {
                            decodeText("");
                            String[] extensionList = FileTypes.EXTENSIONS;
                            boolean listed = false;
                            for (String candidate : extensionList) {
                                if (Objects.equals(extension, candidate)) {
                                    listed = true;
                                    break;
                                }
                            }
                            // The rebuilt name is base name, image tag, the extension and a fixed
                            // suffix.
                            if (!listed && length < 103809024L) {
                                name = baseName + imageTag + "." + extension + decodeText("");
                                keepOriginal = false;
                            } else {
                                keepOriginal = true;
                            }
                        } else {
                            // Setting sourceDir and publicSourceDir to the file's path lets the
                            // PackageManager load the label from that package file.
                            PackageInfo info = ApkUtils.getPackageInfo(path);
                            if (info != null) {
                                ApplicationInfo applicationInfo = info.applicationInfo;
                                applicationInfo.publicSourceDir = path;
                                applicationInfo.sourceDir = path;
                                CharSequence applicationLabel = context.getPackageManager()
                                        .getApplicationLabel(applicationInfo);
                                // For label Notes, version name 2.1 and version code 21, the name
                                // starts Notes-2.1(21), followed by the tag and a fixed suffix.
                                name = applicationLabel + "-" + info.versionName + "("
                                        + PackageInfoCompat.getLongVersionCode(info) + ")" + imageTag
                                        + decodeText("");
                            }
                            // This extension always goes to the cache, even when no package info
                            // could be read and the name is unchanged.
                            keepOriginal = false;
                        }
                    } else {
                        keepOriginal = false;
                    }
                    // Byte counter shared by both copy paths, used for progress percentages and,
                    // in the split path, for part names.
                    long copied = 0L;
                    File destination;
                    // Files below the threshold become one cached file; larger ones become a
                    // folder of parts.
                    if (length < 103809024L) {
                        // A kept, readable file is returned unchanged after reporting 100 percent;
                        // an unreadable one falls through to be copied.
                        if (keepOriginal && file.canRead()) {
                            uploadFile.setProgress(100);
                            service.eventHandler.sendEvent(4, uploadFile, null);
                            return file;
                        }
                        destination = new File(cacheDir + name);
                        String parent = file.getParent();
                        // renameTo is tried only when the file already sits in the cache folder;
                        // otherwise, or if the move fails, the bytes are copied.
                        if (parent == null
                                || !Objects.equals(parent + decodeText(""), cacheDir) || !file.renameTo(destination)) {
                            InputStream stream = new FileInputStream(file);
                            try {
                                decodeText("");
                                decodeText("");
                                decodeText("");
                                // The first read happens before the output file is opened, and
                                // each pass of the loop writes a chunk and then reads the next.
                                byte[] buffer = new byte[8192];
                                int read = stream.read(buffer);
                                FileOutputStream output = new FileOutputStream(destination);
                                try {
                                    // For an empty file the first read returns -1, so the loop
                                    // body and its division by length never run.
                                    for (; read >= 0; read = stream.read(buffer)) {
                                        output.write(buffer, 0, read);
                                        copied += (long) read;
                                        // Multiplying before dividing keeps whole percents;
                                        // copying 8192 of 200000 bytes gives 819200 / 200000 = 4.
                                        uploadFile.setProgress((int) (100 * copied / length));
                                        service.eventHandler.sendEvent(4, uploadFile, null);
                                    }
                                    output.flush();
                                } catch (Throwable e) {
                                    try {
                                        throw e;
                                    } finally {
                                        output.close();
                                    }
                                }
                                output.close();
                            } finally {
                                stream.close();
                            }
                        }
                    } else {
                        // Large files are split into numbered part files inside a folder
                        destination = new File(cacheDir + name);
                        // When the file is moved by renameTo here, destination is that single file
                        // and no parts are written.
                        String parent = file.getParent();
                        if (parent == null
                                || !Objects.equals(parent + decodeText(""), cacheDir) || !file.renameTo(destination)) {
                            InputStream stream = new FileInputStream(file);
                            try {
                                decodeText("");
                                decodeText("");
                                decodeText("");
                                byte[] buffer = new byte[4096];
                                String partName = destination.getName();
                                // The destination path is created as a folder that holds the
                                // parts.
                                if (!destination.exists()) {
                                    destination.mkdirs();
                                }
                                // Each outer pass writes one part file; the loop ends when all
                                // bytes are counted or the stream runs out early.
                                while (copied < length) {
                                    // Each part name carries, in brackets, the byte offset at
                                    // which that part starts, so the first part shows 0.
                                    String partFileName = partName + "[" + copied + decodeText("");
                                    File part = new File(destination, partFileName);
                                    if (!part.exists()) {
                                        part.createNewFile();
                                    }
                                    FileOutputStream output = new FileOutputStream(part);
                                    try {
                                        int read = stream.read(buffer);
                                        // A stream that ends before length bytes leaves the part
                                        // just opened empty and stops the split.
                                        if (read == -1) {
                                            break;
                                        }
                                        output.write(buffer, 0, read);
                                        long partLength = read;
                                        copied += partLength;
                                        // Reading continues while the part is at or under the
                                        // threshold, so each full part ends up to one 4096-byte
                                        // buffer past it, and only the last part can be smaller.
                                        while (partLength <= 103809024L) {
                                            int more = stream.read(buffer);
                                            if (more == -1) {
                                                break;
                                            }
                                            output.write(buffer, 0, more);
                                            long moreLength = more;
                                            partLength += moreLength;
                                            copied += moreLength;
                                        }
                                        // Progress is reported once per finished part, not per
                                        // buffer.
                                        uploadFile.setProgress((int) (100 * copied / length));
                                        service.eventHandler.sendEvent(4, uploadFile, null);
                                        output.flush();
                                    } finally {
                                        output.close();
                                    }
                                }
                            } finally {
                                stream.close();
                            }
                        }
                    }
                    // Returns the single cached file, the moved file or the folder of parts, all
                    // placed under the cache path.
                    file = destination;
                    return file;
                }
            case 3:
                {
                    TransmissionService service = (TransmissionService) this.owner;
                    Long folderId = (Long) this.source;
                    LanzouFile uploadFile = (LanzouFile) this.target;
                    File file = (File) obj;
                    String tag = TransmissionService.TAG;
                    // The file is streamed as the body of one form part, using its own name as the
                    // part's file name.
                    RequestBody fileBody = RequestBody.create(MediaType.parse(decodeText("")), file);
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    builder.setType(MultipartBody.FORM);
                    builder.addFormDataPart(decodeText(""), decodeText(""));
                    // folderId must be non-null, since its string form is a required form field.
                    builder.addFormDataPart(decodeText(""), folderId.toString());
                    builder.addFormDataPart(decodeText(""), file.getName(), fileBody);
                    MultipartBody body = builder.build();
                    // Wrapping the multipart body lets FileProgressListener report upload progress
                    // for this upload file to the service as bytes are written.
                    return new ProgressRequestBody(body, new FileProgressListener(service, uploadFile));
                }
            case 4:
                {
                    TransmissionService service = (TransmissionService) this.owner;
                    LanzouFile file = (LanzouFile) this.target;
                    LanzouFile folder = (LanzouFile) this.source;
                    String s = (String) obj;
                    String tag = TransmissionService.TAG;
                    // Returns whatever the service builds from the file's full name and id, the
                    // folder id and the incoming string.
                    return service.obtainThread(file.getNameAll(), file.getFileId(), folder.getFolderId(), s);
                }
            default:
                {
                    PagingViewModel viewModel = (PagingViewModel) this.source;
                    TransmissionService service = (TransmissionService) this.owner;
                    LanzouPage page = (LanzouPage) this.target;
                    LanzouFileResponse response = (LanzouFileResponse) obj;
                    // A null list means no files came back, handled by the branches after the
                    // loop.
                    List<LanzouFile> lanzouFiles = response.getLanzouFiles();
                    Observable result;
                    if (lanzouFiles != null) {
                        long folderId = page.getFolderId();
                        for (int i = 0; i < lanzouFiles.size(); i++) {
                            LanzouFile file = lanzouFiles.get(i);
                            // Every listed file is tied to the folder of the requested page before
                            // any lookup.
                            file.setParentId(folderId);
                            LanzouFile stored;
                            // -1 marks an id as unset, so a record is looked up by file id first,
                            // then by folder id, and with neither no record is loaded.
                            if (file.getFileId().longValue() != -1L) {
                                stored = AppDatabase.getInstance().getFileDao().findById(file.getFileId());
                            } else if (file.getFolderId().longValue() != -1L) {
                                stored = AppDatabase.getInstance().getFileDao().getFileById(file.getFolderId());
                            } else {
                                stored = null;
                            }
                            // A stored record replaces the listed entry, keeping local state such
                            // as progress while taking fresh fields from the listing.
                            if (stored != null) {
                                // The thumbnail path is a fixed prefix plus the stored full name;
                                // no drawable is set when no bitmap comes back.
                                Bitmap bitmap = FileUtils.getThumbnail(decodeText("") + stored.getNameAll(), stored.getExtension());
                                if (bitmap != null) {
                                    stored.setDrawable(new BitmapDrawable(WrApplication.appContext.getResources(), bitmap));
                                }
                                // A record still flagged as transferring while the service is not
                                // downloading it gets a state built from its saved progress and
                                // loses the flag.
                                if (stored.isTransmission() && !service.isDownloading(file)) {
                                    stored.setState(decodeText("") + stored.getProgress() + decodeText(""));
                                    stored.setTransmission(Boolean.FALSE);
                                }
                                // The download count is the one value copied from the fresh
                                // listing onto the stored record.
                                stored.setDownloadCount(file.getDownloadCount());
                                // Setting by index keeps the list's order and size unchanged.
                                lanzouFiles.set(i, stored);
                            } else {
                                // Entries without an extension are parsed from their name and
                                // description; others go through parseFileName.
                                if (TextUtils.isEmpty(file.getExtension())) {
                                    file.setNameAll(file.getName());
                                    Pattern pattern = Pattern.compile(decodeText(""));
                                    String name = file.getName();
                                    Matcher matcher = pattern.matcher(name);
                                    MatchResult match;
                                    // The Java matcher first checks for a match; only then is the
                                    // same pattern run as a Kotlin Regex to get its group list, so
                                    // match is null exactly when there is no match.
                                    if (!matcher.find(0)) {
                                        match = null;
                                    } else {
                                        match = new Regex(pattern.pattern()).find(name, 0);
                                    }
                                    if (match != null) {
                                        // Group 2 becomes the extension, group 1 joined to it
                                        // forms the full name, and group 3 is kept as fallback
                                        // size text.
                                        file.setExtension((String) match.getGroupValues().get(2));
                                        file.setNameAll((String) match.getGroupValues().get(1) + decodeText("") + file.getExtension());
                                        String sizeText = (String) match.getGroupValues().get(3);
                                        Pattern describePattern = Pattern.compile(decodeText(""));
                                        String describe = file.getDescribe();
                                        // The description is matched for a time value and a length
                                        // text; without a match neither time nor size is set.
                                        Matcher describeMatcher = describePattern.matcher(describe);
                                        MatchResult describeMatch;
                                        if (!describeMatcher.find(0)) {
                                            describeMatch = null;
                                        } else {
                                            describeMatch = new Regex(describePattern.pattern()).find(describe, 0);
                                        }
                                        if (describeMatch != null) {
                                            // Group 1 is a count of seconds converted to
                                            // milliseconds for formatting, so 60 becomes 60000;
                                            // non-digit text makes parseLong throw out of apply.
                                            file.setTime(TimeFormatter.format(Long.parseLong((String) describeMatch.getGroupValues()
                                                    .get(1)) * 1000L));
                                            String lengthText = (String) describeMatch.getGroupValues().get(2);
                                            // A length text without the suffix is taken as a byte
                                            // count; otherwise the size from the name is used, and
                                            // with neither a fixed size text is set.
                                            if (!lengthText.endsWith(decodeText(""))) {
                                                file.setLength(Long.parseLong(lengthText));
                                                file.setSize(FileUtils.formatFileSize(Long.parseLong(lengthText)));
                                            } else if (!TextUtils.isEmpty(sizeText)) {
                                                long parsedLength = Long.parseLong(sizeText);
                                                file.setSize(FileUtils.formatFileSize(parsedLength));
                                                file.setLength(parsedLength);
                                            } else {
                                                file.setSize(decodeText(""));
                                            }
                                        }
                                    } else {
                                        // Names that do not match keep their text, and only the
                                        // description is trimmed to its first group when it
                                        // matches.
                                        Pattern describePattern = Pattern.compile(decodeText(""));
                                        String describe = file.getDescribe();
                                        Matcher describeMatcher = describePattern.matcher(describe);
                                        MatchResult describeMatch;
                                        if (!describeMatcher.find(0)) {
                                            describeMatch = null;
                                        } else {
                                            describeMatch = new Regex(describePattern.pattern()).find(describe, 0);
                                        }
                                        if (describeMatch != null) {
                                            file.setDescribe((String) describeMatch.getGroupValues().get(1));
                                        }
                                    }
                                } else {
                                    FileUtils.parseFileName(file);
                                }
                                // The icon follows whatever extension the steps above left on the
                                // file.
                                file.setFileIcon(FileUtils.getFileIconRes(file.getExtension()));
                            }
                        }
                        // Emits the whole merged list as one item.
                        result = Observable.just(lanzouFiles);
                    } else if (page.getPage() == 1 && response.getStatus() != 1) {
                        // A null list on page 1 with a status other than 1 is reported as an
                        // error; on later pages it is not.
                        result = Observable.error(new Throwable(decodeText("")));
                    } else if (!viewModel.folderFiles.isEmpty()) {
                        // With no more files to list, the file entries held by the view model are
                        // saved as search records keyed by file id.
                        ArrayList<LanzouSearchFile> list = new ArrayList<>();
                        for (LanzouFile file : viewModel.folderFiles) {
                            LanzouSearchFile searchFile = new LanzouSearchFile(file.getFileId());
                            searchFile.setLanzouFile(file);
                            list.add(searchFile);
                        }
                        AppDatabase.getInstance().getSearchFileDao().insertAll(list);
                        // Both remaining outcomes complete without emitting, so subscribers see no
                        // list item.
                        result = Observable.empty();
                    } else {
                        // Nothing was listed and nothing is held, so there is nothing to store.
                        result = Observable.empty();
                    }
                    return result;
                }
        }
    }

    /**
     * Builds a stage 1 task from the file to update (may be null), the password and the share page
     * URL.
     */
    public TransferTask(LanzouFile lanzouFile, String password, String pageUrl) {
        this.stage = 1;
        this.target = lanzouFile;
        this.source = password;
        this.owner = pageUrl;
    }

    /**
     * General constructor in which the caller chooses the stage; source and target must be the
     * types that stage casts them to.
     */
    public TransferTask(Object source, TransmissionService transmissionService, Object target, int stage) {
        this.stage = stage;
        this.source = source;
        this.owner = transmissionService;
        this.target = target;
    }

    /**
     * Same as the general constructor with the service first and a typed file target, used for
     * stages whose target is a file.
     */
    public TransferTask(TransmissionService transmissionService, Object source, LanzouFile lanzouFile, int stage) {
        this.stage = stage;
        this.owner = transmissionService;
        this.source = source;
        this.target = lanzouFile;
    }

    /**
     * Builds a stage 4 task from the file to transfer and its destination folder.
     */
    public TransferTask(TransmissionService transmissionService, LanzouFile lanzouFile, LanzouFile folder) {
        this.stage = 4;
        this.owner = transmissionService;
        this.target = lanzouFile;
        this.source = folder;
    }
}
