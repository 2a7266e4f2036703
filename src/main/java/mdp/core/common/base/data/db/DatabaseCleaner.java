/*
 * Keeps one shared instance. clear deletes five fixed store keys in turn, each with a callback
 * that does nothing, so clear reports no result.
 */
package mdp.core.common.base.data.db;

import com.travel.app.base.storage.DatabaseStore;

import kotlin.Unit;

/** Empties the app data that the app restart loads again (DynamicResourceLoader); trips, passes and profile stay. */
public final class DatabaseCleaner {
    /**
     * Created eagerly when the class loads; the private constructor stops any other instance.
     */
    private static final DatabaseCleaner INSTANCE = new DatabaseCleaner();

    private DatabaseCleaner() {
    }

    public static DatabaseCleaner getInstance() {
        return INSTANCE;
    }

    public void clear() {
        for (String key : new String[]{"DB_DYNAMIC_RESOURCE_VERSION", "siteParams", "labels", "errorList", "baseParams"}) {
            DatabaseStore.delete(key, () -> Unit.INSTANCE);
        }
    }
}
