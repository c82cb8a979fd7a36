/*
 * Builds the shared behaviour of a scrolling list screen inside a tab host. onViewCreated finds
 * the first RecyclerView in the layout, then wires a double-tap touch listener, a scroll listener,
 * padding handling and a tab-reselect listener. The scroll listener and onStart report a 0–255
 * alpha from computeAlpha, based on how far item 0 has moved above topOffset. topOffset,
 * bottomOffset and stopLoadMore survive recreation through onSaveInstanceState and are read back
 * at the start of onViewCreated. Navigation helpers pass work to a parent TabPagerFragment when
 * there is one.
 */
package app.tabs.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.yu.wrcloud.ui.activity.MainActivity;

import androidx.core.view.ViewCompat;
import app.glide.LogSubscriber;
import app.files.DimenUtils;
import app.files.ViewPaddingListener;
import app.files.ViewPaddings;

public abstract class InfiniteScrollFragment extends BaseFragment {
    
    /**
     * Set in onViewCreated; stays null when the layout holds no RecyclerView, and the listeners
     * and padding are then skipped.
     */
    public  RecyclerView recyclerView;    
    /**
     * A non-zero topOffset switches padding to explicit values and sets the distance over which
     * the alpha fades in.
     */
    public  int topOffset = 0, bottomOffset = 0;
    public  interface OnAlphaChangeListener { 
        void onAlphaChanged(int alpha); }
    /**
     * Notified in onStart and on every scroll after the first start.
     */
    public  OnAlphaChangeListener alphaListener;
    
    public boolean doubleTopPadding = true;
    /**
     * The near-end check runs only while stopLoadMore is false and loadMoreEnabled is true; only
     * stopLoadMore is saved across recreation.
     */
    public boolean loadMoreEnabled = true, stopLoadMore = false;
    public boolean padBottom = true;
    
    /**
     * Searches depth-first in child order and returns the first RecyclerView found, or null;
     * parent itself is not tested, only its descendants.
     */
    public final RecyclerView findRecyclerView(ViewGroup parent) {
        for (int j = 0; j < parent.getChildCount(); j++) {
            View v = parent.getChildAt(j);
            if (v instanceof ViewGroup) {
                if (v instanceof RecyclerView) return (RecyclerView) v;
                RecyclerView found = findRecyclerView((ViewGroup) v);
                if (found != null) return found;
            }
        }
        return null;
    }
    
    /**
     * Pops a tab when hosted by a TabPagerFragment, otherwise falls back to the activity's back
     * handling.
     */
    public final void onBackPressed() {
        if (parentFragment instanceof TabPagerFragment)
            ((TabPagerFragment) parentFragment).tryPopTab();
        else if (getActivity() != null) 
            getActivity().onBackPressed();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        if (alphaListener == null) return;
        alphaListener.onAlphaChanged(computeAlpha());
        
    }
    
	/**
	 * Example with topOffset 100: item 0 at y 40 gives 255 - 40*255/100 = 153. If topOffset is 0,
	 * y >= 0 yields 0 and y < 0 yields 255, so the division is never reached.
	 */
	public int computeAlpha() {
        RecyclerView recyclerView = this.recyclerView;
        int alpha = 0;
		if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() != 0)
        {
            // A null holder means item 0 is not laid out, so the list is treated as scrolled past
            // it and the alpha is fully opaque.
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(0);
            if (vh == null)
                alpha = 255;
            else {
                float y = vh.itemView.getY();
                if (y >= topOffset)
                    alpha = 0;
                else if (y <= 0)
                    alpha = 255;
                else
                    alpha = (int) (255 - y * 255 / topOffset);
            }
        }
        return (this.recyclerView != null ? alpha : 0);
    }

    /**
     * Returns false without doing anything when there is no TabPagerFragment parent.
     */
    public final boolean showFragment(String title, Fragment fragment) {
        if (parentFragment instanceof TabPagerFragment) {
            ((TabPagerFragment) parentFragment).addFragment(title, fragment);
            return true;
        }
        return false;
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) 
    {
        if (savedInstanceState != null) {
            // Restored before padding is set up, so a saved non-zero topOffset keeps the explicit
            // padding path.
            stopLoadMore = savedInstanceState.getBoolean(LogSubscriber.decodeText(""));
            topOffset = savedInstanceState.getInt(LogSubscriber.decodeText(""));
            bottomOffset = savedInstanceState.getInt(LogSubscriber.decodeText(""));
        }
        recyclerView = findRecyclerView((ViewGroup) view);
        if (recyclerView == null) return;
        
        if (getActivity() instanceof MainActivity) {
            // Detects two quick taps on empty list space and asks MainActivity to refresh its
            // bottom navigation; it never intercepts taps that land on an item.
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                long lastTapTime = 0;
                float downX, downY;
                boolean moved;
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    switch (e.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = e.getX();
                            downY = e.getY();
                            moved = false;
                            return false;
                        case MotionEvent.ACTION_MOVE:
                            // More than 5 px of travel in either axis marks the gesture as a drag,
                            // so its ACTION_UP is ignored.
                            if (Math.abs(downX - e.getX()) > 5 || Math.abs(downY - e.getY()) > 5)
                                moved = true;
                            return false;
                        case MotionEvent.ACTION_UP:
                            if (moved) return false;
                            float x = e.getX();
                            float y = e.getY();
                            View v = null;
                            // Hit-tests from the last child down, adding each child's translation,
                            // so v ends as the topmost child under the finger or null.
                            for (int i = rv.getChildCount() - 1; i>=0; i--) {
                                v = rv.getChildAt(i);
                                float dx = v.getTranslationX();
                                float dy = v.getTranslationY();
                                if(x >= v.getLeft() + dx && x <= v.getRight() + dx && y >= v.getTop() + dy && y <= v.getBottom() + dy)
                                    break;
                                v = null;
                            }
                            // 500ms 内在空白处连续点击两次时通知 MainActivity
                            long t = System.currentTimeMillis();
                            // A tap more than 500 ms after the recorded one only records its time;
                            // lastTapTime is not reset after a double tap, so later taps within
                            // 500 ms of that one also count.
                            if (t - lastTapTime > 500) {
                                lastTapTime = t;
                                return false;
                            }
                            if (v == null) {
                                ((MainActivity) getActivity()).refreshBottomNavigation();
                                // Returning true intercepts the rest of this gesture so the list
                                // does not also handle it.
                                return true;
                            }
                            return false;
                    }
                    return false;
                }
            });
        }

        // 滚动时更新透明度，接近列表末尾时调用 disableLoadMore()
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Does nothing while firstStart is true.
                if (!firstStart) {
                    if (alphaListener != null) alphaListener.onAlphaChanged(computeAlpha());
                    if (!stopLoadMore && loadMoreEnabled 
                        && recyclerView.getAdapter() != null)
                    {
                        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                        if (lm instanceof LinearLayoutManager) {
                            // Example: with 50 items, a last visible position of 40 meets 50 - 10
                            // and triggers; once disableLoadMore runs, the check stops.
                            if (((LinearLayoutManager) lm).findLastVisibleItemPosition() >= recyclerView.getAdapter().getItemCount() - 10)
                                disableLoadMore();
                        } else if (lm instanceof StaggeredGridLayoutManager) {
                            StaggeredGridLayoutManager slm = (StaggeredGridLayoutManager) lm;
                            // Passing null lets the layout manager allocate an array with one
                            // entry per span.
                            int lastPositions[] = slm.findLastVisibleItemPositions(null);

                            int pos = maxPos(lastPositions, slm.getSpanCount());
                            if (pos >= recyclerView.getAdapter().getItemCount() - 18)
                                disableLoadMore();
                        }
                    }
                }
            }

            // Scans the first len entries; len is the span count, which matches the array size.
            private int maxPos(int arr[], int len) {
                int max = arr[0];
                for (int i=1; i<len; i++)
                    if (arr[i] > max) max = arr[i];
                return max;
            }
        });

        int sidePadding = DimenUtils.dpToPx(getContext(),8);
        if (topOffset == 0) {
            // 未指定顶部偏移时交给 ViewPaddingListener 处理内边距
            final int fixedPadding = ViewPaddings.getFixedPaddingPx(recyclerView);
            // The last two arguments are the fixed padding, doubled when doubleTopPadding is set,
            // and the fixed padding or zero depending on padBottom; e.g. 16 px gives 32 and 16.
            ViewPaddingListener paddingListener = new ViewPaddingListener(recyclerView , new FragmentPaddingCallback(this, sidePadding), 
                                                doubleTopPadding ? fixedPadding * 2 : fixedPadding, padBottom ? fixedPadding : 0);
            ViewCompat.setOnApplyWindowInsetsListener(recyclerView, paddingListener);
        } else { 
            // Lets items scroll under the padded area instead of being clipped at it.
            recyclerView.setClipToPadding(false);
            recyclerView.setPadding(sidePadding, topOffset, sidePadding, bottomOffset);
        }

        if (parentFragment instanceof TabPagerFragment) {
            ((TabPagerFragment)parentFragment).setTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabUnselected(TabLayout.Tab tab) { }
                @Override
                public void onTabSelected(TabLayout.Tab tab) { }
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Reselecting the current tab scrolls the list back to the first item.
                    recyclerView.smoothScrollToPosition(0);
                }
            });
        }
        
    }

    @Override
    public void onSaveInstanceState(Bundle outState) 
    {
        // Stores the three values that onViewCreated reads back.
        outState.putInt(LogSubscriber.decodeText(""), topOffset);
        outState.putInt(LogSubscriber.decodeText(""), bottomOffset);
        outState.putBoolean(LogSubscriber.decodeText(""), stopLoadMore);
    }
    
}
