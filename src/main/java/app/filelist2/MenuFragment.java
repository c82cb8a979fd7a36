/*
 * Shows a fixed menu of seven hand-built LanzouFile entries in a vertical RecyclerView through
 * FileListAdapter. Some entries carry a name and description, and the others carry a full name,
 * extension and state. Item taps are dispatched purely by list position. Position 1 refreshes
 * MainActivity's bottom navigation and 5 starts an activity from an intent. Position 6 writes
 * false to a private preference and goes back, and every other position, like any icon tap, shows
 * a toast. Positions follow the order entries are added, so reordering the list changes which
 * action each row triggers.
 */
package app.filelist2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filelist.FileListAdapter;
import app.glide.LogSubscriber;
import listener.OnItemClickListener;
import app.tabs.fragment.InfiniteScrollFragment;
import app.util.ToastUtil;
import com.yu.wrcloud.R;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends InfiniteScrollFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu, container, false);
    }

    /**
     * Shows a message and answers false on every call.
     */
    @Override
    public boolean canNavigateBack() {
        ToastUtil.show(LogSubscriber.decodeText(""));
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.list_recycler);
        // Vertical, not reversed, so row order matches the list order below.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        // 添加自定义菜单项
        List<LanzouFile> files = new ArrayList<>();
        // Position 0; tapping it falls to the default toast.
        LanzouFile file = new LanzouFile();
        file.setName(LogSubscriber.decodeText(""));
        file.setFileIcon(2131230896);
        file.setDescribe(LogSubscriber.decodeText(""));
        files.add(file);

        // Position 1, which refreshes the bottom navigation when tapped.
        file = new LanzouFile();
        file.setExtension(LogSubscriber.decodeText(""));
        file.setNameAll(LogSubscriber.decodeText(""));
        file.setFileIcon(2131230836);
        file.setState(LogSubscriber.decodeText(""));
        files.add(file);

        // Position 2; default toast.
        file = new LanzouFile();
        file.setName(LogSubscriber.decodeText(""));
        file.setFileIcon(2131230896);
        file.setDescribe(LogSubscriber.decodeText(""));
        files.add(file);

        // Position 3; default toast.
        file = new LanzouFile();
        file.setNameAll(LogSubscriber.decodeText(""));
        file.setExtension(LogSubscriber.decodeText(""));
        file.setFileIcon(2131230903);
        file.setState(LogSubscriber.decodeText(""));
        files.add(file);

        // Position 4; default toast.
        file = new LanzouFile();
        file.setNameAll(LogSubscriber.decodeText(""));
        file.setExtension(LogSubscriber.decodeText(""));
        file.setFileIcon(2131230905);
        file.setState(LogSubscriber.decodeText(""));
        files.add(file);

        // Position 5, which launches an external intent when tapped.
        file = new LanzouFile();
        file.setNameAll(LogSubscriber.decodeText(""));
        file.setFileIcon(2131230924);
        file.setExtension(LogSubscriber.decodeText(""));
        file.setState(LogSubscriber.decodeText(""));
        files.add(file);

        // Position 6, the last row, which clears a stored flag and navigates back.
        file = new LanzouFile();
        file.setFileIcon(2131230896);
        file.setName(LogSubscriber.decodeText(""));
        files.add(file);

        // The adapter gets this local list, which is never changed afterwards, so no notify calls
        // are needed.
        FileListAdapter adapter = new FileListAdapter(files);
        adapter.setOnIconClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View view) {
                ToastUtil.show(LogSubscriber.decodeText(""));
            }
        });
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View view) {
                switch (pos) {
                    case 1:
                        // The instanceof check makes the tap do nothing when the fragment is
                        // hosted by another activity.
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).refreshBottomNavigation();
                        }
                        break;
                    case 6:
                        SharedPreferences sp = requireContext().getSharedPreferences(LogSubscriber.decodeText(""), Context.MODE_PRIVATE);
                        // apply writes asynchronously, so the stored value is already visible in
                        // memory before onBackPressed runs.
                        sp.edit().putBoolean(LogSubscriber.decodeText(""), false).apply();
                        onBackPressed();
                        break;
                    case 5:
                        // Catches any failure to start the activity, such as no app handling the
                        // intent, and shows a toast instead of crashing.
                        try {
                            Intent intent = new Intent(LogSubscriber.decodeText(""), Uri.parse(LogSubscriber.decodeText("")));
                            startActivity(intent);
                        } catch (Exception e) {
                            ToastUtil.show(LogSubscriber.decodeText(""));
                        }
                        break;
                    default:
                        ToastUtil.show(LogSubscriber.decodeText(""));
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
