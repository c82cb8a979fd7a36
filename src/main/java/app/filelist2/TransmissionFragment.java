/*
 * Lists the files being transferred and keeps that list in step with TransmissionService.
 * onViewCreated binds to the service, and onServiceConnected registers this fragment in the
 * service's handlers map under key -2. onDestroyView removes that entry and unbinds. The service's
 * FileActionListener callbacks mutate files and notify the adapter. New items go to the top,
 * progress and completion rebind a row with payloads 4 and 8, and failures toast and then remove
 * the row, while the empty view follows the list size. The list is saved as a Parcelable list so
 * it survives recreation, and tapping an in-transfer row offers deletion through a dialog.
 */
package app.filelist2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filelist.FileListAdapter;
import app.glide.LogSubscriber;
import listener.FileActionListener;
import listener.OnItemClickListener;
import app.tabs.fragment.BottomActionDialog;
import app.tabs.fragment.InfiniteScrollFragment;
import app.util.ToastUtil;
import com.yu.wrcloud.R;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.service.TransmissionService;

import java.util.ArrayList;
import java.util.List;

public class TransmissionFragment extends InfiniteScrollFragment implements FileActionListener, ServiceConnection {
    /**
     * Null until onServiceConnected runs and again after onDestroyView.
     */
    public TransmissionService service;
    public RecyclerView transferList;
    public TextView emptyView;

    public final List<LanzouFile> files = new ArrayList<>();
    /**
     * The adapter is built over this same list, so every change to files must be followed by the
     * matching notify call.
     */
    public final FileListAdapter adapter = new FileListAdapter(files);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transmission, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view can be destroyed before the connection callback arrives, leaving service null.
        if (service != null)
            service.handlers.remove(-2L);
        service = null;
        // Unbinding follows the handler removal so the service stops calling back into a destroyed
        // view.
        requireContext().unbindService(this);
    }


    @Override
    public void onUploaded(LanzouFile file) {
        // indexOf relies on LanzouFile equality; a file not in the list is ignored.
        int index = files.indexOf(file);
        if (index == -1) return;
        // Payload 8 lets the adapter rebind only part of the row.
        adapter.notifyItemChanged(index, 8);
    }

    @Override
    public void onUploadFailed(LanzouFile file, String msg) {
        ToastUtil.show(file.getNameAll() + LogSubscriber.decodeText("") + msg);
        onRemove(file);
    }

    @Override
    public void onUploadAdded(LanzouFile file) {
        // Newest transfers go to index 0, and the empty view is hidden once the first item
        // appears.
        files.add(0, file);
        adapter.notifyItemInserted(0);
        if (emptyView.getVisibility() == View.VISIBLE) emptyView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPrepare(LanzouFile file) {

    }

    @Override
    public void onUploadProgress(LanzouFile file) {
        int index = files.indexOf(file);
        if (index == -1) {
            // A file whose add callback was missed is inserted on its first progress event instead
            // of being dropped.
            onUploadAdded(file);
            return;
        }
        // Payload 4 marks a progress update for a partial rebind.
        adapter.notifyItemChanged(index, 4);
    }

    @Override
    public void onRemove(LanzouFile file) {
        int index = files.indexOf(file);
        if (index == -1) return;
        files.remove(index);
        adapter.notifyItemRemoved(index);
        // Shows the empty view again once the last row is removed.
        if (files.isEmpty()) emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // BIND_AUTO_CREATE starts the service if needed, and the binder arrives later through
        // onServiceConnected.
        requireContext().bindService(new Intent(requireContext(), TransmissionService.class), this, Context.BIND_AUTO_CREATE);
        // 尝试恢复数据
        if (savedInstanceState != null) {
            // Restored before the adapter is attached, so the first layout already shows the saved
            // rows.
            files.addAll(savedInstanceState.getParcelableArrayList(LogSubscriber.decodeText("")));
        }
        emptyView = view.findViewById(R.id.list_empty_text);
        transferList = view.findViewById(R.id.list_recycler);
        transferList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        transferList.setAdapter(adapter);
        // ItemClickHandler is used so that the delete listener can reach this fragment through the
        // handler's fragment field.
        adapter.setItemClickListener(new ItemClickHandler() {
            @Override
            public void onItemClick(int pos, View view) {
                LanzouFile lanzouFile = files.get(pos);
                // 当文件不在传送中的时候,不进行任何操作
                if (!lanzouFile.isTransmission()) return;
                BottomActionDialog bottomActionDialog = new BottomActionDialog(requireContext());
                bottomActionDialog.titleText = LogSubscriber.decodeText("");
                bottomActionDialog.contentText = LogSubscriber.decodeText("");
                bottomActionDialog.buttonCount++;
                bottomActionDialog.firstButtonText = LogSubscriber.decodeText("");
                bottomActionDialog.firstButtonListener = null;
                bottomActionDialog.buttonCount++;
                bottomActionDialog.thirdButtonText = LogSubscriber.decodeText("");
                // Receives the handler, the tapped file and its position.
                bottomActionDialog.thirdButtonListener = new TransferDeleteClickListener(this, lanzouFile, pos);
                bottomActionDialog.show();
            }
        });
    }

    @Override
    public void onProgress(LanzouFile file) {

    }

    @Override
    public void onFailure(LanzouFile file, String shareUrl) {

    }

    @Override
    public void onComplete(LanzouFile file) {

    }

    @Override
    public void onUpdate(LanzouFile file) {

    }

    @Override
    public void onFolderSaved(LanzouFile file) {

    }

    // 将文件列表数据保存起来
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast holds because files is always created as an ArrayList.
        outState.putParcelableArrayList(LogSubscriber.decodeText(""), (ArrayList<? extends Parcelable>) files);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
        service = ((TransmissionService.LocalBinder) serviceBinder).getService();
        // Key -2 must match the key removed in onDestroyView.
        service.handlers.put(-2L, this);
    }

    public abstract class ItemClickHandler implements OnItemClickListener {
        /**
         * Captures the enclosing fragment so code holding only the handler can reach it.
         */
        public final TransmissionFragment fragment = TransmissionFragment.this;
    }
}
