package app.actions;

import android.view.KeyEvent;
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
        // 3 = EditorInfo.IME_ACTION_SEARCH
        if (actionId == 3) {
            activity.searchFiles(view.getText().toString(), false);
            // 2 = InputMethodManager.HIDE_NOT_ALWAYS
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
            handled = true;
        }
        return handled;
    }
}
