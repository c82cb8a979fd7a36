package app.tabs.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.yu.wrcloud.ui.activity.LoginActivity;
import com.yu.wrcloud.ui.activity.MainActivity;

import app.filelist2.SharedFolderFragment;
import app.filelist2.HomeFragment;
import app.filelist2.LanzouFileListFragment;

/**
 * Switch-style click listener: {@link #clickId} picks how {@link #target} handles the click.
 */
public final class TitleClickListener implements View.OnClickListener {

	public final int clickId;
	public final Object target;

	public TitleClickListener(Object target, int clickId) {
		this.clickId = clickId;
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		switch (clickId) {
			case 2: // title button of the file chooser closes it
				((Fragment) target).requireActivity().finish();
				break;
			case 3: // the load view retries loading
				((SharedFolderFragment) target).loadFiles();
				break;
			case 4:
				((LanzouFileListFragment) target).loadFiles();
				break;
			case 5: // the "not logged in" dialog opens the login screen
				v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
				break;
			case 6:
				((HomeFragment) target).viewModel.refresh();
				break;
			case 7: // back to the previous tab
				((InfiniteScrollFragment) target).onBackPressed();
				break;
			case 9: // the title bar scrolls the shown list to its top
				MainActivity activity = (MainActivity) target;
				Fragment fragment = activity.fragments.get(activity.viewPager.getCurrentItem());
				if (fragment instanceof TabPagerFragment)
					fragment = ((TabPagerFragment) fragment).getSelectedFragment();
				if (fragment instanceof InfiniteScrollFragment && ((InfiniteScrollFragment) fragment).recyclerView != null)
					((InfiniteScrollFragment) fragment).recyclerView.smoothScrollToPosition(0);
				break;
			default: // 8, 10: toolbar navigation closes the activity
				((android.app.Activity) target).finish();
				break;
		}
	}
}
