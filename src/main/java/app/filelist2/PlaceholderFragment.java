/*
 * Placeholder screen: an InfiniteScrollFragment whose only behaviour is inflating a fixed layout
 * and returning it as its view, with nothing bound.
 */
package app.filelist2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.tabs.fragment.InfiniteScrollFragment;

import com.yu.wrcloud.R;

public class PlaceholderFragment extends InfiniteScrollFragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_placeholder, container, false);
        return v;
    }
}
