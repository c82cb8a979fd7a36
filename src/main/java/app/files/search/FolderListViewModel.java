/*
 * Holds the folder list as LiveData with no initial value. FolderListObserver fills it on success
 * and on error.
 */
package app.files.search;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.yu.wrcloud.data.LanzouFolder;

import java.util.List;

public class FolderListViewModel extends ViewModel {
	public final MutableLiveData<List<LanzouFolder>> folders;
	public FolderListViewModel() {
		folders = new MutableLiveData();
	}
}
