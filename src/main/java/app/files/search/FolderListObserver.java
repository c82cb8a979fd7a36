package app.files.search;

import app.glide.LogSubscriber;
import app.rx.Observer;
import app.rx.disposables.SubscriptionHandle;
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
		List folders = (List)value;
		owner.folders.I1l1l1II1l1(folders);
		if (showProgress) {
			ToastUtil.show(folders.size() + LogSubscriber.decodeText(""));
		}
	}

	@Override
	public void onError(Throwable error) {
		List folders = new ArrayList();
		folders.add(0, new LanzouFolder(-1, LogSubscriber.decodeText("")));
		owner.folders.I1l1l1II1l1(folders);
	}

	@Override
	public void onSubscribe(SubscriptionHandle handle) {

	}
}
