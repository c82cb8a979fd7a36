/*
 * Bottom sheet that edits a shared file's link password and its description, keyed by a file id
 * taken from the fragment arguments. On creation it loads the current link state and share info in
 * parallel, fills both inputs, and stores the loaded values. The two text watchers compare against
 * those stored values to enable a confirm button only when the text differs. The toggle and the
 * password confirm button send the password through submitPassword. The description button saves
 * the text and closes the sheet when the server reports success.
 */
package app.filelist2;

import static app.glide.LogSubscriber.decodeText;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import app.transfer.LanzouClient;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.ui.BaseBottomSheetFragment;
import app.util.ToastUtil;

import com.google.android.material.button.MaterialButton;
import com.yu.wrcloud.R;
import com.yu.wrcloud.data.LanzouResponse;
import com.yu.wrcloud.data.LanzouUrlResponse;

public class SharePasswordFragment extends BaseBottomSheetFragment {
    /**
     * Description as last loaded from the server; the info text watcher compares against it to
     * decide whether the info button is enabled.
     */
    public String originalInfo = "";
    /**
     * Password as last loaded from the server; it is not updated after submitPassword succeeds.
     */
    public String savedPassword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_set_link_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The id comes from the arguments Bundle, so the sheet needs arguments set before it is
        // shown, or getArguments() returns null here.
        final long fileId = getArguments().getLong(decodeText(""));
        final EditText passwordInput = (EditText) view.findViewById(R.id.password_input);
        final SwitchCompat toggle = (SwitchCompat) view.findViewById(R.id.toggle_button);
        final MaterialButton button = (MaterialButton) view.findViewById(R.id.confirm_action);
        toggle.setOnClickListener(new SwitchClickListener(this, fileId, toggle, passwordInput));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePasswordFragment fragment = SharePasswordFragment.this;
                long id = fileId;
                SwitchCompat btn = toggle;
                EditText input = passwordInput;
                // The confirm button always sends checked as true, so a successful save leaves the
                // switch on.
                fragment.submitPassword(id, btn, true, input);
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled only while the input differs from the loaded password: with "abc" saved,
                // typing "abcd" enables it and deleting back to "abc" disables it again.
                button.setEnabled(!passwordInput.getText().toString().equals(SharePasswordFragment.this.savedPassword));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        final EditText infoInput = (EditText) view.findViewById(R.id.info_input);
        final MaterialButton infoButton = (MaterialButton) view.findViewById(R.id.confirm_info);
        infoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean unchanged = infoInput.getText().toString().equals(SharePasswordFragment.this.originalInfo);
                infoButton.setEnabled(!unchanged);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // merge emits each response as it arrives in either order, completes only after both
        // requests complete, and errors as soon as either one fails.
        Observable.merge(LanzouClient.getDirectUrlById(fileId).toObservable(), LanzouClient.getInstance().api.getShareInfo(12, fileId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toObservable()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object result) {
                // Link responses carry the password flag and text; hasPwd equal to 1 turns the
                // switch on.
                if (result instanceof LanzouUrlResponse.LanzouFileUrl) {
                    LanzouUrlResponse.LanzouFileUrl fileUrl = (LanzouUrlResponse.LanzouFileUrl) result;
                    toggle.setChecked(fileUrl.getHasPwd() == 1);
                    SharePasswordFragment.this.savedPassword = fileUrl.getPassword();
                    passwordInput.setText(SharePasswordFragment.this.savedPassword);
                    return;
                }
                // Any other LanzouResponse is taken as share info, and its info text becomes the
                // description.
                if (result instanceof LanzouResponse) {
                    LanzouResponse shareInfo = (LanzouResponse) result;
                    SharePasswordFragment.this.originalInfo = shareInfo.getInfo();
                    infoInput.setText(SharePasswordFragment.this.originalInfo);
                }
            }

            @Override
            public void onComplete() {
                // Runs once, after both loads have finished, so the toggle and description input
                // stay unchanged until both values are in.
                toggle.setEnabled(true);
                infoInput.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                // A failed load shows its message and closes the sheet, so no partial data can be
                // edited.
                ToastUtil.show(e.getMessage());
                BaseBottomSheetFragment fragment = SharePasswordFragment.this;
                fragment.handleBackPress();
            }
        });
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long id = fileId;
                String info = infoInput.getText().toString();
                // Request type 11 saves the current description text for this file id.
                LanzouClient.getInstance().api.setFileDescription(11, id, info).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        LanzouResponse response = (LanzouResponse) result;
                        // Status 1 closes the sheet; any other status keeps it open so the text
                        // can be changed and sent again.
                        if (response.getStatus() == 1) {
                            BaseBottomSheetFragment fragment = SharePasswordFragment.this;
                            fragment.handleBackPress();
                        }
                        // The server's message is shown whether or not the save succeeded.
                        ToastUtil.show(response.getInfo());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Sends the trimmed password with checked mapped to 1 or 0 as request type 23, then updates
     * the switch on the main thread from the result.
     */
    public final void submitPassword(long fileId, final SwitchCompat btn, final boolean checked, EditText input) {
        String pwd = input.getText().toString().trim();
        LanzouClient.getInstance().api.updateSharePassword(23, fileId, checked ? 1 : 0, pwd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Object>() {
            @Override
            public void onSuccess(Object result) {
                LanzouResponse response = (LanzouResponse) result;
                // When checked is true the switch is forced on; when it is false the switch's
                // current state is flipped instead.
                if (checked) {
                    btn.setChecked(true);
                } else {
                    btn.setChecked(!btn.isChecked());
                }
                // The server's info text is shown without checking its status, so a rejected
                // update still moves the switch as above.
                ToastUtil.show(response.getInfo());
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable e) {
                // On a failed request the switch is left as it was and only the error message is
                // shown.
                ToastUtil.show(e.getMessage());
            }
        });
    }
}
