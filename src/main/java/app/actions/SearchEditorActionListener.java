/*
 * Handles the soft keyboard's search action on a text field. It passes the field's text to
 * LanzouFileSearchActivity.searchFiles with false as the second argument, then hides the keyboard.
 */
package app.actions;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.yu.wrcloud.ui.activity.LanzouFileSearchActivity;

// TextView.OnEditorActionListener 实现类，接收搜索软键盘点击事件
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final LanzouFileSearchActivity activity;
    public final InputMethodManager inputMethodManager;


    public SearchEditorActionListener(LanzouFileSearchActivity activity, InputMethodManager inputMethodManager) {
        this.activity=activity;
        this.inputMethodManager=inputMethodManager;
    }
    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.searchFiles(view.getText().toString(), false);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            handled = true;
        }
        // Returning true only for IME_ACTION_SEARCH marks that event as consumed. Other actions
        // return false, so the default editor handling still runs.
        return handled;
    }
}
