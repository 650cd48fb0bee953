package com.alvatra.magisto.photoslideshowmaker.free;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.alvatra.magisto.photoslideshowmaker.free.data.expert_CachedPhoto;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_Photo;
import com.alvatra.magisto.photoslideshowmaker.free.logic.expert_PhotoCache;
import com.alvatra.magisto.photoslideshowmaker.free.logic.expert_PhotoManager;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_GlobalConfig;
import com.alvatra.start.Screens;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Photos made for the tests, and the process-wide state the screens share. */
public final class TestPhotos {
    /** The colour of photo i is COLORS[i % COLORS.length]. */
    public static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA, Color.CYAN};

    private TestPhotos() {
    }

    /**
     * Clears the chosen photos and the video settings, which outlive a test in the sandbox, and
     * mounts the external storage (a temporary folder), so that the app writes nothing elsewhere.
     */
    public static void reset() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        expert_PhotoCache.getInstance().removeAllCachedPhoto();
        expert_GlobalConfig.cleanGlobalConfig();
    }

    /** Writes count solid-colour JPEGs of width x height into dir, taken a minute apart. */
    public static List<expert_Photo> write(File dir, int count, int width, int height) throws IOException {
        dir.mkdirs();
        List<expert_Photo> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i % COLORS.length]);
            File file = new File(dir, "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            expert_Photo photo = new expert_Photo();
            photo.setPath(file.getAbsolutePath());
            photo.setTakenDate(1_700_000_000_000L + i * 60_000L);
            photos.add(photo);
        }
        return photos;
    }

    /**
     * Chooses count square photos from DCIM and decodes them as Edit moments does before it opens
     * the video editor.
     */
    public static void chooseDecoded(int count, int size) throws Exception {
        choose(write(new File(Environment.getExternalStorageDirectory(), "DCIM"), count, size, size));
        boolean[] decoded = {false};
        new expert_PhotoManager().generateBitmapForCachedPhoto(() -> decoded[0] = true);
        assertTrue(Screens.waitFor(5000, () -> decoded[0]));
    }

    /** Chooses the photos as the photo picker does. */
    public static void choose(List<expert_Photo> photos) {
        for (expert_Photo photo : photos) {
            expert_CachedPhoto cachedPhoto = new expert_CachedPhoto();
            cachedPhoto.setPath(photo.getPath());
            cachedPhoto.setTakenDate(photo.getTakenDate());
            cachedPhoto.setSelectIndex(++expert_GlobalConfig.mSelectIndex);
            expert_PhotoCache.getInstance().addCachedPhoto(cachedPhoto);
        }
    }
}
