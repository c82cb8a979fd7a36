/*
 * This screen sends a createFolder request under a parent id. It first fills the name and
 * description fields from the getUrlResponse reply for that id. The fragment binds to
 * TransmissionService in onCreate and unbinds in onDestroy. transmissionService stays null until
 * onServiceConnected runs and again after onDestroy, so the success path checks it before sending
 * an event. Both ids reach the fragment as arguments written by newInstance.
 */
package app.filelist2;

import static app.glide.LogSubscriber.decodeText;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.button.MaterialButton;
import com.yu.wrcloud.R;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouResponse;
import com.yu.wrcloud.data.LanzouUrlResponse;
import com.yu.wrcloud.service.TransmissionService;

import io.reactivex.rxjava3.core.SingleObserver;
import app.tabs.fragment.InfiniteScrollFragment;
import app.transfer.LanzouClient;
import app.util.ToastUtil;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class UploadFragment extends InfiniteScrollFragment {
    /**
     * This is set by the connection callback and cleared in onDestroy.
     */
    public TransmissionService transmissionService;

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast holds only if the service returns a TransmissionService.LocalBinder.
            UploadFragment.this.transmissionService = ((TransmissionService.LocalBinder)binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {}
    };

    /**
     * onViewCreated reads both longs back under these same keys.
     */
    public static UploadFragment newInstance(long parentId, long folderId) {
        Bundle bundle = new Bundle();
        bundle.putLong(decodeText(""), parentId);
        bundle.putLong(decodeText(""), folderId);
        UploadFragment uploadFragment = new UploadFragment();
        uploadFragment.setArguments(bundle);
        return uploadFragment;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upload, container, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        // This releases the binding made in onCreate, so the fragment holds one binding from
        // onCreate to onDestroy.
        requireContext().unbindService(connection);
        this.transmissionService = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not already
        // running.
        requireContext().bindService(new Intent(requireContext(), TransmissionService.class), connection, 1);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getLong returns 0 for a missing key, and getArguments is null if the fragment was not
        // built with newInstance.
        long parentId = getArguments().getLong(decodeText(""));
        long folderId = getArguments().getLong(decodeText(""));

        EditText nameEdit = (EditText)view.findViewById(R.id.post_editTextText);

        EditText descEdit = (EditText)view.findViewById(R.id.postdesc_editTextText);

        //查询文件夹当前的名称和描述并填入输入框
        LanzouClient.getUrlResponse(parentId)
            .subscribe(new SingleObserver<LanzouUrlResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onError(Throwable e) {
                    // Lookup failures only show a toast, which leaves the fields empty for the
                    // user to fill in.
                    ToastUtil.show(e.getMessage());
                }

                @Override
                public void onSuccess(LanzouUrlResponse response) {
                    // The fields are filled only when the status is 1; any other status leaves
                    // them unchanged with no message.
                    if (response.getStatus() == 1) {
                        LanzouUrlResponse.LanzouFileUrl info = response.getInfo();
                        nameEdit.setText(info.getName());
                        descEdit.setText(info.getDescribe());
                    }
                }
            });


        MaterialButton btn = view.findViewById(R.id.post_new);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString();
                String describe = descEdit.getText().toString();
                // An empty name stops here with a toast and sends no request, but a name of only
                // spaces still passes.
                if (name.isEmpty()) {
                    ToastUtil.show(decodeText(""));
                    return;
                }

                //发网络请求在服务器创建文件夹
                LanzouClient.getInstance().api.createFolder(4,parentId,name,describe)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<LanzouResponse>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        // The request runs on the io scheduler and its result arrives on the main
                        // thread, so the toasts and onBackPressed run on the UI thread.
                        @Override
                        public void onSuccess(LanzouResponse response) {
                            //创建成功后通知传输服务并返回
                            if (response.getStatus() == 1) {
                                LanzouFile file = new LanzouFile();
                                // The event object takes folderId as its parent id and parentId as
                                // its folder id.
                                file.setParentId(folderId);
                                file.setName(name);
                                file.setFolderId(parentId);
                                file.setDescribe(describe);
                                // Event code 10 reaches the service only while it is bound; if it
                                // is not bound, the event is dropped.
                                if (transmissionService != null)
                                    transmissionService.eventHandler.sendEvent(10, file, null);
                                // The fragment leaves only on status 1, so after a failure the
                                // user stays on the form with their input.
                                onBackPressed();
                            }
                            // The server's info text is shown as a toast for every response,
                            // whether it succeeded or not.
                            ToastUtil.show(response.getInfo());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network or parsing errors show their message and keep the form open.
                            ToastUtil.show(e.getMessage());
                        }

                    });


            }
        });

    }
}
