package com.yu.wrcloud.view;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.View;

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

        view.showMessage("empty");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.INVISIBLE, view.progressIndicator.getVisibility());
        view.hide();
        assertEquals(View.INVISIBLE, view.getVisibility());
    }
}
