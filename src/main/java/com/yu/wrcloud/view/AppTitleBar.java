/*
 * Toolbar that shows its title in its own inflated TextView, filled from the title attribute in
 * the constructor; setTitle writes into that view.
 */
package com.yu.wrcloud.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.yu.wrcloud.R;

public class AppTitleBar extends MaterialToolbar {
    public final TextView titleView;

    public AppTitleBar(Context context,AttributeSet attrs){
        super(context,attrs);
        this.setTitleMargin(0,0,0,0);
        titleView=(TextView) ViewGroup.inflate(context,R.layout.view_app_title_bar,this).findViewById(R.id.title);
        TypedArray ta=context.obtainStyledAttributes(attrs,R.styleable.AppTitleBar);
        titleView.setText(ta.getString(R.styleable.AppTitleBar_title));
        ta.recycle();
    }

    @Override
    public void setTitle(CharSequence text){
        // If the superclass constructor calls setTitle, titleView is not yet assigned, so that
        // call is skipped.
        if(titleView!=null){
            // Compares references, so only the same object is skipped; equal but distinct text is
            // set again.
            if(text!=titleView.getText()){
                titleView.setText(text);
            }
        }
    }
}
