package app.filelist2;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.room.Room;

import app.files.DimenUtils;

import com.yu.wrcloud.database.AppDatabase;
import com.yu.wrcloud.service.TransmissionService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;

/** Shows fragments in an activity whose binds to TransmissionService reach the given service. */
public final class FragmentHost {
    /** The status bar height is looked up by a hidden name ("" here); tests give it a size. */
    @Implements(DimenUtils.class)
    public static class StatusBar {
        @Implementation
        public static int getNamedDimensionPx(Context context) {
            return 24;
        }
    }

    /** The transfer service over an in-memory database (the app's database name is a hidden string, "" here). */
    static <S extends TransmissionService> S service(Class<S> type) {
        AppDatabase.instance = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class).build();
        return Robolectric.setupService(type);
    }

    final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    FragmentHost(TransmissionService service) {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, TransmissionService.class), service.onBind(new Intent()));
    }

    <T extends Fragment> T show(T fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(0);
        return fragment;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis + 50));
    }
}
