/*
 * Shows details of an available update passed in through the fragment arguments, and wires the
 * update, download and combined download-and-update buttons. The info line joins the update size,
 * its formatted date, the installed version name and code, and the new version name and code. If
 * the app's own package info cannot be read, a toast is shown and the text fields stay unset, but
 * the buttons are still wired.
 */
package app.filelist2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.yu.wrcloud.R;
import com.yu.wrcloud.data.UpdateResponse;

import java.sql.Timestamp;

import kotlin.jvm.internal.Intrinsics;
import app.filelist.MultiActionClickListener;
import app.glide.LogSubscriber;
import app.tabs.fragment.InfiniteScrollFragment;
import app.tabs.fragment.OnClickHandler;
import app.tabs.fragment.TitleClickListener;
import app.time.TimeFormatter;
import app.util.ToastUtil;
import androidx.core.content.pm.PackageInfoCompat;

public class UpdateInfoFragment extends InfiniteScrollFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.update_info_fragment, container, false);
	}

	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
		final TextView titleText = view.findViewById(R.id.title);
		final TextView infoText = view.findViewById(R.id.info);
		final TextView contentText = view.findViewById(R.id.content);
		final MaterialButton updateButton = view.findViewById(R.id.update_button);
		final MaterialButton downloadButton = view.findViewById(R.id.download_button);

		// The arguments must hold a serialized UpdateResponse.Update under this key; a missing
		// bundle or value fails here or at the first update call below.
		final UpdateResponse.Update update = (UpdateResponse.Update) getArguments().getSerializable(LogSubscriber.decodeText(""));

		try {
			final PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
			titleText.setText(getString(R.string.new_version) + update.getName());

            final StringBuilder infoBuilder = new StringBuilder()
                .append(update.getSize())
                .append(LogSubscriber.decodeText(""));

            final String date = update.getDate();
			// This check sits outside the inner try, so a null date throws instead of falling back
			// to zero.
			Intrinsics.checkNotNullExpressionValue(date, LogSubscriber.decodeText(""));
            long time;
            try {
                // Timestamp.valueOf accepts only the yyyy-[m]m-[d]d hh:mm:ss[.f...] form and reads
                // it in the default time zone; any other text throws, and the time becomes 0.
                time = Timestamp.valueOf(date).getTime();
            } catch (Exception e) {
                // 日期格式无效时使用 0.
                e.printStackTrace();
                time = 0L;
            }

			infoBuilder.append(TimeFormatter.format(time))
				.append("\n")
				.append(info.versionName)
				.append(LogSubscriber.decodeText(""))
				.append(PackageInfoCompat.getLongVersionCode(info))
				.append(LogSubscriber.decodeText(""))
                .append(update.getName())
				.append(LogSubscriber.decodeText(""))
                .append(update.getCode())
				.append(LogSubscriber.decodeText(""));

			infoText.setText(infoBuilder.toString());
			contentText.setText(update.getContent());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			ToastUtil.show(LogSubscriber.decodeText(""));
		}

		// 点击操作.

		final View.OnClickListener updateClickListener = new MultiActionClickListener(this, update, 4);
		updateButton.setOnClickListener(updateClickListener);

		downloadButton.setOnClickListener(new TitleClickListener(this, 7));

		final OnClickHandler downloadAndUpdateClickBackHandler = new OnClickHandler(this, 2);
		view.findViewById(R.id.download_and_update_button).setOnClickListener(downloadAndUpdateClickBackHandler);
    }
	
}
