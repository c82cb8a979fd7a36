/*
 * Extends the bottom action dialog with text fields that callers create through addInputField
 * before showing it. onCreate places those fields into the content container once the parent
 * layout exists. Callers keep the returned fields, or use the list, to read the input.
 */
package app.tabs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;

import com.yu.wrcloud.R;

import java.util.ArrayList;
import java.util.List;

import app.files.DimenUtils;

/**
 * 窗带输入内容底部对话框
 */
public class InputFieldsDialog extends BottomActionDialog {
    /**
     * 输入平集合
     */
    public final List<TextInputEditText> inputFields = new ArrayList<>();

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public InputFieldsDialog(Context context) {
        super(context);
    }

    /**
     * 添加输入框
     */
    public TextInputEditText addInputField(String hint, int maxLines) {
        TextInputEditText edit = (TextInputEditText) LayoutInflater
                .from(getContext())
                .inflate(R.layout.layout_edit, (ViewGroup) super.getWindow().getDecorView(), false);
        // Every field after the first gets new params with a 16dp top margin, which spaces it from
        // the one above. The first field keeps the params inflated from its layout.
        if (inputFields.size() >= 1) {
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.topMargin = DimenUtils.dpToPx(getContext(), 16);
            edit.setLayoutParams(layoutParams);
        }

        // A value of 1 makes a single-line field. Any other value fixes the height at that many
        // lines; for example, 3 shows three lines.
        if (maxLines == 1) {
            edit.setSingleLine(true);
        } else {
            edit.setLines(maxLines);
        }
        edit.setHint(hint);
        inputFields.add(edit);
        return edit;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are attached only in this loop, after super has set the content view, so fields
        // added after onCreate runs are not placed.
        LinearLayout contentContainer = getDelegate().findViewById(R.id.dialog_content_container);
        for (TextInputEditText editText : inputFields) {
            contentContainer.addView(editText);
        }
    }
}
