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
import app.cloud.task.Run;
import app.tabs.fragment.TabPagerFragment;
import callbacks.FragmentCallback;
import database.AppDatabase;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.exceptions.Exceptions;
import lambdas.Lambdas;
import operators.CallbackObserver;
import operators.FunctionObserver;
import operators.MapperObserver;
import operators.SchedulerObserver;
import schedulers.AppSchedulers;

/**
 * Main container fragment with tab navigation
 * 带有标签导航的主容器片段
 */
public class TabContainerFragment extends TabPagerFragment {
    public static final int INITIAL_TAB = 0;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_tabcontainer, container, false);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        ViewPager2 viewPager = view.findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(6);
        viewPager.setUserInputEnabled(false);

        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        if (account == null)
            tabLayout.setVisibility(View.INVISIBLE);

        return view;
    }
    
    @Override
    public void setupTabs() {
        if (account == null) {
            addFragment(LogSubscriber.decodeText(""), new FileListFragment());
        } else {
            addFragment(LogSubscriber.decodeText(""), FileListFragment.newInstance(-1));
            
            SharedPreferences spf= requireContext().getSharedPreferences(
                    LogSubscriber.decodeText(""), Context.MODE_PRIVATE);
            boolean b1 = spf.getBoolean(LogSubscriber.decodeText(""), true);
            if (b1) {
                spf.edit().putBoolean(LogSubscriber.decodeText(""), false).apply();
                // add this tab after a short delay
                String title = LogSubscriber.decodeText("");
                FolderFragment fragment = new FolderFragment();
                new Handler(Looper.getMainLooper()).postDelayed(
                        new Run(this, title, fragment, 1),500);
            }

            if (spf.getBoolean(LogSubscriber.decodeText(""), true))
                addFragment(LogSubscriber.decodeText(""), new UpdateFragment());
            AtomicLong lastModified = new AtomicLong();
            Scheduler io = AppSchedulers.IO;
            Observable.create(new CloudTaskCallback(this,lastModified,2))
                    .subscribeOn(io)
                    .onErrorComplete()
                    .flatMap(ActionDispatcher.NULL_RESPONSE)
                    .filter(CloudTaskMapper.NO_FAVORITES)
                    .map(ActionDispatcher.FAVORITES_COMPLETED)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FavoritesFilter(this, lastModified));

            Single source = AppDatabase.getInstance().dao.load().subscribeOn(io);
            CloudTaskMapper mapper = CloudTaskMapper.RESULT_MAPPER;
            FragmentCallback callback = new FragmentCallback(this, 10);
            Scheduler mainThread = AndroidSchedulers.mainThread();
            TabsObserver observer = new TabsObserver(this);
            // subscribe through the observer chain; failures other than NPE are rethrown wrapped in an NPE
            try {
                SchedulerObserver scheduled = new SchedulerObserver<>(observer, mainThread);
                CallbackObserver withCallback = new CallbackObserver<>(scheduled, callback);
                MapperObserver mapped = new MapperObserver<>(withCallback, mapper);
                source.subscribe(new FunctionObserver<>(mapped, Lambdas.SOURCE_FUNCTION));
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                NullPointerException npe = new NullPointerException("subscribeActual failed");
                npe.initCause(e);
                throw npe;
            }
        }
    }

    @Override
    public void setBackgroundAlpha(int alpha) {
        tabLayout.getBackground().mutate().setAlpha(alpha);
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).appBar.getBackground().setAlpha(alpha);
        else if (getActivity() instanceof LanzouFileSearchActivity)
            ((LanzouFileSearchActivity) getActivity()).appBarLayout.getBackground().setAlpha(alpha);
    }
}
