package mdp.core.common.base.data.db;

import com.travel.app.base.storage.DatabaseStore;

/** Empties the key/value store (the app restart). */
public final class DatabaseCleaner {
    private static final DatabaseCleaner INSTANCE = new DatabaseCleaner();

    private DatabaseCleaner() {
    }

    public static DatabaseCleaner getInstance() {
        return INSTANCE;
    }

    public void clear() {
        DatabaseStore.clear();
    }
}
