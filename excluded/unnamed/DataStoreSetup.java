/*
 * Supplies two callbacks for a JavaDataStorage-backed preferences DataStore, with mode choosing
 * between them. Mode 0 handles a CorruptionException by logging it and returning fresh
 * preferences. Any other mode builds the SharedPreferences migration list from a Context. Both
 * read the storage's a field, which is used as the store name in the log and as the
 * SharedPreferences name given to the migration.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.migrations.SharedPreferencesMigration;
import androidx.datastore.preferences.SharedPreferencesMigrationKt;
import androidx.datastore.preferences.core.MutablePreferences;

import com.google.firebase.datastorage.JavaDataStorage;

import java.util.LinkedHashSet;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class DataStoreSetup implements Function1 {

    public final int mode;
    public final JavaDataStorage storage;

    public DataStoreSetup(JavaDataStorage javaDataStorage, int mode) {
        this.mode = mode;
        this.storage = javaDataStorage;
    }

    @Override
    public final Object invoke(Object obj) {
        JavaDataStorage javaDataStorage = this.storage;
        switch (this.mode) {
            case 0:
                CorruptionException corruptionException = (CorruptionException) obj;
                KProperty[] kPropertyArr = JavaDataStorage.d;
                // The log line names the storage and the current process id. For a storage named
                // prefs in process 1234 it reads "CorruptionException in prefs DataStore running
                // in process 1234", and the exception is attached to the warning.
                StringBuilder sb = new StringBuilder("CorruptionException in ");
                sb.append(javaDataStorage.a);
                sb.append(" DataStore running in process ");
                sb.append(android.os.Process.myPid());
                Log.w(Reflection.a(JavaDataStorage.class).e(), sb.toString(), corruptionException);
                // Returns a new MutablePreferences built here as the replacement data instead of
                // rethrowing the corruption.
                return new MutablePreferences(true);
            default:
                Context context = (Context) obj;
                KProperty[] kPropertyArr2 = JavaDataStorage.d;
                LinkedHashSet linkedHashSet = SharedPreferencesMigrationKt.a;
                // The migration reads the SharedPreferences file named by the storage's a field,
                // and the key set passed to it is derived from the shared LinkedHashSet in
                // SharedPreferencesMigrationKt.
                SharedPreferencesMigration sharedPreferencesMigration = new SharedPreferencesMigration(context, javaDataStorage.a, SharedPreferencesMigrationKt.b(linkedHashSet), SharedPreferencesMigrationKt.a());
                return CollectionsKt.v(sharedPreferencesMigration);
        }
    }
}
