/*
 * Opens BottomActionDialog on a Robolectric activity and clicks its buttons through the action
 * container. One test sets three buttons through the chained setters and clicks each in turn,
 * expecting only that button's listener to run and the dialog to close. The other writes the
 * dialog's fields directly before show and checks that title, content and the generic button
 * fields reach the views.
 */
package app.tabs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.yu.wrcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BottomActionDialogTest {

    /**
     * JUnit builds a new test instance per test, so each test gets a fresh, fully set-up activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void eachButtonRunsItsOwnListenerAndCloses() {
        String[] names = {"first", "second", "third"};
        for (int i = 0; i < 3; i++) {
            // A new list and dialog each round, so earlier clicks can't show up in this round's
            // check.
            List<String> ran = new ArrayList<>();
            BottomActionDialog dialog = new BottomActionDialog(activity)
                    .setTitleText("Title")
                    .setFirstButtonText("one", v -> ran.add("first"))
                    .setSecondButtonText("two", v -> ran.add("second"))
                    .setThirdButtonText("three", v -> ran.add("third"));
            dialog.show();
            LinearLayout buttons = dialog.findViewById(R.id.dialog_action_container);
            // Buttons sit at even child indexes 0, 2 and 4 of the container, so round i clicks
            // index i*2.
            buttons.getChildAt(i * 2).performClick();
            assertEquals(List.of(names[i]), ran);
            // Clicking a button also dismisses the dialog.
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void fieldsWrittenUnderTheOtherNamesAreShown() {
        List<String> ran = new ArrayList<>();
        BottomActionDialog dialog = new BottomActionDialog(activity);
        dialog.titleText = "Delete";
        dialog.contentText = "Sure?";
        // buttonCount is raised once per button set, reaching 2 here.
        dialog.buttonCount++;
        dialog.firstButtonText = "Cancel";
        dialog.buttonCount++;
        dialog.buttonText = "OK";
        dialog.buttonListener = v -> ran.add("third");
        dialog.show();
        assertEquals("Delete", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Sure?", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        LinearLayout buttons = dialog.findViewById(R.id.dialog_action_container);
        // With two buttons counted, the slot at index 0 shows and the middle one at index 2 is
        // gone, while buttonText and buttonListener end up on the slot at index 4.
        assertEquals(View.VISIBLE, buttons.getChildAt(0).getVisibility());
        assertEquals(View.GONE, buttons.getChildAt(2).getVisibility());
        buttons.getChildAt(4).performClick();
        assertEquals(List.of("third"), ran);
    }
}
