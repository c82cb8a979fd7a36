/*
 * Feeds the result of a folder-list stream into the owning FolderListViewModel's folders LiveData.
 * On error it publishes a fallback list instead, so observers still receive a list.
 */
package app.files.search;

import app.glide.LogSubscriber;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import app.util.ToastUtil;

import com.yu.wrcloud.data.LanzouFolder;

import java.util.ArrayList;
import java.util.List;

public class FolderListObserver implements Observer {
	public final FolderListViewModel owner;
	public final boolean showProgress;

	public FolderListObserver(FolderListViewModel owner, boolean showProgress) {
		this.owner = owner;
		this.showProgress = showProgress;
	}

	@Override
	public void onNext(Object value) {
		// Assumes each emitted value is a List; any other type throws ClassCastException.
		List folders = (List)value;
		// LiveData.setValue must run on the main thread, so the stream has to deliver its values
		// there.
		owner.folders.setValue(folders);
		if (showProgress) {
			// The toast text begins with the number of folders received.
			ToastUtil.show(folders.size() + LogSubscriber.decodeText(""));
		}
	}

	@Override
	public void onError(Throwable error) {
		// Replaces the previous value with a one-item list holding a folder of id -1, rather than
		// leaving stale folders visible.
		List folders = new ArrayList();
		folders.add(0, new LanzouFolder(-1, LogSubscriber.decodeText("")));
		owner.folders.setValue(folders);
	}

	@Override
	public void onSubscribe(Disposable handle) {

	}

	@Override
	public void onComplete() {
	}
}
