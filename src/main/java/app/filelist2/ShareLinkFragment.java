/*
 * Lets the user enter a share link and an optional password, and keeps the confirm button enabled
 * only while the link text passes a pattern or substring check. Both fields can be prefilled from
 * the fragment arguments. The fragment binds to TransmissionService once its activity is created
 * and unbinds in onDestroyView, so transmissionService is null until the connection arrives and
 * again after the view is destroyed. The click is handled by InputConfirmClickListener, which is
 * given both edit fields.
 */
package app.filelist2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.yu.wrcloud.R;
import com.yu.wrcloud.service.TransmissionService;
import com.yu.wrcloud.service.TransmissionService.LocalBinder;

import java.util.regex.Pattern;

import app.glide.LogSubscriber;
import app.transfer.LanzouClient;
import app.tabs.fragment.InfiniteScrollFragment;
import app.ui.dialog.InputConfirmClickListener;

public class ShareLinkFragment extends InfiniteScrollFragment {
    /**
     * Set only by serviceConnection on connect and cleared in onDestroyView, so code reading it
     * must handle null while binding is still pending.
     */
    public TransmissionService transmissionService;
    public MaterialButton confirmButton;
    public LinearProgressIndicator progressIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_download_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
		super.onDestroyView();
        // Unbinding with the same serviceConnection instance that was passed to bindService
        // releases the binding made in onActivityCreated.
        getContext().unbindService(serviceConnection);
        transmissionService = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Intent intent = new Intent(getContext(), TransmissionService.class);
        getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
		final EditText linkEdit = view.findViewById(R.id.link_edit);
		final EditText passwordEdit = view.findViewById(R.id.password_edit);

		confirmButton = view.findViewById(R.id.confirm_button);

		if(getArguments() != null) {
			final String text = getArguments().getString(LogSubscriber.decodeText(""));
			if(text != null) {
				linkEdit.setText(text.trim());
				// The text watcher is added further down, so setting the prefilled text runs no
				// check and the initial enabled state has to be computed here.
				confirmButton.setEnabled(Pattern.matches(LanzouClient.LINK_PATTERN, text));
			}

			// A missing password argument falls back to an empty string, which leaves the field
			// blank.
			passwordEdit.setText(getArguments().getString(LogSubscriber.decodeText(""), ""));
		}

		progressIndicator = view.findViewById(R.id.progress_indicator);

		confirmButton.setOnClickListener(new InputConfirmClickListener(this,
			passwordEdit, linkEdit, 1));

		linkEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself and trims it, so leading or trailing spaces do not stop a
                // pasted link from matching the pattern.
                final String text = linkEdit.getText().toString().trim();
                confirmButton.setEnabled(Pattern.matches(LanzouClient.LINK_PATTERN, text)
					|| text.contains(LogSubscriber.decodeText(""))
				);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            final LocalBinder binder = (LocalBinder) service;
            transmissionService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            //. ignore
        }
    };

}
