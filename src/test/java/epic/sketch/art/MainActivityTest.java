/*
 * Follows a picture from the launcher entry through the pick and into the editor. A PNG of one
 * light gray and one dark gray pixel is served at a made-up content URI. A cancelled result must
 * start nothing, and an OK result must start EditorActivity showing the picture in white and
 * black.
 */
package epic.sketch.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void pickedPictureOpensTheEditorInBlackAndWhite() {
        Bitmap picture = Bitmap.createBitmap(new int[]{Color.LTGRAY, Color.DKGRAY}, 2, 1, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://pictures/1");

        // The package's launch intent must resolve to MainActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("epic.sketch.art");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ShadowActivity shadow = shadowOf(main);
        // Registered before the click, so that openInputStream in onActivityResult reads these PNG
        // bytes.
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        main.findViewById(R.id.pick).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals("image/*", pick.getType());

        // A cancelled result with no data returns early and starts nothing.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Intent open = shadow.getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), open.getComponent().getClassName());
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, open).setup().get();
        Bitmap shown = ((BitmapDrawable) editor.MainGPUImageView.getDrawable()).getBitmap();
        // Light gray ends white and dark gray black under the editor's threshold.
        assertEquals(Color.WHITE, shown.getPixel(0, 0));
        assertEquals(Color.BLACK, shown.getPixel(1, 0));
    }
}
