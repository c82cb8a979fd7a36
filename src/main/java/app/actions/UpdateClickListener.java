/*
 * Opens the update's URL by starting an Intent from the update-check subscriber's CrashActivity.
 * The Intent uses the decoded action string, with the URL parsed into a Uri as its data.
 */
package app.actions;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.glide.LogSubscriber;

import com.yu.wrcloud.data.UpdateResponse;

// 更新
public class UpdateClickListener implements View.OnClickListener {
    public final UpdateCheckSubscriber subscriber;
    public final UpdateResponse.Update update;
    public UpdateClickListener(UpdateCheckSubscriber activity, UpdateResponse.Update update) {
        this.subscriber=activity;
        this.update=update;
    }
    @Override
    public void onClick(View view) {
        subscriber.activity.startActivity(new Intent(LogSubscriber.decodeText(""),
                Uri.parse(update.getUrl())));
    }
}
