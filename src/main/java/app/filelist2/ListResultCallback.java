/*
 * Receives the outcome of a list load for the HomeFragment reached through the given binding:
 * success replaces its items and refreshes the adapter, an error shows the message in its load
 * view, and completion posts this callback through ResultEventPoster.
 */
package app.filelist2;

import android.annotation.SuppressLint;

import com.yu.wrcloud.data.ListItem;
import com.yu.wrcloud.data.Result;
import com.yu.wrcloud.data.ResultEventPoster;

import java.util.List;

public class ListResultCallback implements Result.ResultEvent<ListItem> {
    public final HomeFragment.Binding outer;

    public ListResultCallback(HomeFragment.Binding outer) {
        this.outer = outer;
    }


    @Override
    public void onError(String msg) {
     outer.fragment.loadView.showMessage(msg);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onSuccess(List<ListItem> data) {
        // Clearing first makes the list an exact copy of the new data instead of appending to old
        // rows.
        outer.fragment.items.clear();
        outer.fragment.items.addAll(data);
        outer.fragment.adapter.notifyDataSetChanged();
        outer.fragment.loadView.hide();

    }

    @Override
    public void onCompleted() {
        ResultEventPoster.postEvent(this);
    }
}
