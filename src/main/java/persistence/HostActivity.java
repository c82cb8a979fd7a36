package persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

/** The name AppDatabase_Impl gives Room's {@link RoomOpenHelper} and its nested types; it adds nothing. */
public class HostActivity extends RoomOpenHelper {
    public HostActivity(DatabaseConfiguration configuration, Callback delegate, String identityHash, String legacyHash) {
        super(configuration, delegate, identityHash, legacyHash);
    }

    /** Room's {@link RoomOpenHelper.Delegate}. */
    public abstract static class Callback extends RoomOpenHelper.Delegate {
        public Callback(int version) {
            super(version);
        }
    }

    /** Room's {@link RoomOpenHelper.ValidationResult}. */
    public static class Result extends RoomOpenHelper.ValidationResult {
        public Result(boolean isValid, String expectedFoundMsg) {
            super(isValid, expectedFoundMsg);
        }
    }
}
