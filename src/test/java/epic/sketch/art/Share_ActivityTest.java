/*
 * Writes a two-pixel PNG into the EpicSketchArt folder, opens Share_Activity on its name, and
 * checks the preview and the shared stream. The chooser wraps the ACTION_SEND intent in
 * EXTRA_INTENT, which the test unpacks to read the type and the FileProvider URI.
 */
package epic.sketch.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Share_ActivityTest {

    @Test
    public void showsTheSavedPictureAndSharesItAsPng() throws Exception {
        Bitmap picture = Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE}, 2, 1, Bitmap.Config.ARGB_8888);
        File file = new File("/sdcard/EpicSketchArt/", "share_test.png");
        // The folder may not exist yet; mkdirs creates it so the write can succeed.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Share_Activity share = Robolectric.buildActivity(Share_Activity.class,
                new Intent().putExtra("name", "share_test.png")).setup().get();
        ImageView shown = share.findViewById(R.id.img);
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(picture));

        share.findViewById(R.id.share).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // Reading back through the content resolver shows that the FileProvider URI points at the
        // written file.
        try (InputStream in = share.getContentResolver().openInputStream(
                (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertTrue(BitmapFactory.decodeStream(in).sameAs(picture));
        } finally {
            // The finally block removes the file even when an assert fails.
            file.delete();
        }
    }
}
