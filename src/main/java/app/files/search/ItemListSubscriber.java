/*
 * Collects emitted list items into the caller's list and publishes them wrapped in a Result when
 * the stream completes. On error it publishes a failed Result that carries the error message.
 */
package app.files.search;

import androidx.lifecycle.MutableLiveData;

import app.tabs.fragment.BaseSubscriber;

import com.yu.wrcloud.data.ListItem;
import com.yu.wrcloud.data.Result;
import com.yu.wrcloud.data.item.ActionItem;
import com.yu.wrcloud.data.item.StatementItem;

import java.util.List;

public class ItemListSubscriber extends BaseSubscriber { 
	public final List items;
	public final MutableLiveData liveData;

	public ItemListSubscriber(ListViewModel list, List result, MutableLiveData liveData) {
		items = result;
		this.liveData = liveData;
	}

	@Override
	public void onComplete() {
		// Inserting at index 1 needs at least one item already in the list, or add throws
		// IndexOutOfBoundsException. For example, [A, B] becomes [A, action, B, statement].
		items.add(1, new ActionItem());
		items.add(new StatementItem());
		liveData.setValue(new Result(items));
	}

	@Override
	public void onError(Throwable error) {
		liveData.setValue(new Result().setSuccess(Boolean.FALSE).setStatusMessage(error.getMessage()));
	}

	@Override
	public void onNext(Object value) {
		ListItem item = (ListItem)value;
		items.add(item);
	}
}
