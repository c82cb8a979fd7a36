package common;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The activity the screens extend.
 */
public class BaseActivity extends AppCompatActivity {

    /** Makes a fragment's toolbar this screen's action bar. */
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
