/*
 * Starts one of two activities from the clicked view's context, chosen by type. Type 0 opens
 * DonationListActivity, and any other value opens WebActivity carrying one string extra.
 * DONATION_LIST and WEB_PAGE are shared instances for the two types.
 */
package app.filelist;

import android.content.Intent;
import android.view.View;

import com.yu.wrcloud.ui.activity.DonationListActivity;
import com.yu.wrcloud.ui.activity.LoginActivity;
import com.yu.wrcloud.ui.activity.WebActivity;

import app.glide.LogSubscriber;

public final class NavigationClickListener implements View.OnClickListener {
    public final int type;
    /**
     * These instances hold only the type, so each one can be reused across many views.
     */
    public static final NavigationClickListener DONATION_LIST = new NavigationClickListener(0);
    public static final NavigationClickListener WEB_PAGE = new NavigationClickListener(1);

    /**
     * 指定构造器类型, 创建一个跳转任务执行器。
     * 
     */
    public NavigationClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // 进入捐赠列表
                view.getContext().startActivity(new Intent(view.getContext(), DonationListActivity.class));
                return;
            default:
                var context = view.getContext();
                var action = LogSubscriber.decodeText("");
                var intent = new Intent(context, WebActivity.class);
                var value = LogSubscriber.decodeText("");
                // The extra's key and value are both decoded strings; action holds the value, and
                // no intent action is set.
                var urlIntent = intent.putExtra(value, action);
                context.startActivity(urlIntent);
                return;
        }
    }
}
