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

import app.checks.NullChecks;
import app.files.search.FileSearchViewModel;
import app.filelist2.FileListFragment2;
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
    public MultiActionClickListener(Object obj, Object obj2, int i) {
        this.type = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                FileListAdapter2 fileListAdapter2 = (FileListAdapter2) this.target;
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) this.argument;
                Objects.requireNonNull(fileListAdapter2);
                var position = holder.II11lllIIllI();
                FileInfo item = fileListAdapter2.getItem(position);
                if (fileListAdapter2.lifecycleOwner instanceof FileSearchViewModel) {
                    var fileList = ((FileSearchViewModel) fileListAdapter2.lifecycleOwner).fileList;
                    int i = -1;
                    
                    for (int index = 0; index < fileList.size(); index++) {
                        if (fileList.get(index).getId() == item.getId()) {
                            i = index;
                            break;
                        }
                    }
                    // 同一 id 的文件没有在列表里
                    if (i == -1) {
                        fileList.add(item);
                        item.setSelect(true);
                        fileListAdapter2.updateSelection(position, true);
                    } else {
                        // 同一 id 的文件已经在列表里
                        fileList.remove(i);
                        item.setSelect(false);
                        fileListAdapter2.updateSelection(position, false);
                    }
                }
                return;
            case 1:
                FileListAdapter fileListAdapter = (FileListAdapter) this.target;
                FileListAdapter.FileViewHolder fileViewHolder = (FileListAdapter.FileViewHolder) this.argument;
                fileListAdapter.longClickListener.onLongClick(fileViewHolder.II11lllIIllI(), view);
                return;
            case 2:
                LinkResultObserver linkResultObserver = (LinkResultObserver) this.target;
                Map<String, String> map = (Map<String, String>) this.argument;
                if (!(linkResultObserver.fragment.parentFragment instanceof TabPagerFragment)) {
                    if (linkResultObserver.fragment.l11II1llI1() instanceof FileDecodeActivity) {
                        FragmentManager manager = ((FileDecodeActivity) linkResultObserver.fragment.l11II1llI1()).lI1Ill1lIl1lII1II();
                        androidx.fragment.app.IIlI11llIll1_2 transaction = new androidx.fragment.app.IIlI11llIll1_2(manager);
                        if (!transaction.lI11II1II11Il1Il1I) {
                            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                        }
                        transaction.I1Ill1I1llI11l11III = true;
                        transaction.l1Il1lI1llIl1l1l = null;
                        transaction.I1I1II111ll(R.id.fl_content, FileListFragment2.newInstance(map));
                        transaction.lII11IIlIll1I1IlI1();
                        return;
                    }
                    return;
                }
                String str = map.get(LogSubscriber.decodeText(""));
                int linkFlag = ShareLinkFragment.DEFAULT_FLAG;
                linkResultObserver.fragment.showFragment(str, FileListFragment2.newInstance(map));
                return;
            case 3:
                UpdateSubscriber updateSubscriber = (UpdateSubscriber) this.target;
                UpdateResponse.Update update = (UpdateResponse.Update) this.argument;
                TabPagerFragment tabPagerFragment = updateSubscriber.activity;
                String name = update.getName();
                int updateFlag = UpdateInfoFragment.DEFAULT_FLAG;
                Bundle bundle = new Bundle();
                bundle.putSerializable(LogSubscriber.decodeText(""), update);
                UpdateInfoFragment updateInfoFragment = new UpdateInfoFragment();
                updateInfoFragment.ll1Il1lII1I(bundle);
                tabPagerFragment.addFragment(name, updateInfoFragment);
                return;
            case 4:
                UpdateInfoFragment updateInfoFragment2 = (UpdateInfoFragment) this.target;
                UpdateResponse.Update update2 = (UpdateResponse.Update) this.argument;
                int i = UpdateInfoFragment.DEFAULT_FLAG;
                Objects.requireNonNull(updateInfoFragment2);
                updateInfoFragment2.IIIl1lIll1IIllI1(new Intent(LogSubscriber.decodeText(""), Uri.parse(update2.getUrl())));
                return;
            case 5:
                CrashActivity crashActivity = (CrashActivity) this.target;
                String str2 = (String) this.argument;
                crashActivity.clipboardManager.setPrimaryClip(ClipData.newPlainText(LogSubscriber.decodeText(""), str2));
                return;
            default:
                ScrollTabView scrollTabView = (ScrollTabView) this.target;
                TextView textView = (TextView) this.argument;
                int i2 = ScrollTabView.defaultTabPosition;
                NullChecks.requireNonNull(scrollTabView, LogSubscriber.decodeText(""));
                NullChecks.requireNonNull(textView, LogSubscriber.decodeText(""));
                ViewPager2 viewPager = scrollTabView.viewPager;
                if (viewPager != null) {
                    viewPager.setCurrentItem(scrollTabView.tabContainer.indexOfChild(textView));
                    return;
                } else {
                    NullChecks.reportNull(LogSubscriber.decodeText(""));
                    throw null;
                }
        }
    }
}
