/*
 * Dispatches a click to one of seven actions selected by type, with target and argument cast per
 * case. A caller must therefore build each instance with the matching pair. The cases toggle a
 * file's selection in a chooser, forward an item action to a file list's longClickListener, and
 * open a shared folder. The rest show or open an app update, copy crash text to the clipboard, and
 * switch a ViewPager2 page from a tab.
 */
package app.filelist;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.yu.wrcloud.R;
import com.yu.wrcloud.data.UpdateResponse;
import com.yu.wrcloud.data.file.FileInfo;
import com.yu.wrcloud.ui.activity.CrashActivity;
import com.yu.wrcloud.ui.activity.FileDecodeActivity;
import com.yu.wrcloud.view.ScrollTabView;

import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import app.files.search.FileSearchViewModel;
import app.filelist2.SharedFolderFragment;
import app.filelist2.LinkResultObserver;
import app.filelist2.ShareLinkFragment;
import app.filelist2.UpdateInfoFragment;
import app.filelist2.UpdateSubscriber;
import app.tabs.fragment.TabPagerFragment;
import app.glide.LogSubscriber;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object argument;
    public MultiActionClickListener(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                FileChooserAdapter fileChooserAdapter = (FileChooserAdapter) this.target;
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) this.argument;
                Objects.requireNonNull(fileChooserAdapter);
                var position = holder.getAdapterPosition();
                FileInfo item = fileChooserAdapter.peek(position);
                // Selection only changes when the adapter's view model is a FileSearchViewModel;
                // otherwise the click does nothing.
                if (fileChooserAdapter.viewModel instanceof FileSearchViewModel) {
                    var fileList = fileChooserAdapter.viewModel.getFileList();
                    // A linear scan by id over the view model's list; i stays -1 when no entry
                    // matches.
                    int i = -1;
                    
                    for (int index = 0; index < fileList.size(); index++) {
                        if (fileList.get(index).getId() == item.getId()) {
                            i = index;
                            break;
                        }
                    }
                    // 同一 id 的文件没有在列表里
                    if (i == -1) {
                        // When the id is not found, the item is appended, marked selected and its
                        // row refreshed; clicking an unselected file with id 7 adds it.
                        fileList.add(item);
                        item.setSelect(true);
                        fileChooserAdapter.updateSelection(position, true);
                    } else {
                        // 同一 id 的文件已经在列表里
                        fileList.remove(i);
                        item.setSelect(false);
                        fileChooserAdapter.updateSelection(position, false);
                    }
                }
                return;
            case 1:
                FileListAdapter fileListAdapter = (FileListAdapter) this.target;
                FileListAdapter.FileViewHolder fileViewHolder = (FileListAdapter.FileViewHolder) this.argument;
                // A plain click is forwarded to longClickListener's onItemAction, using the
                // holder's position at click time.
                fileListAdapter.longClickListener.onItemAction(fileViewHolder.getAdapterPosition(), view);
                return;
            case 2:
                LinkResultObserver linkResultObserver = (LinkResultObserver) this.target;
                Map<String, String> map = (Map<String, String>) this.argument;
                // Outside a TabPagerFragment parent, the folder is shown only when the host is
                // FileDecodeActivity. It replaces fragment_container and is added to the back
                // stack, so Back returns to the previous screen. Any other host does nothing.
                if (!(linkResultObserver.fragment.parentFragment instanceof TabPagerFragment)) {
                    if (linkResultObserver.fragment.getActivity() instanceof FileDecodeActivity) {
                        FragmentManager manager = ((FileDecodeActivity) linkResultObserver.fragment.getActivity()).getSupportFragmentManager();
                        manager.beginTransaction().replace(R.id.fragment_container, SharedFolderFragment.newInstance(map)).addToBackStack(null).commit();
                        return;
                    }
                    return;
                }
                // Inside a tab pager, the tab title is read from the map under a decoded key; it
                // is null if that key is absent.
                String title = map.get(LogSubscriber.decodeText(""));
                linkResultObserver.fragment.showFragment(title, SharedFolderFragment.newInstance(map));
                return;
            case 3:
                UpdateSubscriber updateSubscriber = (UpdateSubscriber) this.target;
                UpdateResponse.Update update = (UpdateResponse.Update) this.argument;
                // Adds a new tab named after the update, whose fragment gets the update as a
                // Serializable argument under a decoded key.
                TabPagerFragment tabPagerFragment = updateSubscriber.activity;
                String name = update.getName();
                Bundle bundle = new Bundle();
                bundle.putSerializable(LogSubscriber.decodeText(""), update);
                UpdateInfoFragment updateInfoFragment = new UpdateInfoFragment();
                updateInfoFragment.setArguments(bundle);
                tabPagerFragment.addFragment(name, updateInfoFragment);
                return;
            case 4:
                UpdateInfoFragment infoFragment = (UpdateInfoFragment) this.target;
                UpdateResponse.Update infoUpdate = (UpdateResponse.Update) this.argument;
                Objects.requireNonNull(infoFragment);
                // Opens the update URL with an intent whose action is a decoded string; Uri.parse
                // does not validate the URL.
                infoFragment.startActivity(new Intent(LogSubscriber.decodeText(""), Uri.parse(infoUpdate.getUrl())));
                return;
            case 5:
                CrashActivity crashActivity = (CrashActivity) this.target;
                String crashText = (String) this.argument;
                // Replaces the clipboard's primary clip with the crash text, labelled with a
                // decoded string.
                crashActivity.clipboardManager.setPrimaryClip(ClipData.newPlainText(LogSubscriber.decodeText(""), crashText));
                return;
            default:
                ScrollTabView scrollTabView = (ScrollTabView) this.target;
                TextView textView = (TextView) this.argument;
                Intrinsics.checkNotNullParameter(scrollTabView, LogSubscriber.decodeText(""));
                Intrinsics.checkNotNullParameter(textView, LogSubscriber.decodeText(""));
                ViewPager2 viewPager = scrollTabView.viewPager;
                if (viewPager != null) {
                    // The page index is the tab's child index in tabContainer, so tabs and pages
                    // must be in the same order.
                    viewPager.setCurrentItem(scrollTabView.tabContainer.indexOfChild(textView));
                    return;
                } else {
                    // With no viewPager set, this throws instead of switching pages.
                    Intrinsics.throwUninitializedPropertyAccessException(LogSubscriber.decodeText(""));
                    throw null;
                }
        }
    }
}
