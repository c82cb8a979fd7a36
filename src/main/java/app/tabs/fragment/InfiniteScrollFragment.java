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

import l1Il1II1IIl.l11llIlIl1I1_2;
import app.glide.LogSubscriber;
import app.files.DimenUtils;
import app.files.ViewPaddingListener;
import app.files.ViewPaddings;

public abstract class InfiniteScrollFragment extends BaseFragment {
    
    public  RecyclerView recyclerView;    
    public  int topOffset = 0, bottomOffset = 0;
    public  interface OnAlphaChangeListener { 
        void onAlphaChanged(int alpha); }
    public  OnAlphaChangeListener alphaListener;
    
    public boolean prefetchDouble = true;
    public boolean loadMoreEnabled = true, stopLoadMore = false;
    public boolean sidePrefetch = true;
    
    public final RecyclerView findRecyclerView(ViewGroup parent) {
        for (int j = 0; j < parent.getChildCount(); j++) {
            View v = parent.getChildAt(j);
            if (v instanceof ViewGroup) {
                if (v instanceof RecyclerView) return (RecyclerView) v;
                return findRecyclerView((ViewGroup) v);
            }
        }
        return null;
    }
    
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
    
	public int computeAlpha() {
        RecyclerView recyclerView = this.recyclerView;
        int alpha = 0;
		if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() != 0)
        {
            RecyclerView.ViewHolder vh = recyclerView.IlIIIlIIIll1l(0);
            if (vh == null)
                alpha = 255;
            else {
                float y = vh.itemView.getY();
                if (y >= topOffset)
                    alpha = 0;
                else if (y <= 0)
                    alpha = 255;
                else
                    alpha = (int) (255 - y * 245 / topOffset);
            }
        }
        return (this.recyclerView != null ? alpha : 0);
    }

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
            stopLoadMore = savedInstanceState.getBoolean(LogSubscriber.decodeText(""));
            topOffset = savedInstanceState.getInt(LogSubscriber.decodeText(""));
            bottomOffset = savedInstanceState.getInt(LogSubscriber.decodeText(""));
        }
        recyclerView = findRecyclerView((ViewGroup) view);
        if (recyclerView == null) return;
        
        if (getHostActivity() instanceof MainActivity) {
            recyclerView.addOnItemTouchListener(new RecyclerView.llIl1l1IIIIlII_2() {
                long lastTapTime = 0;
                float downX, downY;
                boolean moved;
                @Override
                public boolean IIlI11llIll1(RecyclerView rv, MotionEvent e) {
                    switch (e.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = e.getX();
                            downY = e.getY();
                            moved = false;
                            return false;
                        case MotionEvent.ACTION_MOVE:
                            if (Math.abs(downX - e.getX()) > 5 || Math.abs(downY - e.getY()) > 5)
                                moved = true;
                            return false;
                        case MotionEvent.ACTION_UP:
                            if (moved) return false;
                            float x = e.getX();
                            float y = e.getY();
                            View v = null;
                            for (int i = rv.lI11lIl111I1II1I1.II11lllIIllI() - 1; i>=0; i--) {
                                v = rv.lI11lIl111I1II1I1.I1ll111IllllI1lI(i);
                                float dx = v.getTranslationX();
                                float dy = v.getTranslationY();
                                if(x >= v.getLeft() + dx && x <= v.getRight() + dx && y >= v.getTop() + dy && y <= v.getBottom() + dy)
                                    break;
                                v = null;
                            }
                            // 500ms 内在空白处连续点击两次时通知 MainActivity
                            long t = System.currentTimeMillis();
                            if (t - lastTapTime > 500) {
                                lastTapTime = t;
                                return false;
                            }
                            if (v == null) {
                                ((MainActivity) getHostActivity()).refreshBottomNavigation();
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
                if (alphaListener != null && !firstStart) {
                    alphaListener.onAlphaChanged(computeAlpha());
                    if (!stopLoadMore && loadMoreEnabled 
                        && recyclerView.getAdapter() != null)
                    {
                        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                        if (lm instanceof LinearLayoutManager) {
                            if (((LinearLayoutManager) lm).I1Il1lIIl1IlI1l1l1I() >= recyclerView.getAdapter().getItemCount() - 10)
                                disableLoadMore();
                        } else if (lm instanceof StaggeredGridLayoutManager) {
                            StaggeredGridLayoutManager slm = (StaggeredGridLayoutManager) lm;
                            int posi[] = new int[slm.lII1llIlllI1II11];

                            for (int j=0; j<slm.lII1llIlllI1II11; j++) {
                                StaggeredGridLayoutManager.I1ll111IllllI1lI_2 lane = slm.Il1l11IIl1llIllIlll[j];
                                posi[j] = slm.llIl1l1IIIIlII ? lane.I1Ill1I1llI11l11III(0, lane.IIlI11llIll1.size(), false, true, false) :
                                    lane.I1Ill1I1llI11l11III(lane.IIlI11llIll1.size() - 1, -1, false, true, false);
                            }
                            int pos = maxPos(posi, slm.lII1llIlllI1II11);
                            if (pos >= recyclerView.getAdapter().getItemCount() - 18)
                                disableLoadMore();
                        }
                    }
                }
            }

            private int maxPos(int arr[], int len) {
                int max = arr[0];
                for (int i=1; i<len; i++)
                    if (arr[i] > max) max = arr[i];
                return max;
            }
        });

        int tmp = DimenUtils.dpToPx(getContext(),8);
        if (topOffset == 0) {
            // 未指定顶部偏移时交给 ViewPaddingListener 处理内边距
            final int padd = ViewPaddings.getFixedPaddingPx(recyclerView);
            ViewPaddingListener paddingListener = new ViewPaddingListener(recyclerView , new FragmentPositionListener(this, tmp), 
                                                prefetchDouble ? padd * 2 : padd, sidePrefetch ? padd : 0);
            l11llIlIl1I1_2.l1Il1lI1llIl1l1l_2.IIlIlII1ll11Il1(recyclerView, paddingListener);
        } else { 
            recyclerView.setClipToPadding(false);
            recyclerView.setPadding(tmp, topOffset, tmp, bottomOffset);
        }

        if (parentFragment instanceof TabPagerFragment) {
            ((TabPagerFragment)parentFragment).setTabSelectedListener(new TabLayout.I1ll111IllllI1lI_2() {
                @Override
                public void I1Il1IIlI1(TabLayout.I1Ill1I1llI11l11III_2 tab) { }
                @Override
                public void lII1llIlllI1II11(TabLayout.I1Ill1I1llI11l11III_2 tab) { }
                @Override
                public void Il1l11IIl1llIllIlll(TabLayout.I1Ill1I1llI11l11III_2 tab) {
                    recyclerView.llII1lIl1ll1111(0);
                }
            });
        }
        
    }

    @Override
    public void onSaveInstanceState(Bundle outState) 
    {
        outState.putInt(LogSubscriber.decodeText(""), topOffset);
        outState.putInt(LogSubscriber.decodeText(""), bottomOffset);
        outState.putBoolean(LogSubscriber.decodeText(""), stopLoadMore);
    }
    
}
