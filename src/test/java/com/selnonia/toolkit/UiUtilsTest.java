package com.selnonia.toolkit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.selnonia.toolkit.utils.ui.UiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UiUtilsTest {

    @Test
    public void xmlCharsFollowTheXmlRanges() {
        assertTrue(UiUtils.isValidXmlChar('a'));
        assertTrue(UiUtils.isValidXmlChar('\t'));
        assertFalse(UiUtils.isValidXmlChar('\u0001'));
        assertFalse(UiUtils.isValidXmlChar('\ufffe'));
    }

    /** A media store holding the rows a test gives it. */
    public static class Images extends ContentProvider {
        static MatrixCursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return rows;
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

    @Test
    public void noKnownImageFolderGivesNoUri() {
        Robolectric.buildContentProvider(Images.class).create(MediaStore.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Images.rows = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
        assertNull(UiUtils.getLatestImageUri(activity));
        Images.rows = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
        Images.rows.addRow(new Object[] {null});
        assertNull(UiUtils.getLatestImageUri(activity));
    }
}
