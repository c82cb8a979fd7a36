/*
 * Checks the four copy formats offered by FileActionFragment. The panel is shown in a FragmentHost
 * bound to a real TransmissionService, and the children of sort_methods_panel are clicked one
 * after another. After each click, a fresh LinkCopier writes two parsed share links into a
 * StringBuilder. One link has onof set to 1 and a password, while the other has onof 0 and no
 * password. The expected strings therefore show where the password line and the blank separator
 * appear for each option.
 */
package app.filelist2;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.yu.wrcloud.R;
import com.yu.wrcloud.data.LanzouUrlResponse;
import com.yu.wrcloud.service.TransmissionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FragmentHost.StatusBar.class, instrumentedPackages = "app.files")
public class FileActionFragmentTest {
    /**
     * Parsing with Gson sets the fields by their serialized names (new_url, is_newd, f_id, onof,
     * pwd), exactly as the test strings spell them.
     */
    private static LanzouUrlResponse.LanzouFileUrl link(String json) {
        return new Gson().fromJson(json, LanzouUrlResponse.LanzouFileUrl.class);
    }

    @Test
    public void eachPanelOptionCopiesLinksInItsOwnFormat() {
        FragmentHost host = new FragmentHost(FragmentHost.service(TransmissionService.class));
        FileActionFragment panel = new FileActionFragment();
        panel.setArguments(new Bundle());
        host.show(panel);
        LinearLayout options = panel.requireView().findViewById(R.id.sort_methods_panel);
        LanzouUrlResponse.LanzouFileUrl locked = link("{\"name\":\"a.txt\",\"new_url\":\"https://x/s1a2\",\"onof\":1,\"pwd\":\"9k\"}");
        LanzouUrlResponse.LanzouFileUrl open = link("{\"name\":\"b.txt\",\"is_newd\":\"https://y\",\"f_id\":\"b7\",\"onof\":0}");
        // Option: link only / link and password / name, link and password / share code (hidden prefixes are "" here).
        String[] expected = {
                "https://x/s1a2\nhttps://yb7\n",
                "https://x/s1a2\n9k\n\nhttps://yb7\n",
                "a.txt\nhttps://x/s1a2\n9k\n\nb.txt\nhttps://yb7\n",
                "ttps://x/s1a2\nb7\n"};
        // The loop index is the option's child position in the panel, matching the order of the
        // expected array.
        for (int option = 0; option < 4; option++) {
            options.getChildAt(option).performClick();
            StringBuilder copied = new StringBuilder();
            LinkCopier copier = new LinkCopier(copied, panel);
            copier.accept(locked);
            copier.accept(open);
            assertEquals("option " + option, expected[option], copied.toString());
        }
    }
}
