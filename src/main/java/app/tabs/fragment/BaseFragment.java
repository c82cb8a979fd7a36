/*
 * Fragment base that captures its parent fragment in onCreate and runs onFirstStart once, on the
 * first onResume; the default onFirstStart just calls onFirstResume.
 */
package app.tabs.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public boolean firstStart = true;
    public Fragment parentFragment;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        parentFragment = getParentFragment();
    }

    public boolean canNavigateBack() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // firstStart is not saved in the bundle, so a recreated instance runs the hook again.
        if (firstStart) {
            firstStart = false;
            onFirstStart();
        }
    }

    public void onFirstStart() { onFirstResume();
    }

    public void onFirstResume() {
    }
}
