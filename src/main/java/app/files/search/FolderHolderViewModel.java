/*
 * Exposes one observable folder. It is seeded with a folder of id -1, so observers get a value
 * before any caller sets one.
 */
package app.files.search;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.glide.LogSubscriber;

import com.yu.wrcloud.data.LanzouFolder;

public class FolderHolderViewModel extends ViewModel {
	public final MutableLiveData<LanzouFolder> folder = new MutableLiveData<>(new LanzouFolder(-1, LogSubscriber.decodeText("")));
}
