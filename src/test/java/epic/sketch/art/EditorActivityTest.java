/*
 * Robolectric tests that drive EditorActivity through its controls. They cover the black-and-white
 * threshold, the three overlay panels, opacity, the vignette slider, the reset and leave dialogs,
 * saving and the ad request. Each test builds a new editor over a two-pixel picture placed in
 * Utils.pickedBitmap. Taps idle the main looper for a second so that panel animations finish
 * before the next check. Overlay checks compare the first pixel of the bitmap held by the editor's
 * blend filter.
 */
package epic.sketch.art;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    private EditorActivity editor() {
        // Must be set before the activity is built, because the editor opens on this light gray
        // and dark gray pair.
        Utils.pickedBitmap = Bitmap.createBitmap(new int[]{Color.LTGRAY, Color.DKGRAY}, 2, 1, Bitmap.Config.ARGB_8888);
        return Robolectric.buildActivity(EditorActivity.class).setup().get();
    }

    /** Taps a control and lets the panel animations run to their end. */
    private static void tap(View view) {
        view.performClick();
        // One second of looper time covers the panel animations, so later asserts see settled
        // visibility.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void answer(int button) {
        // Presses a button, such as BUTTON_POSITIVE or BUTTON_NEGATIVE, on the newest dialog.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    private int overlayPixel(EditorActivity editor) {
        // Reads the field on every call, so a newly chosen filter is seen and not one captured
        // earlier.
        return editor.blendFilter.getBitmap().getPixel(0, 0);
    }

    private int drawablePixel(int drawable) {
        // The first pixel the overlay should have when this drawable is used unchanged.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(0, 0);
    }

    private float vignette(EditorActivity editor) {
        return editor.vignetteFilter.getVignetteStart();
    }

    @Test
    public void grayAbove100TurnsWhiteTheRestBlackAlphaKept() {
        // Gray levels 100, 101 and 102 bracket the cut. The expected row keeps 101 black and turns
        // 102 white, and the half-transparent first pixel turns white while keeping alpha 128.
        int[] in = {Color.argb(128, 200, 200, 200), Color.rgb(100, 100, 100), Color.rgb(101, 101, 101),
                Color.rgb(102, 102, 102)};
        int[] out = new int[4];
        editor().ConvertIntoBlackAndWhite(Bitmap.createBitmap(in, 4, 1, Bitmap.Config.ARGB_8888))
                .getPixels(out, 0, 4, 0, 0, 4, 1);
        assertArrayEquals(new int[]{Color.argb(128, 255, 255, 255), Color.BLACK, Color.BLACK, Color.WHITE}, out);
    }

    @Test
    public void eachListPutsItsOwnOverlayIntoTheBlend() {
        EditorActivity editor = editor();
        // The four arrays share one index: k = 0 is blends, 1 is natures and 2 is textures.
        View[] menu = {editor.LL_Blend, editor.LL_Natural, editor.LL_Texture};
        View[] panels = {editor.toolbar_area, editor.natural_area, editor.texture_area};
        HListView[] lists = {editor.blend_List, editor.natural_list, editor.texture_list};
        int[][] tables = {editor.blends, editor.natures, editor.textures};
        for (int k = 0; k < 3; k++) {
            tap(menu[k]);
            assertEquals(View.VISIBLE, panels[k].getVisibility());
            // Choosing item 3 must put that drawable into the blend, which is checked through its
            // first pixel.
            tap(lists[k].getChildAt(3));
            assertEquals(drawablePixel(tables[k][3]), overlayPixel(editor));
            GPUImageTwoInputFilter chosen = editor.blendFilter;
            // Tapping the already selected item again must keep the same filter object.
            tap(lists[k].getChildAt(3));
            assertSame(chosen, editor.blendFilter);
            // Back closes the panel, so the next menu entry can be reached from the main menu.
            tap(editor.lin_back);
        }
    }

    private void letGoOfOpacity(EditorActivity editor, int progress) {
        // The opacity is checked only after the touch ends, so the progress is set first and
        // onStopTrackingTouch is then called by hand.
        editor.seekBarMargin.setProgress(progress);
        editor.onStopTrackingTouch(editor.seekBarMargin);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opacityScalesTheAlphaOfTheOverlayInUse() {
        // Runs AsyncTask background work inline on the calling thread, so the looper idle in
        // letGoOfOpacity is enough to finish the opacity change.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        EditorActivity editor = editor();
        tap(editor.LL_Texture);
        tap(editor.texture_list.getChildAt(2));
        int overlay = drawablePixel(editor.textures[2]);
        letGoOfOpacity(editor, 128);
        // Progress 128 roughly halves the alpha, and the delta of 1 allows for rounding. Progress
        // 255 must give back the drawable's own pixel, so each change starts from the full-opacity
        // overlay and not from the last result.
        assertEquals(128, Color.alpha(overlayPixel(editor)), 1);
        letGoOfOpacity(editor, 255);
        assertEquals(overlay, overlayPixel(editor));
    }

    @Test
    public void vignetteSliderSetsClearsAndOutlivesRebuilds() {
        EditorActivity editor = editor();
        // A new editor starts with a vignette start of 0.05.
        assertEquals(0.05f, vignette(editor), 1e-6f);
        tap(editor.LL_Vignette);
        // The vignette slider is capped at 75, and progress 40 gives 40 / 100 = 0.40.
        assertEquals(75, editor.seekbar.getMax());
        editor.seekbar.setProgress(40);
        assertEquals(0.4f, vignette(editor), 1e-6f);
        tap(editor.lin_back);
        tap(editor.LL_Blend);
        tap(editor.blend_List.getChildAt(2));
        // Choosing another blend must carry the vignette value over.
        assertEquals(0.4f, vignette(editor), 1e-6f);
        tap(editor.lin_back);

        // Levels opens the slider with its stored value and applies nothing.
        tap(editor.LL_Levels);
        assertEquals(50, editor.seekbar.getProgress());
        assertEquals(100, editor.seekbar.getMax());
        editor.seekbar.setProgress(70);
        assertEquals(0.4f, vignette(editor), 1e-6f);
        tap(editor.lin_back);

        tap(editor.LL_Vignette);
        // Clear sets both the filter and the slider back to zero.
        tap(editor.ic_clear);
        assertEquals(0f, vignette(editor), 1e-6f);
        assertEquals(0, editor.seekbar.getProgress());
        // Moving the opacity slider afterwards must not bring the vignette back.
        editor.seekBarMargin.setProgress(200);
        assertEquals(0f, vignette(editor), 1e-6f);
    }

    @Test
    public void resetAsksThenRestoresTheFirstEntryAndVignette() {
        EditorActivity editor = editor();
        tap(editor.LL_Vignette);
        // Vignette 0.3 and blend item 4 give reset something to undo.
        editor.seekbar.setProgress(30);
        tap(editor.lin_back);
        tap(editor.LL_Blend);
        tap(editor.blend_List.getChildAt(4));

        tap(editor.imgReset);
        // Declining keeps both the chosen overlay and the vignette.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(drawablePixel(editor.blends[4]), overlayPixel(editor));
        assertEquals(0.3f, vignette(editor), 1e-6f);

        tap(editor.imgReset);
        // Accepting leaves a transparent first overlay pixel and the starting vignette of 0.05.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.TRANSPARENT, overlayPixel(editor));
        assertEquals(0.05f, vignette(editor), 1e-6f);
    }

    @Test
    public void backLeavesAPanelThenAsksBeforeLeavingTheEditor() {
        EditorActivity editor = editor();
        tap(editor.LL_Natural);
        // Back from a panel only hides it and shows the main menu again.
        tap(editor.lin_back);
        assertEquals(View.GONE, editor.natural_area.getVisibility());
        assertEquals(View.VISIBLE, editor.LL_MainMenu.getVisibility());

        // From the main menu, back asks first: the negative answer starts nothing and the positive
        // one starts MainActivity.
        tap(editor.lin_back);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(editor).getNextStartedActivity());
        tap(editor.lin_back);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        // A system back press after that finishes the editor.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveWritesTheEditedPictureAndOpensTheShareScreen() {
        EditorActivity editor = editor();
        tap(editor.lin_save);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Share_Activity.class.getName(), share.getComponent().getClassName());
        String name = share.getStringExtra("name");
        // The name must be eight date digits, an underscore, six time digits and .png.
        assertTrue(name, name.matches("\\d{8}_\\d{6}\\.png"));
        File file = new File("/sdcard/EpicSketchArt/", name);
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // Deleted before the check, so a failing assert leaves no file behind.
        file.delete();
        // The saved file must match Utils.bitmap, the black-and-white picture the editor shows.
        assertTrue(saved.sameAs(Utils.bitmap));

        // Where the file cannot be written (a folder stands at its name), nothing is shared.
        File[] blocked = new File[3];
        // Folders are made at the names for this second and the next two (s = 0, 1, 2), so the
        // save still meets a folder if the clock ticks over before it runs.
        for (int s = 0; s < 3; s++) {
            String at = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis() + 1000L * s));
            (blocked[s] = new File("/sdcard/EpicSketchArt/", at + ".png")).mkdirs();
        }
        tap(editor.lin_save);
        for (File folder : blocked)
            folder.delete();
        // With the write blocked, no share screen is started and the toast reports the failure.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adRequestIsNonPersonalisedUnlessAdsConstIsZero() {
        EditorActivity editor = editor();
        // With no stored ads_const, the request carries no AdMob extras bundle.
        assertNull(editor.mInterstitialAd1.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class));
        // A load that fails before any save opens nothing.
        editor.mInterstitialAd1.getAdListener().onAdFailedToLoad(2);
        assertNull(shadowOf(editor).getNextStartedActivity());
        RuntimeEnvironment.getApplication().getSharedPreferences("pref_ads", Context.MODE_PRIVATE).edit()
                .putInt("ads_const", 1).commit();
        assertEquals("1", editor().mInterstitialAd1.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class)
                .getString("npa"));
    }
}
