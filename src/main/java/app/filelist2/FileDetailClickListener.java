/*
 * Handles taps on a file detail screen, with the behaviour picked by the mode given at
 * construction. Mode 0 shows a toast when the file has a non-empty fid. For a file without a fid,
 * mode 0 toggles its transfer while progress is below 100 and opens the file once progress reaches
 * 100. Any other mode opens a FileActionFragment that carries the file in its arguments, through
 * the host's showFragment.
 */
package app.filelist2;

import app.glide.LogSubscriber;

import android.os.Bundle;
import android.view.View;

import com.yu.wrcloud.data.LanzouFile;

import app.util.ToastUtil;

public final class FileDetailClickListener implements View.OnClickListener {
    public final int mode;
    public final FileDetailFragment fragment;
    public FileDetailClickListener(FileDetailFragment fragment, int mode){
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        FileDetailFragment f=fragment;
        switch (mode) {
            case 0:
                if( f.file.getFid()!=null && !f.file.getFid().isEmpty() ){
                    ToastUtil.show(LogSubscriber.decodeText(""));
                } else {
                    if ( f.file.getProgress()<100 ){
                        // The action button is relabelled only when toggleTransmission returns
                        // true; otherwise its text stays as it was.
                        if (f.transmissionService.toggleTransmission(f.file))
                            f.actionButton.setText(LogSubscriber.decodeText(""));
                    } else {
                        f.transmissionService.openFile(f.file);
                    }
                }
                break;
            default:
                String title = LogSubscriber.decodeText("");
                LanzouFile file = f.file;
                Bundle bundle =new Bundle();
                bundle.putParcelable(LogSubscriber.decodeText(""), file);
                FileActionFragment fragment = new FileActionFragment();
                fragment.setArguments(bundle);
                f.showFragment(title, fragment);
        }
    }
}
