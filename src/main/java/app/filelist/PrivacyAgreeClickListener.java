/*
 * Records consent when clicked. It stores a true flag in shared preferences with apply, which
 * updates memory at once and writes to disk later. It then sets the static isAppReady flag and
 * shows a toast.
 */
package app.filelist;

import android.view.View;

import com.yu.wrcloud.WrApplication;

import app.glide.LogSubscriber;
import app.util.ToastUtil;

public class PrivacyAgreeClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // 1. 保存状态
        v.getContext().getSharedPreferences(LogSubscriber.decodeText(""), 0)
            .edit().putBoolean(LogSubscriber.decodeText(""), true).apply();

        // 2. 解除锁定
        WrApplication.isAppReady = true;

        ToastUtil.show(LogSubscriber.decodeText(""));
    }
}
