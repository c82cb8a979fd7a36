/*
 * Observes update-check responses for CrashActivity. When a response reports the expected status
 * and carries an Update, it shows a BottomActionDialog with the update's content and one button
 * whose UpdateClickListener opens the update. Errors are toasted, and other responses are ignored
 * without any message.
 */
package app.actions;

import io.reactivex.rxjava3.core.Observer;

import app.glide.LogSubscriber;
import app.tabs.fragment.BottomActionDialog;

import com.yu.wrcloud.data.UpdateResponse;
import com.yu.wrcloud.ui.activity.CrashActivity;

import app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

// 检查更新订阅者实现类
public class UpdateCheckSubscriber implements Observer<Object> {
    public final CrashActivity activity;


    public UpdateCheckSubscriber(CrashActivity activity) {
        this.activity=activity;
    }
        @Override
        public void onComplete() {
            // 无需实现此函数
        }

        @Override
        public void onError(Throwable t) {
            ToastUtil.show(t.getMessage());
        }

        @Override
        public void onNext(Object updateResponse) {
            final UpdateResponse updateResponse2=(UpdateResponse)updateResponse;
            if (!updateResponse2.getStatus().equals(LogSubscriber.decodeText(""))) {   // 检查更新出错
                return;
            }
            final UpdateResponse.Update update = updateResponse2.getUpdate();
            if (update == null) {    // 已经是最新版
                return;
            }
            final BottomActionDialog dialog = new BottomActionDialog(activity);
            dialog.title = LogSubscriber.decodeText("");
            dialog.content = update.getContent();
            final String buttonText = LogSubscriber.decodeText("");
            final UpdateClickListener listener = new UpdateClickListener(this, update);
            // The button count is incremented rather than set, adding this button to whatever
            // count the new dialog starts with. The text and listener are assigned before show, so
            // the button is complete when the dialog appears.
            dialog.buttonCount++;
            dialog.buttonText = buttonText;
            dialog.buttonListener = listener;
            dialog.show();
        }

        @Override
        public void onSubscribe(Disposable subscriptionHandle) {
            // 此函数不需要做任何实现
        }
    }
