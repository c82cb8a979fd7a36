package app.filelist2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.tabs.fragment.InfiniteScrollFragment;

public class PlaceholderFragment extends InfiniteScrollFragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(2131492941, container, false);
        return v;
    }
}
