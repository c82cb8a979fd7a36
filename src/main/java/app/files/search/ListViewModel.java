package app.files.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.l1IlI1lIl111I1lI11_2;

import app.dispatch.ActionDispatcher;

import com.yu.wrcloud.data.ListItem;
import com.yu.wrcloud.data.Result;

public class ListViewModel extends ViewModel {
	public final MutableLiveData<Integer> page = new MutableLiveData<>(1);
	public final LiveData<Result<ListItem>> result;

	public ListViewModel() {
		ActionDispatcher dispatcher = new ActionDispatcher(this, 19);
		MediatorLiveData<Result<ListItem>> temp = new MediatorLiveData<>();
		// Reloads the result whenever the page value changes
		temp.addSource(page, new l1IlI1lIl111I1lI11_2(dispatcher, temp));
		result = temp;
	}
	public void refresh() {
		page.I1l1l1II1l1(1);
	}
}
