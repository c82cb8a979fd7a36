/*
 * Routes a click in the given CrashActivity by a fixed action code. Code 0 closes the activity,
 * and any other code calls its openWebsite method.
 */
package app.actions;

import android.view.View;

import com.yu.wrcloud.ui.activity.CrashActivity;

public final class CrashClickListener implements View.OnClickListener {
    public final int action;
    public final CrashActivity activity;


    public CrashClickListener(CrashActivity activity, int id) {
        this.action=id;
        this.activity=activity;
    }
    @Override
    public final void onClick(View view) {
        switch (action)
        {
            case 0:
            activity.finish();
            break;
            default:
                activity.openWebsite();
        }
    }
}
