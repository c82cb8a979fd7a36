/*
 * Tracks the current folder, a running size total that starts at 0, and a list of file infos.
 * addSize adds to that total.
 */
package app.files.search;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.glide.LogSubscriber;

import com.yu.wrcloud.data.LanzouFolder;
import com.yu.wrcloud.data.file.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class FolderViewModel extends ViewModel {
	public final MutableLiveData<LanzouFolder> folder = new MutableLiveData<>(new LanzouFolder(-1, LogSubscriber.decodeText("")));
	public final MutableLiveData<Long> size = new MutableLiveData<>(0L);
	public final List<FileInfo> files = new ArrayList<>();
	public void addSize(long size) {
		// The total starts at 0, so it is null only if a caller has set it to null; in that case
		// the size is dropped.
		if (this.size.getValue() == null) {
			return;
		}
		// For example, a total of 100 followed by addSize(25) gives 125.
		this.size.setValue(this.size.getValue() + size);
	}
}
