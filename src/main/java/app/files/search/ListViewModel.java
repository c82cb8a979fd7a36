/*
 * Drives a paged list. Each new page value goes through a ScreenCallbacks switchMap to produce a
 * Result LiveData, and refresh resets to page 1.
 */
package app.files.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.Transformations;

import app.dispatch.ScreenCallbacks;

import com.yu.wrcloud.data.ListItem;
import com.yu.wrcloud.data.Result;

public class ListViewModel extends ViewModel {
	public final MutableLiveData<Integer> page = new MutableLiveData<>(1);
	public final LiveData<Result<ListItem>> result;

	public ListViewModel() {
		ScreenCallbacks dispatcher = new ScreenCallbacks(this, 19);
		MediatorLiveData<Result<ListItem>> temp = new MediatorLiveData<>();
		// Reloads the result whenever the page value changes
		temp.addSource(Transformations.switchMap(page, dispatcher), temp::setValue);
		// MediatorLiveData observes its source only while result has active observers, so no
		// loading happens until something observes result.
		result = temp;
	}
	public void refresh() {
		// setValue notifies observers even when the value is unchanged, so the switchMap function
		// runs again on refresh even if the page is already 1.
		page.setValue(1);
	}
}
