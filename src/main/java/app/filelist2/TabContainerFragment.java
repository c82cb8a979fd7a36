/*
 * Builds a tab pager with a tab bar and a non-swipeable ViewPager2, then fills it in setupTabs
 * according to whether the fragment has arguments. With arguments, SharedPreferences flags decide
 * whether a placeholder tab is added once after a delay and whether a menu tab is added. Two
 * update checks then start on the IO scheduler and deliver their results on the main thread.
 * setBackgroundAlpha fades the tab bar and the host activity's app bar together.
 */
package app.filelist2;

import app.glide.LogSubscriber;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.yu.wrcloud.R;
import com.yu.wrcloud.ui.activity.LanzouFileSearchActivity;
import com.yu.wrcloud.ui.activity.MainActivity;

import java.util.concurrent.atomic.AtomicLong;

import app.cloud.task.ActionDispatcher;
import app.cloud.task.CloudTaskCallback;
import app.cloud.task.CloudTaskMapper;
import app.cloud.task.TaskRunnable;
import app.tabs.fragment.TabPagerFragment;
import app.transfer.LanzouUploader;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Main container fragment with tab navigation
 * 带有标签导航的主容器片段
 */
public class TabContainerFragment extends TabPagerFragment {
    public static final int INITIAL_TAB = 0;
    public static final int INITIAL_STATE = 0;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_tabcontainer, container, false);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        ViewPager2 viewPager = view.findViewById(R.id.view_pager);
        // Keeps up to six pages on each side alive off screen, so tabs are not recreated on
        // switching; swiping is disabled, so only tab selection changes pages.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setUserInputEnabled(false);

        // Stored for use by setupTabs and setBackgroundAlpha, which reads tabLayout directly.
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        // INVISIBLE hides the tab bar but keeps its layout space, unlike GONE.
        if (getArguments() == null)
            tabLayout.setVisibility(View.INVISIBLE);

        return view;
    }
    
    @Override
    public void setupTabs() {
        if (getArguments() == null) {
            // Without arguments, only this single list tab is added and the update checks never
            // start.
            addFragment(LogSubscriber.decodeText(""), new LanzouFileListFragment());
        } else {
            addFragment(LogSubscriber.decodeText(""), LanzouFileListFragment.newInstance(-1L));
            
            SharedPreferences spf= requireContext().getSharedPreferences(
                    LogSubscriber.decodeText(""), Context.MODE_PRIVATE);
            // A missing key reads as true, so the first run with arguments takes this branch.
            boolean b1 = spf.getBoolean(LogSubscriber.decodeText(""), true);
            if (b1) {
                // Clearing the flag before adding the tab means the placeholder tab appears only
                // once; apply writes asynchronously.
                spf.edit().putBoolean(LogSubscriber.decodeText(""), false).apply();
                // add this tab after a short delay
                String title = LogSubscriber.decodeText("");
                PlaceholderFragment fragment = new PlaceholderFragment();
                // The runnable fires 500 ms later on the main looper, after the tabs added
                // synchronously below.
                new Handler(Looper.getMainLooper()).postDelayed(
                        new TaskRunnable(this, title, fragment, 1),500);
            }

            // This tab is shown unless the preference has been stored as false.
            if (spf.getBoolean(LogSubscriber.decodeText(""), true))
                addFragment(LogSubscriber.decodeText(""), new MenuFragment());
            // One AtomicLong is shared by the producing callback and UpdateSubscriber, so both
            // threads see the same value.
            AtomicLong lastModified = new AtomicLong();
            Scheduler io = Schedulers.io();
            // Source errors end the stream quietly through onErrorComplete; surviving items are
            // expanded by LOAD_FOLDER_BY_ID, filtered by UPDATE_CHECK and mapped by GET_UPDATE
            // before reaching the main thread.
            Observable.create(new CloudTaskCallback(this,lastModified,2))
                    .subscribeOn(io)
                    .onErrorComplete()
                    .flatMap(ActionDispatcher.LOAD_FOLDER_BY_ID)
                    .filter(CloudTaskMapper.UPDATE_CHECK)
                    .map(ActionDispatcher.GET_UPDATE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UpdateSubscriber(this, lastModified));

            // This second check runs independently; filter turns the Single into a Maybe, so a
            // rejected version code simply emits nothing.
            Single source = LanzouUploader.getInstance().api.fetchVersionCode().subscribeOn(io);
            CloudTaskMapper mapper = CloudTaskMapper.RESERVED_18;
            app.dispatch.ScreenCallbacks callback = new app.dispatch.ScreenCallbacks(this, 10);
            Scheduler mainThread = AndroidSchedulers.mainThread();
            UpdateCheckObserver observer = new UpdateCheckObserver(this);
            // subscribe through the observer chain; failures other than NPE are rethrown wrapped in an NPE
            try {
                source.filter(mapper).map(callback).observeOn(mainThread).subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                // Fatal errors such as VirtualMachineError propagate unchanged instead of being
                // wrapped.
                Exceptions.throwIfFatal(e);
                NullPointerException npe = new NullPointerException("subscribeActual failed");
                npe.initCause(e);
                throw npe;
            }
        }
    }

    @Override
    public void setBackgroundAlpha(int alpha) {
        // mutate() gives this drawable its own state, so the alpha change does not spread to other
        // views sharing it.
        tabLayout.getBackground().mutate().setAlpha(alpha);
        // For any other host activity type, only the tab bar alpha changes.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).appBar.getBackground().setAlpha(alpha);
        else if (getActivity() instanceof LanzouFileSearchActivity)
            ((LanzouFileSearchActivity) getActivity()).appBarLayout.getBackground().setAlpha(alpha);
    }
}
