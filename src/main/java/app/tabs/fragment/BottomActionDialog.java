/*
 * Shows a bottom sheet with an optional title, a message and up to three buttons, built from
 * public fields that callers fill, through chained setters or directly, before the dialog is
 * shown. onCreate first folds the alias fields into the main ones, then inflates the layout. It
 * lays the buttons out in a row or a column depending on how many were set, and shows only the
 * parts that have text. Each button runs its own listener and then dismisses the dialog.
 */
package app.tabs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.yu.wrcloud.R;

import app.files.DimenUtils;

/**
 * 底部操作对话框
 */
public class BottomActionDialog extends BottomSheetDialog {
    /**
     * 标题文本
     */
    public String titleText;
    /**
     * 第一个按钮文字
     */
    public String firstButtonText;
    /**
     * 第二个按钮文字
     */
    public String secondButtonText;
    /**
     * 第三个按钮文字
     */
    public String thirdButtonText;
    /**
     * 窗内容文字
     */
    public CharSequence contentText;
    /**
     * 按钮容器
     */
    public LinearLayout buttonContainer;
    /**
     * 第一个按钮监听器
     */
    public View.OnClickListener firstButtonListener;
    /**
     * 第二个按钮监听器
     */
    public View.OnClickListener secondButtonListener;
    /**
     * 第三个按钮监听器
     */
    public View.OnClickListener thirdButtonListener;
    /**
     * 是否水平排列按钮
     */
    public boolean horizontal = true;
    /**
     * 按钮模式。2：双按钮；3：三按钮
     */
    public int buttonMode = 0;

    public BottomActionDialog(Context context) {
        super(context, R.style.ThemeOverlay_Multi_BottomSheetDialog);
    }

    /** The button count callers bump before writing a button's fields, and the title, content and third button under the names the update check writes. */
    public String title, buttonText;
    public CharSequence content;
    public View.OnClickListener buttonListener;
    /**
     * Zero means unset; applyAliases copies this into buttonMode only when it is above zero.
     */
    public int buttonCount = 0;

    /** Runs a button's own listener, then closes the dialog. */
    void onButtonClick(View.OnClickListener listener, View v) {
        // A null listener still closes the dialog.
        if (listener != null) {
            listener.onClick(v);
        }
        dismiss();
    }

    /** Takes what callers wrote under the other names into the fields onCreate shows. */
    void applyAliases() {
        if (title != null) titleText = title;
        if (content != null) contentText = content;
        // This goes through setThirdButtonText, so buttonMode rises by one if the third button had
        // no text. A positive buttonCount on the next line then replaces that count.
        if (buttonText != null) setThirdButtonText(buttonText, buttonListener);
        if (buttonCount > 0) buttonMode = buttonCount;
    }

    public BottomActionDialog setTitleText(String text) {
        titleText = text;
        return this;
    }

    public BottomActionDialog setContentText(CharSequence text) {
        contentText = text;
        return this;
    }

    public BottomActionDialog setFirstButtonText(String text) {
        return setFirstButtonText(text, null);
    }

    public BottomActionDialog setFirstButtonText(String text, View.OnClickListener listener) {
        // buttonMode grows only when this button had no text before, so replacing the text keeps
        // the count. For example, setting the first and then the second button gives 2.
        if (firstButtonText == null) buttonMode++;
        firstButtonText = text;
        firstButtonListener = listener;
        return this;
    }

    public BottomActionDialog setSecondButtonText(String text, View.OnClickListener listener) {
        if (secondButtonText == null) buttonMode++;
        secondButtonText = text;
        secondButtonListener = listener;
        return this;
    }

    public BottomActionDialog setThirdButtonText(String text, View.OnClickListener listener) {
        if (thirdButtonText == null) buttonMode++;
        thirdButtonText = text;
        thirdButtonListener = listener;
        return this;
    }

    /** Fills the first of the three buttons that has no text yet. */
    public BottomActionDialog addButton(String text, View.OnClickListener listener) {
        // For example, with only the first button set, addButton fills the second and buttonMode
        // becomes 2. Once all three hold text, later calls overwrite the third.
        if (firstButtonText == null) return setFirstButtonText(text, listener);
        if (secondButtonText == null) return setSecondButtonText(text, listener);
        return setThirdButtonText(text, listener);
    }

    public BottomActionDialog setVertical(boolean vertical) {
        // Stored inverted. onCreate still forces a column when buttonMode is 3, whatever was set
        // here.
        horizontal = !vertical;
        return this;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any field is read below, or values written to the alias fields would not
        // appear.
        applyAliases();
        setContentView(R.layout.dialog_bottom_action);
        TextView title = findViewById(R.id.dialog_title);
        TextView message = findViewById(R.id.dialog_content);
        buttonContainer = findViewById(R.id.dialog_action_container);
        // The layout must keep buttons at child indexes 0, 2 and 4, with Space views at 1 and 3
        // between them; any other order fails these casts.
        Button button1 = (Button) buttonContainer.getChildAt(0);
        Button button2 = (Button) buttonContainer.getChildAt(2);
        Button button3 = (Button) buttonContainer.getChildAt(4);
        Space space1 = (Space) buttonContainer.getChildAt(1);
        Space space2 = (Space) buttonContainer.getChildAt(3);
        // Mode 2 shows the gap after the first button. Mode 3 shows both gaps and switches to a
        // column. Any other count leaves both Space views as the layout defines them.
        if (buttonMode == 2) {
            space1.setVisibility(View.VISIBLE);
        } else if (buttonMode == 3) {
            space1.setVisibility(View.VISIBLE);
            space2.setVisibility(View.VISIBLE);
            horizontal = false;
        }
        buttonContainer.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (!horizontal) {
            // In a column each button takes the full width, and both gaps get an 8dp height to
            // separate the rows.
            button1.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            button3.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            button2.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            int height = DimenUtils.dpToPx(getContext(), 8);
            space1.getLayoutParams().height = height;
            space2.getLayoutParams().height = height;
        }
        // Null or empty text leaves the matching view with the visibility the layout gives it.
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
            title.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(contentText)) {
            message.setText(contentText);
            message.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(secondButtonText)) {
            button2.setText(secondButtonText);
            button2.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(firstButtonText)) {
            button1.setText(firstButtonText);
            button1.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(thirdButtonText)) {
            button3.setText(thirdButtonText);
            button3.setVisibility(View.VISIBLE);
        }
        // Each listener field is read at click time, not here, so a listener assigned after
        // onCreate still takes effect.
        button1.setOnClickListener(v -> onButtonClick(firstButtonListener, v));
        button3.setOnClickListener(v -> onButtonClick(thirdButtonListener, v));
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves like onButtonClick: a null listener still dismisses the dialog.
                View.OnClickListener listener = BottomActionDialog.this.secondButtonListener;
                if (listener != null) {
                    listener.onClick(v);
                }
                BottomActionDialog.this.dismiss();
            }
        });
        // Removes the window's decor padding and sizes the window to match its parent in both
        // directions.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
