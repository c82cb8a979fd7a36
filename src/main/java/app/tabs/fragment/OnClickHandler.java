/*
 * Handles a click by switching on clickId and casting target to the type that id expects: a
 * dialog, fragment, activity or result launcher. Cases 0 to 8 are listed and any other id falls to
 * the default, which treats target as MainActivity and opens the search screen. A target of the
 * wrong type for its id fails with a ClassCastException when clicked.
 */
package app.tabs.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.yu.wrcloud.ui.activity.DonationListActivity;
import com.yu.wrcloud.ui.activity.DownloadFileActivity;
import com.yu.wrcloud.ui.activity.FileDecodeActivity;
import com.yu.wrcloud.ui.activity.LanzouFileSearchActivity;
import com.yu.wrcloud.ui.activity.LanzouFolderActivity;
import com.yu.wrcloud.ui.activity.LoginActivity;
import com.yu.wrcloud.ui.activity.MainActivity;

import codec.StringCodec;
import app.filelist2.FileDetailFragment;
import app.filelist2.FileRequestClickListener;
import app.filelist2.UpdateInfoFragment;
import app.glide.LogSubscriber;
import app.util.ToastUtil;

public final class OnClickHandler implements android.view.View.OnClickListener 
{

	public final int clickId;
	public final Object target;

	/**
	* 
	* @param clickId 标识唯一点击处理者的id
	* @param target 接收点击事件的对象
	*/
	public OnClickHandler(Object target, int clickId) 
	{
		this.clickId = clickId;
		this.target = target;
	}

	@Override
	public final void onClick(View view) 
	{
		switch (clickId)
		{
			case 0:
				// Runs the dialog's first-button listener if one is set, then always dismisses the
				// dialog.
				BottomActionDialog dialog = (BottomActionDialog) target;
				if (dialog.firstButtonListener != null)
					dialog.firstButtonListener.onClick(view);
				dialog.dismiss();
				break;
			case 1:
				FileDetailFragment fragment = (FileDetailFragment) target;
				// A file still under 100 percent and in transfer only gets a toast; otherwise a
				// confirmation dialog is shown whose first button starts a
				// FileRequestClickListener for this fragment.
				if (fragment.file.getProgress() < 100 && fragment.file.isTransmission())
					ToastUtil.show(LogSubscriber.decodeText(""));
				else
					new BottomActionDialog(fragment.getContext())
						.setTitleText(fragment.file.getNameAll())
						.setContentText(LogSubscriber.decodeText(""))
						.setThirdButtonText(LogSubscriber.decodeText(""), null)
						.setFirstButtonText(LogSubscriber.decodeText(""), new FileRequestClickListener(fragment))
						.show();
				break;
			case 2:
				UpdateInfoFragment infoFragment = (UpdateInfoFragment) target;
				// Starts an activity from an intent whose action and data come from decoded
				// strings.
				infoFragment.startActivity(new Intent(LogSubscriber.decodeText(""), Uri.parse(LogSubscriber.decodeText(""))));
				break;
			case 3:
				DonationListActivity donationActivity = (DonationListActivity) target;
				StringCodec.process(donationActivity, LogSubscriber.decodeText(""));
				donationActivity.finish();
				break;
			case 4:
				DownloadFileActivity downloadActivity = (DownloadFileActivity) target;
				// An unfinished file toggles its transfer and the button text changes only when
				// the toggle reports true; a finished file is opened, with a toast if that fails.
				if (downloadActivity.file.getProgress() < 100)
				{
					if (downloadActivity.transmissionService.toggleTransmission(downloadActivity.file))
						downloadActivity.actionButton.setText(LogSubscriber.decodeText(""));
				} else {
					if (!downloadActivity.transmissionService.openFile(downloadActivity.file))
						ToastUtil.show(LogSubscriber.decodeText(""));
				}
				break;
			case 5:
				FileDecodeActivity decodeActivity = (FileDecodeActivity) target;
  				decodeActivity.finish();
				break;
			case 6:
				// Unchecked cast; the launcher is assumed to take Intents and starts
				// LanzouFolderActivity with no options.
				ActivityResultLauncher<Intent> launcher = (ActivityResultLauncher<Intent>) target;
				launcher.launch(new Intent(view.getContext(), LanzouFolderActivity.class), null);
				break;
			case 7:
				LanzouFolderActivity folderActivity = (LanzouFolderActivity) target;
				folderActivity.finish();
				break;
			case 8:
				LoginActivity loginActivity = (LoginActivity) target;
  				loginActivity.finish();
				break;
			// Any id not listed above, including negative ids, ends here.
			default:
				MainActivity mainActivity = (MainActivity) target;
				mainActivity.startActivity(new Intent(mainActivity, LanzouFileSearchActivity.class));
				break;
		}
	}

}
