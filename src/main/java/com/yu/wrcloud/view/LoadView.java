/*
 * Overlay that swaps two inflated children, a message TextView and a circular progress indicator,
 * between VISIBLE and INVISIBLE, and hides itself as a whole. The hidden flag makes repeated hide
 * calls do nothing.
 */
package com.yu.wrcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.yu.wrcloud.R;

/**
 * 加载与提示显示组件：调用showProgress显示加载进度，调用showMessage显示提示文字，调用hide隐藏组件
 */
public class LoadView extends FrameLayout {

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_load, this);
        messageView = (TextView) findViewById(R.id.messageView);
        progressIndicator = (CircularProgressIndicator) findViewById(R.id.progressIndicator);
    }

    public final TextView messageView;
    public final CircularProgressIndicator progressIndicator;
    /** Set by hide and cleared by showMessage and showProgress. */
    public Boolean hidden=false;

    public void showMessage(String msg) {
        hidden=false;
        // Only INVISIBLE is turned back on, so a view set to GONE elsewhere stays gone.
        if(getVisibility()==INVISIBLE){
            this.setVisibility(VISIBLE);
        }
        messageView.setVisibility(VISIBLE);
        // INVISIBLE keeps the unused child's space, so switching modes does not change the size.
        progressIndicator.setVisibility(INVISIBLE);
        messageView.setText(msg);
    }
    public void showProgress() {
        hidden=false;
        if(getVisibility()==INVISIBLE){
            this.setVisibility(VISIBLE);
        }
        messageView.setVisibility(INVISIBLE);
        progressIndicator.setVisibility(VISIBLE);
    }
    public void hide(){
        // hidden changes only in this class, so a visibility change made elsewhere can make this
        // return without hiding.
        if(this.hidden){
            return;
        }
        this.hidden=true;
        this.setVisibility(INVISIBLE);
    }
}
