/*
 * Shows the home list in a vertical RecyclerView with pull-to-refresh, backed by a ListViewModel.
 * Each Result emitted by the view model's result LiveData is handed to a ListResultCallback.
 * onViewCreated builds the views and the view model, and onFirstStart attaches the result
 * observer, so viewModel and refreshLayout must already be set when onFirstStart runs. Taps on the
 * login entry go through DispatchClickListener with an activity-result launcher, and the
 * end-of-list LoadView uses TitleClickListener.
 */
package app.filelist2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yu.wrcloud.R;
import com.yu.wrcloud.data.ListItem;
import com.yu.wrcloud.data.Result;
import com.yu.wrcloud.ui.activity.MainActivity;
import com.yu.wrcloud.view.LoadView;

import java.util.ArrayList;
import java.util.List;

import app.filelist.DispatchClickListener;
import app.filelist.HomeAdapter;
import app.files.search.ListViewModel;
import app.tabs.fragment.InfiniteScrollFragment;
import app.tabs.fragment.TitleClickListener;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

public class HomeFragment extends InfiniteScrollFragment {
    public static final int INITIAL_STATE = 0;
    public final List<ListItem> items = new ArrayList<>();
    public ListViewModel viewModel;

    public HomeAdapter adapter;
    public LoadView loadView;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_browse_list, container, false);
    }@Override public void onStart() {
        // Reapplies the app bar alpha on every start; the cast throws if the host activity is not
        // a MainActivity.
        super.onStart();
        ((MainActivity)getActivity()).setAppBarAlpha(computeAlpha());
    }

    @Override
    public void onFirstStart() {
        viewModel.result.observe(getViewLifecycleOwner(), new Binding() {
            @Override
            public void onChanged(Result result) {
                // ListResultCallback receives this Binding instance, which carries the owning
                // fragment. The refresh spinner is cleared after every result.
                result.onResultEvent(new ListResultCallback(this));
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // doubleTopPadding is an inherited flag, turned off here before any view exists.
        doubleTopPadding = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(this).get(ListViewModel.class);

        RecyclerView listView = view.findViewById(R.id.recycler_view);
        adapter = new HomeAdapter(items);
        // Keeps up to four off-screen item views ready for rebinding before they return to the
        // shared pool.
        listView.setItemViewCacheSize(4);

        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        // PULL to REFRESH
        refreshLayout = view.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewModel.refresh();
            }
        });
        // Registered in onViewCreated, which runs before the fragment is started, as
        // registerForActivityResult requires.
        ActivityResultLauncher launcher =
                registerForActivityResult(new StartActivityForResult(),
                        new ActivityResultHandler(this));
        adapter.setLoginListener(new DispatchClickListener(this,launcher,1));
        // alphaListener gets its own ActivityResultHandler, separate from the one given to the
        // launcher.
        alphaListener = new ActivityResultHandler(this);
        loadView = view.findViewById(R.id.linear_recycler_end);
        loadView.setOnClickListener(new TitleClickListener(this, 6));
    }

    /**
     * Gives an anonymous observer a field that holds its owning fragment.
     */
    public abstract class Binding implements Observer<Result> {
        public final HomeFragment fragment = HomeFragment.this;
    }
}
