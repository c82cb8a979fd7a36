/*
 * This serializes a LanzouFile to JSON and writes it into the app's external cache directory,
 * under a file name built from the object's fields. It then opens a FolderListFragment on that
 * file. Where that fragment goes depends on the host. Inside a TabPagerFragment it goes through
 * ShareLinkFragment.showFragment. Inside FileDecodeActivity it replaces the fragment container and
 * adds a back stack entry. In any other host the file is written but nothing is shown.
 */
package app.filelist2;

import static app.glide.LogSubscriber.decodeText;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.yu.wrcloud.R;
import com.yu.wrcloud.WrApplication;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.ui.activity.FileDecodeActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import app.tabs.fragment.TabPagerFragment;
import kotlin.text.StringsKt;

public class ExportFileClickListener implements View.OnClickListener {
    public final ShareLinkFragment fragment;
    public final LanzouFile file;

    public ExportFileClickListener(ShareLinkFragment fragment, LanzouFile file) {
        this.fragment = fragment;
        this.file = file;
    }

    // 将文件信息以json写入缓存目录下由文件信息拼成名称的文件，再打开文件列表显示该文件
    @Override
    public void onClick(View v) {
        LanzouFile lanzouFile = file;
        //序列化LanzouFile对象为json字符串
        String json = new Gson().toJson(lanzouFile);
        // This is a case-sensitive search for the first match of the marker. If there is no match,
        // the click fails with IllegalStateException before any file is written.
        int splitIndex = StringsKt.indexOf(lanzouFile.getNameAll(), decodeText(""), 0, false);
        if (splitIndex == -1) {
            throw new IllegalStateException(decodeText(""));
        }
        String prefix = lanzouFile.getNameAll().substring(0, splitIndex);
        // The suffix starts one character past splitIndex, and it becomes the extension after the
        // final '.' in the file name.
        String suffix = lanzouFile.getNameAll().substring(splitIndex + 1);
        // Example: a 45-character prefix keeps its first 30 characters, while a prefix of 30 or
        // fewer stays whole.
        if (prefix.length() > 30) {
            prefix = prefix.substring(0, 30);
        }
        String imageIdPart = "";
        String imgUrl = lanzouFile.getImgUrl();
        // Only URLs longer than 8 characters are searched. The id between the two matches is
        // wrapped in '$', so "abc" becomes "$abc$". If either match is missing, this part stays
        // empty.
        if (imgUrl != null && imgUrl.length() > 8) {
            int imgIdBegin = StringsKt.indexOf(imgUrl, decodeText(""), 0, false);
            int imgIdEnd = StringsKt.indexOf(imgUrl, decodeText(""), 0, false);
            if (imgIdBegin!=-1 && imgIdEnd!=-1) {
                String tmp = imgUrl.substring(imgIdBegin+1, imgIdEnd);
                imageIdPart = "$" + tmp + "$";
            }
        }
        String arg = lanzouFile.getArg();
        // A non-blank arg gets a fixed prefix in front of it. A null or blank arg is replaced by a
        // fixed value.
        if (arg != null && !StringsKt.isBlank(arg)) {
            arg = decodeText("") + arg;
        } else {
            arg = decodeText("");
        }
        String fid = lanzouFile.getFid();
        String pwd = arg;
        // Spaces are stripped, so a size such as "1.2 M" becomes "1.2M".
        String size = StringsKt.replace(lanzouFile.getSize(), " ", "", false);

        // The name is laid out as prefix, image part, fixed marker, size, comma, fid, arg part,
        // '.', suffix.
        String fileName = prefix + imageIdPart + decodeText("") + size + "," + fid + pwd + "." + suffix;

        String path = WrApplication.appContext.getExternalCacheDir().getPath() + "/" + fileName;
        File file = new File(path);
        try {
            // FileWriter creates the file or overwrites an existing one, and close runs in finally
            // even if the write fails.
            FileWriter fw = new FileWriter(file);
            try {
                fw.write(json);
            } finally {
                fw.close();
            }

            if (fragment.parentFragment instanceof TabPagerFragment) {
                String tag = decodeText("");
                Bundle bundle = new Bundle();
                bundle.putSerializable(decodeText(""), file);
                Fragment listFragment = new FolderListFragment();
                listFragment.setArguments(bundle);
                fragment.showFragment(tag, listFragment);
            }
            else if (fragment.getActivity() instanceof FileDecodeActivity) {
                FragmentManager fragmentManager = ((FileDecodeActivity) fragment.getActivity()).getSupportFragmentManager();
                // Adding to the back stack means pressing back returns to the view that was
                // replaced.
                FragmentTransaction transaction = fragmentManager.beginTransaction().addToBackStack(null);
                Bundle bundle = new Bundle();
                bundle.putSerializable(decodeText(""), file);
                Fragment listFragment = new FolderListFragment();
                listFragment.setArguments(bundle);
                transaction.replace(R.id.fragment_container, listFragment);
                transaction.commit();
            }
        }
        catch (IOException e) {
            // The IOException propagates unchanged rather than being wrapped in another exception.
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}
