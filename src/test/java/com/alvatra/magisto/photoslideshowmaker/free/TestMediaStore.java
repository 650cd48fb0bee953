package com.alvatra.magisto.photoslideshowmaker.free;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.alvatra.magisto.photoslideshowmaker.free.data.expert_Photo;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * MediaStore's images for the tests: an in-memory table under the authority "media". Like the
 * device, it puts the selection in parentheses, so the album query's GROUP BY works.
 */
public class TestMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers an empty store for this test; shutdown() it in @After. */
    public static TestMediaStore register() {
        return Robolectric.buildContentProvider(TestMediaStore.class).create("media").get();
    }

    /** Writes count photos into dir with TestPhotos.write and adds them as the album dir. */
    public List<expert_Photo> add(File dir, int count) throws IOException {
        List<expert_Photo> photos = TestPhotos.write(dir, count, 64, 48);
        for (expert_Photo photo : photos) {
            ContentValues values = new ContentValues();
            values.put("_data", photo.getPath());
            values.put("bucket_id", dir.getAbsolutePath().toLowerCase().hashCode());
            values.put("bucket_display_name", dir.getName());
            values.put("datetaken", photo.getTakenDate());
            db.insert("images", null, values);
        }
        return photos;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_data TEXT, bucket_id INTEGER, bucket_display_name TEXT, datetaken INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.rawQuery("SELECT " + TextUtils.join(", ", projection) + " FROM images WHERE (" + selection
                + ") ORDER BY " + sortOrder, args);
    }

    /** Closes the table; call it in @After. */
    @Override
    public void shutdown() {
        db.close();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
