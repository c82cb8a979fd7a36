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


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_action);
        TextView title = findViewById(R.id.dialog_title);
        TextView message = findViewById(R.id.dialog_content);
        buttonContainer = findViewById(R.id.dialog_action_container);
        Button button1 = (Button) buttonContainer.getChildAt(0);
        Button button2 = (Button) buttonContainer.getChildAt(2);
        Button button3 = (Button) buttonContainer.getChildAt(4);
        Space space1 = (Space) buttonContainer.getChildAt(1);
        Space space2 = (Space) buttonContainer.getChildAt(3);
        if (buttonMode == 2) {
            space1.setVisibility(View.VISIBLE);
        } else if (buttonMode == 3) {
            space1.setVisibility(View.VISIBLE);
            space2.setVisibility(View.VISIBLE);
            horizontal = false;
        }
        buttonContainer.setOrientation(horizontal ? 0 : 1);
        if (!horizontal) {
            button1.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            button3.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            button2.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            int height = DimenUtils.dpToPx(getContext(), 8);
            space1.getLayoutParams().height = height;
            space2.getLayoutParams().height = height;
        }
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
        button1.setOnClickListener(new TitleClickListener(this, 0));
        button3.setOnClickListener(new OnClickHandler(this, 0));
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View.OnClickListener listener = BottomActionDialog.this.secondButtonListener;
                if (listener != null) {
                    listener.onClick(v);
                }
                BottomActionDialog.this.dismiss();
            }
        });
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
