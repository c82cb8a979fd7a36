/*
 * One class implements many single-method callback interfaces. The kind given to the constructor
 * decides what target holds and which branch the switching callbacks run, and target is cast to
 * the expected type on every call. A caller must pair each kind with the matching target type and
 * register the instance only for a callback that handles it, because a wrong pairing fails with a
 * ClassCastException when the callback fires. The branches reload chooser lists, build a signature
 * digest, parameter maps or a LiveData list, and relay activity results, keyboard content, scroll
 * alpha and bottom-navigation taps.
 */
package app.dispatch;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.MenuItem;
import android.view.inputmethod.InputContentInfo;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationBarView;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouFolder;
import com.yu.wrcloud.data.LanzouPage;
import com.yu.wrcloud.data.item.DonationItem;
import com.yu.wrcloud.ui.activity.LanzouFileSearchActivity;
import com.yu.wrcloud.ui.activity.LanzouFolderActivity;
import com.yu.wrcloud.ui.activity.MainActivity;

import app.filelist2.AllFileChooserFragment;
import app.filelist2.ApkChooserFragment;
import app.filelist2.AppChooserFragment;
import app.filelist2.ArchiveChooserFragment;
import app.filelist2.AudioChooserFragment;
import app.filelist2.DocumentChooserFragment;
import app.filelist2.ImageChooserFragment;
import app.filelist2.LanzouFileListFragment;
import app.filelist2.TabContainerFragment;
import app.filelist2.VideoChooserFragment;
import app.util.function.ThrowingConsumer;
import app.util.function.ThrowingFunction;
import app.transfer.LanzouUploader;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.glide.LogSubscriber;
import app.tabs.fragment.ApiClient;
import app.tabs.fragment.InfiniteScrollFragment;
import app.tabs.fragment.TabPagerFragment;
import app.files.search.ItemListSubscriber;
import app.files.search.ListViewModel;
import app.files.search.LoginSupplier;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * One callback class shared by several screens: {@link #kind} selects which
 * target type is stored in {@link #target} and which action each callback runs.
 */
public final class ScreenCallbacks implements InputConnectionCompat.OnCommitContentListener, InfiniteScrollFragment.OnAlphaChangeListener, SwipeRefreshLayout.OnRefreshListener, Observer, ThrowingFunction, androidx.arch.core.util.Function, ThrowingConsumer, ActivityResultCallback, NavigationBarView.OnItemSelectedListener {

	/**
	 * Only onRefresh, apply, onChanged and onAlphaChanged switch on it; the other callbacks ignore
	 * it and assume a single target type.
	 */
	public final int kind;
	public final Object target;

	public ScreenCallbacks(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onRefresh() {
		// Kinds 4, 5, 6 and 9 name their chooser fragments. Any other kind is treated as the image
		// chooser, so an unlisted kind must still carry an ImageChooserFragment.
		switch (kind) {
			case 4: {
				AllFileChooserFragment fragment = (AllFileChooserFragment) target;
				fragment.adapter.refresh();
				return;
			}
			case 5: {
				ApkChooserFragment fragment = (ApkChooserFragment) target;
				fragment.adapter.refresh();
				return;
			}
			case 6: {
				AppChooserFragment fragment = (AppChooserFragment) target;
				fragment.adapter.refresh();
				return;
			}
			case 9: {
				DocumentChooserFragment fragment = (DocumentChooserFragment) target;
				fragment.adapter.refresh();
				return;
			}
			default: {
				ImageChooserFragment fragment = (ImageChooserFragment) target;
				fragment.adapter.refresh();
				return;
			}
		}
	}

	@Override
	public void accept(Object emitter) throws Exception {
		// Runs the Callable synchronously on the subscribing thread and hands its result to the
		// SingleEmitter. Any Exception from call goes to onError instead of propagating; an Error
		// is not caught.
		Callable callable = (Callable) target;
		try {
			Object result = callable.call();
			((SingleEmitter) emitter).onSuccess(result);
		} catch (Exception e) {
			((SingleEmitter) emitter).onError(e);
		}
	}

	@Override
	public void onActivityResult(Object o) {
		LanzouFileSearchActivity activity = (LanzouFileSearchActivity) target;
		ActivityResult result = (ActivityResult) o;
		// Only result code 1234 with a non-null Intent carries a folder. Any other code, including
		// a cancel, leaves the view model unchanged.
		if (result.getResultCode() == 1234) {
			Intent data = result.getData();
			if (data != null) {
				LanzouFolder folder = (LanzouFolder) data.getSerializableExtra(LogSubscriber.decodeText(""));
				activity.viewModel.folder.setValue(folder);
			}
		}
	}

	public void onItemRemoved(Object o) {
		LanzouFileListFragment fragment = (LanzouFileListFragment) target;
		LanzouFile file = (LanzouFile) o;
		// The index is taken, using LanzouFile.equals, before the removal, so the adapter is told
		// exactly which row left.
		int index = fragment.files.indexOf(file);
		fragment.files.remove(index);
		fragment.fileAdapter.notifyItemRemoved(index);
	}

	@Override
	public Object apply(Object o) {
		switch (kind) {
			case 10: {
				// Hex digest of the app's first signing certificate
				Fragment fragment = (TabContainerFragment) target;
				Context context = fragment.requireContext();
				String packageName = fragment.requireContext().getPackageName();
				String algorithm = LogSubscriber.decodeText("");
				byte[] signature;
				try {
					// Flag 64 is PackageManager.GET_SIGNATURES, which fills signatures, and only
					// the first certificate is hashed. An unknown package name returns an empty
					// string.
					signature = context.getPackageManager().getPackageInfo(packageName, 64).signatures[0].toByteArray();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					return "";
				}
				MessageDigest digest;
				try {
					// An algorithm name the installed providers do not support also returns an
					// empty string rather than throwing.
					digest = MessageDigest.getInstance(algorithm);
				} catch (Exception e) {
					e.printStackTrace();
					return "";
				}
				byte[] hash = digest.digest(signature);
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < hash.length; i++) {
					// Masking with 0xff maps the signed byte to 0..255, so byte -1 becomes 255,
					// hex "ff". Values below 16, whose toHexString is a single character, get an
					// extra prefix appended first.
					int value = hash[i] & 0xff;
					if (value < 16) {
						builder.append(LogSubscriber.decodeText(""));
					}
					builder.append(Integer.toHexString(value));
				}
				return builder.toString();
			}
			case 14: {
				// The target is a one-element int array used as a running counter. Each call
				// stores the current value and then increments it, so a counter at 0 puts "0" in
				// this map and "1" in the next.
				int[] counter = (int[]) target;
				Long l = (Long) o;
				HashMap map = new HashMap<>();
				map.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
				map.put(LogSubscriber.decodeText(""), String.valueOf(l));
				map.put(LogSubscriber.decodeText(""), String.valueOf(counter[0]++));
				return map;
			}
			case 18: {
				// Builds a three-entry map from the incoming Integer and the page's folder id and
				// page number. toString is called on the folder id, so the id must not be null.
				LanzouPage page = (LanzouPage) target;
				Integer task = (Integer) o;
				HashMap map = new HashMap<>();
				map.put(LogSubscriber.decodeText(""), task.toString());
				map.put(LogSubscriber.decodeText(""), page.getFolderId().toString());
				map.put(LogSubscriber.decodeText(""), String.valueOf(page.getPage()));
				return map;
			}
			default: {
				// Returns the LiveData at once, before any data arrives. The login source and
				// observeDonations, with each item mapped to a DonationItem, are merged on an IO
				// thread and delivered on the main thread to ItemListSubscriber, which fills list
				// and liveData. onErrorComplete turns a failure in either source into a normal
				// completion, so no error signal is delivered. A null token counts as logged out.
				ListViewModel viewModel = (ListViewModel) target;
				MutableLiveData liveData = new MutableLiveData<>();
				ArrayList list = new ArrayList<>();
				String cookie = ApiClient.token;
				boolean loggedIn = cookie != null;
				Observable.merge(Observable.defer(new LoginSupplier(loggedIn, cookie)),
						LanzouUploader.getInstance().api.observeDonations(-1)
						.map(DonationItem::new)).onErrorComplete()
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new ItemListSubscriber(viewModel, list, liveData));
				return liveData;
			}
		}
	}

	@Override
	public void onChanged(Object o) {
		// Kinds 7 and 8 name their fragments, and any other kind means VideoChooserFragment. While
		// firstStart is true the change is ignored and nothing reloads.
		switch (kind) {
			case 7: {
				ArchiveChooserFragment fragment = (ArchiveChooserFragment) target;
				if (!fragment.firstStart) {
					fragment.adapter.refresh();
				}
				return;
			}
			case 8: {
				AudioChooserFragment fragment = (AudioChooserFragment) target;
				if (!fragment.firstStart) {
					fragment.adapter.refresh();
				}
				return;
			}
			default: {
				VideoChooserFragment fragment = (VideoChooserFragment) target;
				if (!fragment.firstStart) {
					fragment.adapter.refresh();
				}
				return;
			}
		}
	}

	public boolean onCommitContent(InputContentInfoCompat inputContent, int flags, Bundle opts) {
		View view = (View) target;
		boolean handled = false;
		// On API 25 and above with the read-grant flag set, permission is requested before
		// anything is read. If the request fails, the content is rejected and false is returned.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
			try {
				inputContent.requestPermission();
			} catch (Exception e) {
				Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
				return handled;
			}
			InputContentInfo info = (InputContentInfo) inputContent.unwrap();
			if (opts == null) {
				opts = new Bundle();
			} else {
				opts = new Bundle(opts);
			}
			opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
		}
		ClipData data = new ClipData(inputContent.getDescription(),
				new ClipData.Item(inputContent.getContentUri()));
		ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(data, ContentInfoCompat.SOURCE_INPUT_METHOD);
		builder.setLinkUri(inputContent.getLinkUri());
		builder.setExtras(opts);
		// performReceiveContent returns whatever part of the content was not consumed. Only null,
		// meaning the view took all of it, is reported as handled.
		if (ViewCompat.performReceiveContent(view, builder.build()) == null) {
			handled = true;
		}
		return handled;
	}

	@Override
	public void onAlphaChanged(int alpha) {
		// Kind 3 fades the tab pager's background. Any other kind assumes a LanzouFolderActivity
		// and sets the alpha of its app bar background directly.
		switch (kind) {
			case 3:
				((TabPagerFragment) target).setBackgroundAlpha(alpha);
				return;
			default:
				((LanzouFolderActivity) target).appBarLayout.getBackground().setAlpha(alpha);
				return;
		}
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// kind 17: the bottom navigation shows the page of the tapped item
		MainActivity activity = (MainActivity) target;
		// Finds the tapped item by identity and shows the page with the same index, without
		// animation. Returning true keeps the item displayed as selected.
		for (int i = 0; i < activity.bottomNavigation.getMenu().size(); i++)
			if (activity.bottomNavigation.getMenu().getItem(i) == item) activity.viewPager.setCurrentItem(i, false);
		return true;
	}
}
