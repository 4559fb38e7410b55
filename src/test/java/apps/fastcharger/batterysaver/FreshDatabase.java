/*
 * Called before each test. It reads the battery provider's databaseHelper through reflection and
 * stores that helper's writable database in GDBBase's static m_csDB. Code that goes through the
 * static then works on the current test's database.
 */
package apps.fastcharger.batterysaver;

import android.content.ContentProviderClient;
import android.content.Context;

import java.lang.reflect.Field;

import jp.pridatra.ilibrary.base.GDBBase;

/**
 * GDBBase keeps the open database in a static, which outlives a Robolectric test while each test
 * gets a new database file: point it at this test's database.
 */
final class FreshDatabase {
    static void open(Context app) throws Exception {
        ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(DefBattery.AUTHORITY);
        Field helper = client.getLocalContentProvider().getClass().getDeclaredField("databaseHelper");
        helper.setAccessible(true);
        // Only the provider instance is needed, so the client is released before the fields are
        // read.
        client.release();
        Field db = GDBBase.class.getDeclaredField("m_csDB");
        db.setAccessible(true);
        // m_csDB is static, so the receiver passed to set is null.
        db.set(null, ((GDBBase) helper.get(client.getLocalContentProvider())).getWritableDatabase());
    }
}
