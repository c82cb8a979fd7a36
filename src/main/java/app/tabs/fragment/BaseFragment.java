package app.tabs.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public boolean firstStart = true;

    @Override
    public void lIllI1II11II(Bundle bundle) {
        super.lIllI1II11II(bundle);
    }

    public boolean canNavigateBack() {
        return true;
    }

    @Override
    public void IIIIIIIlIIlllII() {
        ll1l1l1IllIll = true;
        if (firstStart) {
            firstStart = false;
            onFirstStart();
        }
    }

    public void onFirstStart() {
    }
}
