/*
 * Searches the files of one chosen folder for a phrase and shows the matches. The folder comes
 * from the view model's folder LiveData, which sets folderId and the folder label. Each search
 * first reads the folder page to get a file count, then pages through the listing API. Every
 * listed file is cached in the local search table, and matches are gathered in fileResults on the
 * main thread. When the stream completes, fileResults is copied into the tab container's selected
 * list fragment, and the searching flag blocks a second search while one is running.
 */
package com.yu.wrcloud.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.yu.wrcloud.R;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouFileResponse;
import com.yu.wrcloud.data.LanzouFolder;
import com.yu.wrcloud.data.bean.QueryFile;
import com.yu.wrcloud.data.search.LanzouSearchFile;
import com.yu.wrcloud.database.AppDatabase;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.ResponseBody;

import app.actions.SearchEditorActionListener;
import app.tabs.fragment.ApiClient;
import common.BaseActivity;
import app.tabs.fragment.BottomActionDialog;
import app.tabs.fragment.OnClickHandler;
import app.tabs.fragment.TabPagerFragment;
import app.data.dao.SearchFileDao;
import app.dispatch.ScreenCallbacks;
import app.filelist2.LanzouFileListFragment;
import app.filelist2.TabContainerFragment;
import app.files.FileUtils;
import app.glide.LogSubscriber;
import app.transfer.LanzouClient;
import app.util.ToastUtil;
import app.files.search.FolderHolderViewModel;

public class LanzouFileSearchActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;
    /**
     * Cache of listed files, taken once from the database singleton. Incremental searches check it
     * for files already stored and read their matches back from it.
     */
    public final SearchFileDao searchDao = AppDatabase.getInstance().getSearchFileDao();

    /**
     * Holds the current search's matches. It is cleared when a search starts, filled in onNext and
     * copied into the list fragment in onComplete.
     */
    public final List<LanzouFile> fileResults = new ArrayList<>();
    public TabContainerFragment resultsFragment;
    public EditText searchInput;
    public TextView folderNameView;
    public LinearProgressIndicator progressIndicator;
    public AppBarLayout appBarLayout;
    public FolderHolderViewModel viewModel;
    /**
     * True from the start of a search until onError or onComplete. While it is set, searchFiles
     * only shows a toast and returns.
     */
    public boolean searching = false;
    /**
     * Set by the folder observer and read when a search builds its query. It stays 0 until a
     * folder has been observed.
     */
    public long folderId;

    static {
        DEFAULT_VALUE = 0;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void searchFiles(String searchPhrase, boolean force) {
        if (searching) {
            ToastUtil.show(LogSubscriber.decodeText(""));
            return;
        }

        // Progress, flag and result list are set before the chain is built, so a second call made
        // meanwhile is refused and old results never mix in.
        progressIndicator.setVisibility(View.VISIBLE);
        searching = true;
        fileResults.clear();
        // This single QueryFile is shared and changed by the repeated source, the repeat condition
        // and the response handler: the page number, the stop flag, the size and the all-pages
        // mode.
        QueryFile query = new QueryFile(folderId);

        // Runs again on every repeat: it fetches the folder page and parses the file count from
        // the first regex group. The count becomes -1 when the body is null or nothing matches.
        Observable.create((ObservableOnSubscribe<QueryFile>) emitter -> {
                    long id = folderId;
                    // Reads the folder's file count before paging through it
                    Request.Builder builder = new Request.Builder();
                    builder.url(LanzouClient.FOLDER_URL + id + LogSubscriber.decodeText(""));
                    Request request = builder.build();
                    ResponseBody body = ApiClient.getClient().newCall(request).execute().body();
                    int fileCount;
                    if (body != null) {
                        String page = body.string();
                        Matcher matcher = Pattern.compile(LogSubscriber.decodeText("")).matcher(page);
                        if (matcher.find()) {
                            String count = matcher.group(1);
                            Objects.requireNonNull(count);
                            fileCount = Integer.parseInt(count);
                        } else {
                            fileCount = -1;
                        }
                    } else {
                        fileCount = -1;
                    }
                    // Only a count of exactly 0 ends the search here. The stop flag is set before
                    // the error so that onErrorComplete turns it into a normal completion. Any
                    // other error from this source is retried once by retry(1), and a count of -1
                    // does not stop paging.
                    if (fileCount == 0) {
                        query.setStop(true);
                        emitter.onError(new Throwable(LogSubscriber.decodeText("")));
                        return;
                    }
                    query.setSize(fileCount);
                    // All-pages mode is chosen when the cache is empty or force is set. It is only
                    // ever switched on, so once set it holds for the rest of this query.
                    if (searchDao.count() == 0 || force) {
                        query.setQueryAll(true);
                    }
                    emitter.onNext(query);
                    emitter.onComplete();
                })
                .onErrorComplete(th -> query.isStop())
                .retry(1)
                // Moves to the next page until the query is marked as stopped
                .repeatUntil(() -> {
                    // Runs each time the source completes. It moves to the next page and waits 300
                    // ms before checking the stop flag. For example, if page 3's response handler
                    // sets stop, the source does not run again.
                    query.setPage(query.getPage() + 1);
                    Thread.sleep(300L);
                    return query.isStop();
                })
                .subscribeOn(Schedulers.io())
                .flatMap(queryLanzouFile -> {
                    // Builds the listing request from the query's folder id and current page, plus
                    // one fixed key/value pair.
                    HashMap<String, String> params = new HashMap<>();
                    params.put(LogSubscriber.decodeText(""), String.valueOf(queryLanzouFile.getId()));
                    params.put(LogSubscriber.decodeText(""), String.valueOf(queryLanzouFile.getPage()));
                    params.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
                    return LanzouClient.getInstance().api.listFiles(params);
                })
                .flatMap((Function<? super LanzouFileResponse, ? extends ObservableSource<? extends LanzouFile>>) res -> {

                    List<LanzouFile> filesList = res.getLanzouFiles();
                    // A status other than 1, or a missing list, ends paging. This error is raised
                    // below onErrorComplete, so it reaches the observer's onError and the gathered
                    // results are not shown.
                    if (res.getStatus() != 1 || filesList == null) {
                        query.setStop(true);
                        throw new Throwable(LogSubscriber.decodeText(""));
                    }

                    Observable<LanzouFile> responseFilesObservable;
                    // Incremental mode caches this page's files in order until the first file
                    // already in the cache. It then stops, so files after that one in the page are
                    // skipped. An empty page also stops paging.
                    if (!query.isQueryAll()) {
                        if (!filesList.isEmpty()) {
                            LanzouFile file;
                            for (int i = 0; i < filesList.size(); i++) {
                                file = filesList.get(i);
                                long fileID = file.getFileId();

                                LanzouSearchFile exist = searchDao.getById(fileID);
                                if (exist != null) {
                                    query.setStop(true);
                                    break;
                                }

                                // Each new file gets the folder id as parent, a parsed name and an
                                // extension icon before it is stored, so cached entries carry the
                                // same fields as full-mode ones.
                                file.setParentId(query.getId());
                                FileUtils.parseFileName(file);
                                file.setFileIcon(FileUtils.getFileIconRes(file.getExtension()));
                                exist = new LanzouSearchFile(fileID);
                                exist.setLanzouFile(file);
                                searchDao.insert(exist);
                            }
                        } else query.setStop(true);


                        // The matches come from a search over the whole cache, not just this page,
                        // so each page re-emits earlier matches. The distinct operator downstream
                        // drops those repeats by file id. No match at all stops paging.
                        List<LanzouSearchFile> searchFiles = searchDao.search(searchPhrase);
                        if (!searchFiles.isEmpty()) {
                            List<LanzouFile> files = new ArrayList<>();
                            LanzouFile lanzouFile;
                            for (LanzouSearchFile file : searchFiles) {
                                lanzouFile = file.getLanzouFile();
                                // Files read back from the cache get the same name parsing and
                                // icon lookup as freshly listed ones before they are emitted.
                                FileUtils.parseFileName(lanzouFile);
                                lanzouFile.setFileIcon(FileUtils.getFileIconRes(lanzouFile.getExtension()));
                                files.add(lanzouFile);
                            }
                            responseFilesObservable = Observable.fromIterable(files);
                        } else {
                            query.setStop(true);
                            responseFilesObservable = Observable.empty();
                        }
                    } else {
                        // All-pages mode caches every file of the page. Only files whose
                        // lowercased name contains the phrase go on; for example, "Report.PDF"
                        // matches "report". An empty page stops paging.
                        if (filesList.isEmpty()) {
                            query.setStop(true);
                            responseFilesObservable = Observable.empty();
                        } else {
                            responseFilesObservable = Observable.fromIterable(filesList)
                                    .doOnNext(file -> {
                                        file.setParentId(query.getId());
                                        FileUtils.parseFileName(file);
                                        file.setFileIcon(FileUtils.getFileIconRes(file.getExtension()));

                                        long fileID = file.getFileId();
                                        LanzouSearchFile searchFile = new LanzouSearchFile(fileID);
                                        searchFile.setLanzouFile(file);
                                        searchDao.insert(searchFile);
                                    })
                                    .filter(file -> file.getName().toLowerCase(Locale.ROOT).contains(searchPhrase));

                        }
                    }
                    return responseFilesObservable;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .distinct((Function<LanzouFile, Object>) LanzouFile::getFileId)
                .subscribe(new Observer<LanzouFile>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LanzouFile file) {
                        Log.d(LogSubscriber.decodeText(""), file.toString());
                        // Each file is inserted at the front, so emission order A, B, C ends up as
                        // C, B, A in the list.
                        fileResults.add(0, file);
                    }

                    @Override
                    public void onError(Throwable th) {
                        // Clearing the flag and hiding progress here lets a new search start after
                        // a failure. The error message is logged and shown.
                        searching = false;
                        progressIndicator.setVisibility(View.INVISIBLE);
                        Log.e(LogSubscriber.decodeText(""), th.getMessage());
                        ToastUtil.show(th.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        searching = false;
                        progressIndicator.setVisibility(View.INVISIBLE);

                        // A toast reports an empty result, but the fragment is still updated below
                        // so that it shows an empty list.
                        if (fileResults.isEmpty())
                            ToastUtil.show(LogSubscriber.decodeText(""));

                        LanzouFileListFragment fragment;
                        TabPagerFragment pager = LanzouFileSearchActivity.this.resultsFragment;
                        List<LanzouFile> results = LanzouFileSearchActivity.this.fileResults;
                        // Only the selected tab's fragment is refreshed, and it is cast to
                        // LanzouFileListFragment. If no tab is selected, the results stay in
                        // fileResults.
                        if ((fragment = (LanzouFileListFragment) pager.getSelectedFragment()) != null) {
                            fragment.files.clear();
                            fragment.files.addAll(results);
                            fragment.fileAdapter.notifyDataSetChanged();
                        }

                        Log.d(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
                    }
                });
    }


    @Override
    public void onBackPressed() {
        // The activity finishes only when the container reports it can navigate back; otherwise
        // this method does nothing with the press.
        if (resultsFragment.canNavigateBack())
            finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(FolderHolderViewModel.class);
        setContentView(R.layout.activity_search_file);

        // On first creation a new container is added. After recreation, the first fragment the
        // manager restored is reused as the container.
        if (savedInstanceState == null) {
            resultsFragment = new TabContainerFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, resultsFragment)
                    .commit();
        } else resultsFragment = (TabContainerFragment) getSupportFragmentManager().getFragments().get(0);


        appBarLayout = findViewById(R.id.app_bar_layout);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> finish());
        folderNameView = findViewById(R.id.folder);
        searchInput = findViewById(R.id.search_phrase);
        progressIndicator = findViewById(R.id.loading_animation);

        // Each folder change updates the label and the id used by the next search. A search
        // already running keeps its own query.
        viewModel.folder.observe(this, folder -> {
            folderNameView.setText(folder.getFolderName());
            folderId = folder.getFolderId();
        });

        // Tapping the folder label goes to OnClickHandler with this launcher, and the launched
        // screen's result is handled by ScreenCallbacks.
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(new StartActivityForResult(), new ScreenCallbacks(this, 15));
        folderNameView.setOnClickListener(new OnClickHandler(launcher, 6));
        // The input method service is looked up by name and given, with this activity, to the
        // editor action listener of the search field.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(LogSubscriber.decodeText(""));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this, inputMethodManager));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(LogSubscriber.decodeText(""));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setIcon(R.drawable.dots_vertical);

        // The dialog's first button has no action. The third button starts a forced full search
        // and the second an incremental one. Both trim and lowercase the input with Locale.ROOT to
        // match the name filter. Returning false leaves the click to the default menu handling.
        item.setOnMenuItemClickListener(clickedItem -> {
            BottomActionDialog dialog = new BottomActionDialog(this);
            dialog.setTitleText(LogSubscriber.decodeText(""));
            dialog.setContentText(LogSubscriber.decodeText(""));

            dialog.setFirstButtonText(LogSubscriber.decodeText(""), null);
            dialog.setThirdButtonText(LogSubscriber.decodeText(""), view -> searchFiles(searchInput.getText().toString().trim().toLowerCase(Locale.ROOT), true));
            dialog.setSecondButtonText(LogSubscriber.decodeText(""), view -> searchFiles(searchInput.getText().toString().trim().toLowerCase(Locale.ROOT), false));

            dialog.show();
            return false;
        });
        return super.onCreateOptionsMenu(menu);
    }
}
