/*
 * FrameLayout that pads its first nested ListView or RecyclerView, or itself when there is none,
 * by passing top and bottom amounts to ViewPaddings.applyInsetsPadding. The constructor reads four
 * attributes that choose the mode and the amounts. onFinishInflate picks the target and applies
 * them. Each setter stores a changed value and runs onFinishInflate again to reapply the padding.
 */
package com.yu.wrcloud.view;

import app.files.ViewPaddings;
import app.files.DimenUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.yu.wrcloud.R;

public class FitSystemBarLayout extends FrameLayout {

    public FitSystemBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FitSystemBarLayout);
        // Missing attributes read as 0, and onFinishInflate treats a 0 inset as unset.
        fitType = ta.getInt(R.styleable.FitSystemBarLayout_fitType, 0);
        insetTop = ta.getDimensionPixelSize(R.styleable.FitSystemBarLayout_insetTop, 0);
        insetBottom = ta.getDimensionPixelSize(R.styleable.FitSystemBarLayout_insetBottom, 0);
        insetValue = ta.getDimensionPixelSize(R.styleable.FitSystemBarLayout_insetValue, 0);
        ta.recycle();
    }

    public int fitType;
    public int insetTop;
    public int insetBottom;
    public int insetValue;

    /** Depth-first search for the first ListView or RecyclerView among the descendants. */
    public final View findListView(ViewGroup group) {
        // find and result are always set together, so the return equals result.
        Boolean find = false;
        View result = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // The non-short-circuit | evaluates both checks but matches exactly as || would; a
            // direct child is tested before its own subtree is searched.
            if (v instanceof ListView | v instanceof RecyclerView) {
                find = true;
                result = v;
                break;
            }
            if (v instanceof ViewGroup) {
                // Any match is a ListView or RecyclerView, both ViewGroups, so this cast holds; a
                // match deep under an earlier child wins over later children.
                ViewGroup nestedList = (ViewGroup) findListView((ViewGroup) v);
                if (nestedList != null) {
                    result = nestedList;
                    find = true;
                    break;
                }
            }
        }
        return find ? result : null;
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Falls back to padding this layout when no list is found.
        View view = findListView(this);
        if (view == null) {
            view = this;
        }
        // Mode 0: a non-zero insetValue sets both sides, so insetValue 8 with insetTop 20 pads 8
        // and 8; otherwise insetTop and insetBottom are used.
        switch (fitType) {
            case 0: {
                if (insetValue != 0) {
                    ViewPaddings.applyInsetsPadding(view, insetValue, insetValue,false,null);
                } else {
                    ViewPaddings.applyInsetsPadding(view, insetTop, insetBottom,false,null);
                }
                break;
            }
            // Mode 1 pads only the top, using 56dp when insetTop is 0.
            case 1: {
                if (insetTop == 0) {
                    ViewPaddings.applyInsetsPadding(view, DimenUtils.dpToPx(view.getContext(), 56), 0,false,null);
                } else {
                    ViewPaddings.applyInsetsPadding(view, insetTop, 0,false,null);
                }
                break;
            }
            // Mode 2 pads only the bottom, using 56dp when insetBottom is 0.
            case 2: {
                if (insetBottom == 0) {
                    ViewPaddings.applyInsetsPadding(view, 0, DimenUtils.dpToPx(view.getContext(), 56),false,null);
                } else {
                    ViewPaddings.applyInsetsPadding(view, 0, insetBottom,false,null);
                }
                break;
            }
            // Any other fitType pads 56dp at both top and bottom.
            default: {
                int defaultPadding = DimenUtils.dpToPx(view.getContext(), 56);
                ViewPaddings.applyInsetsPadding(view, defaultPadding, defaultPadding,false,null);
                break;
            }
        }
    }

    /**
     * An unchanged value returns early; otherwise onFinishInflate runs again, including
     * super.onFinishInflate.
     */
    public void setFitType(int fitType) {
        if (this.fitType == fitType) {
            return;
        }
        this.fitType = fitType;
        this.onFinishInflate();
        requestLayout();
    }

    public void setInsetBottom(int insetBottom) {
        if (this.insetBottom == insetBottom) {
            return;
        }
        this.insetBottom = insetBottom;
        // This setter, like the others, reapplies the padding right away.
        this.onFinishInflate();
    }

    public void setInsetTop(int insetTop) {
        if (this.insetTop == insetTop) {
            return;
        }
        this.insetTop = insetTop;
        this.onFinishInflate();
        requestLayout();
    }

    public void setInsetValue(int insetValue) {
        if (this.insetValue == insetValue) {
            return;
        }
        this.insetValue = insetValue;
        this.onFinishInflate();
        requestLayout();
    }
}
