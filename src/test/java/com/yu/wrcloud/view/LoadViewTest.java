/*
 * Checks that LoadView.hide still hides after showMessage has made the view visible again, and
 * that FitSystemBarLayout uses a top inset set after inflation as its top padding.
 */
package com.yu.wrcloud.view;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.yu.wrcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadViewTest {

    @Test
    public void hideWorksAgainAfterTheViewIsShownAgain() {
        LoadView view = new LoadView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme), null);
        view.showProgress();
        view.hide();
        assertEquals(View.INVISIBLE, view.getVisibility());

        // showMessage makes the view visible again with the progress indicator hidden, so a second
        // hide must work after a first one.
        view.showMessage("empty");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.INVISIBLE, view.progressIndicator.getVisibility());
        view.hide();
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    @Test
    public void fitSystemBarLayoutAppliesATopInsetSetAfterInflation() {
        FitSystemBarLayout layout = new FitSystemBarLayout(RuntimeEnvironment.getApplication(), null);
        // Called directly because the layout is built in code and not inflated.
        layout.onFinishInflate();
        layout.setInsetTop(30);
        // Dispatches empty insets; the padding comes out as the 30 set above and not as the zero
        // top inset in these insets.
        ViewCompat.dispatchApplyWindowInsets(layout, new WindowInsetsCompat.Builder().build());
        assertEquals(30, layout.getPaddingTop());
    }
}
