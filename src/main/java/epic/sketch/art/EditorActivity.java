/*
 * Turns the shared Utils.pickedBitmap into a pure black-and-white image in onCreate and shows it
 * in a GPUImageView through a chain of saturation, screen blend and vignette filters. The bottom
 * menu swaps in one panel at a time through flyOut and flyIn, and the static Counter records which
 * panel is open so ManageBackPress knows what to close. The blend, nature and texture lists all
 * write the same LastBlendResource and rebuild the chain with setFilters. The vignette slider
 * tunes the live chain, and the opacity slider re-masks Utils.bmpBlend on a background task.
 * Saving captures the rendered view as a PNG, then opens Share_Activity either at once or after an
 * interstitial ad closes.
 */
package epic.sketch.art;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class EditorActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Holds the dialog from the latest showProgress call; each call replaces it, and the reset
     * handler and BlendOpacityImage dismiss whichever dialog is stored here at that moment.
     */
    ProgressDialog dia;
    ImageView ic_clear_margin;

    /**
     * Slider positions put back into seekbar when the Levels or Exposure panel opens; both start
     * at 50 and no method here writes them.
     */
    float PrevLevel = 50.0f, PrevThreshold = 50.0f;
    /**
     * Shared by the static flyOut and flyIn; each call overwrites it with a freshly loaded
     * animation, and their listeners clear themselves through this field.
     */
    static Animation animation;
    /**
     * Set in onCreate; the static flyOut and flyIn load their animations through it, so they need
     * onCreate to have run first.
     */
    static Context context;
    //seekbar
    SeekBar seekBarMargin, seekbar;
    ImageView imgReset;
    RelativeLayout drawing_view_container;

    LinearLayout LL_MainMenu;
    LinearLayout LL_Seekbar;
    LinearLayout LL_Levels;
    LinearLayout LL_Exposure;
    LinearLayout LL_Blend;
    LinearLayout LL_Vignette;
    LinearLayout LL_Texture;
    LinearLayout LL_Natural;
    LinearLayout fragment_padding;
    LinearLayout lin_save;
    LinearLayout lin_back;

    // STATIC VARIABLE
    static int Counter = 0;

    ImageView ic_clear;
    GPUImageSaturationFilter saturationFilter;
    GPUImageFilterGroup filterGroup;
    GPUImageTwoInputFilter blendFilter;
    GPUImageVignetteFilter vignetteFilter;
    GPUImageFilterTools.FilterAdjuster mSaturationFilterAdjuster, mVignetteFilterAdjuster;

    /**
     * Vignette strength from the slider, whose max is 75 in that panel; every new vignette filter
     * built by setFilters starts from it, and reset puts it back to 5.
     */
    float PrevVignette = 5.0f;
    GPUImageView MainGPUImageView;
    /**
     * Names the slider panel last opened and decides what onProgressChanged and ic_clear do; it
     * starts empty, which matches none of their cases, so both do nothing until a panel is chosen.
     */
    String FilterCase = "";
    /**
     * Timestamp base name of the last saved image, without extension; it stays null until the
     * first save, which the ad listener checks before sharing.
     */
    String fname = null;
    HListView blend_List, natural_list, texture_list;

    LinearLayout toolbar_area, texture_area, natural_area;

    SharedPreferences spref;
    /**
     * Read from the pref_ads preferences in onCreate: 0 requests normal ads, any other value adds
     * the non-personalized extras.
     */
    int ads_const;
    InterstitialAd mInterstitialAd1;

    /**
     * Loads the next interstitial; onCreate calls it once and onAdClosed calls it again, so a
     * fresh ad can be ready for the following save.
     */
    private void requestNewInterstitial() {

        if (ads_const == 0) {
            AdRequest show_ads = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
            mInterstitialAd1.loadAd(show_ads);
        } else {

            AdRequest adRequest_non_personal = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
            mInterstitialAd1.loadAd(adRequest_non_personal);
        }
    }

    /**
     * Returns extras with "npa" set to "1", which AdMob reads, when passed as network extras for
     * AdMobAdapter, as a request for non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * List position i maps straight to blends[i], so each overlay list must offer no more than
     * these 11 entries; slot 0 is also what reset returns to.
     */
    int[] blends = {R.drawable.ic_full_transperent, R.drawable.ble1,
            R.drawable.ble2, R.drawable.ble3, R.drawable.ble4, R.drawable.ble5, R.drawable.ble6, R.drawable.ble7,
            R.drawable.ble8, R.drawable.ble9, R.drawable.ble10};

    /**
     * Same layout as blends for the nature list: slot 0 shared with the other arrays, then ten
     * overlays.
     */
    int[] natures = {R.drawable.ic_full_transperent, R.drawable.nt1,
            R.drawable.nt2, R.drawable.nt3, R.drawable.nt4, R.drawable.nt5, R.drawable.nt6, R.drawable.nt7,
            R.drawable.nt8, R.drawable.nt9, R.drawable.nt10};

    /**
     * Same layout as blends for the texture list.
     */
    int[] textures = {R.drawable.ic_full_transperent, R.drawable.tx1,
            R.drawable.tx2, R.drawable.tx3, R.drawable.tx4, R.drawable.tx5, R.drawable.tx6, R.drawable.tx7,
            R.drawable.tx8, R.drawable.tx9, R.drawable.tx10};

    /**
     * One field shared by all three lists, so the latest pick in any list replaces the overlay
     * chosen in another; setFilters decodes whatever it holds.
     */
    int LastBlendResource = blends[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        context = EditorActivity.this;

        // The ad preference lives in its own private preferences file; a missing key reads as 0.
        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);
        mInterstitialAd1 = new InterstitialAd(EditorActivity.this);

        // With ads off, the ad object still exists but is never loaded, so mergeAndSave finds
        // isLoaded false and opens Share_Activity directly.
        if (Epic_const.isActive_adMob) {
            // Any exception while setting up the ad is swallowed, which leaves the same
            // direct-share path as when ads are off.
            try {
                mInterstitialAd1.setAdUnitId(Epic_const.INTRESTITIAL_AD_PUB_ID);

                mInterstitialAd1.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // A new ad is requested before leaving, so the next save can show one.
                        requestNewInterstitial();
                        Intent intent = new Intent(EditorActivity.this, Share_Activity.class);
                        intent.putExtra("name", fname + ".png");
                        // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing
                        // Share_Activity in the task are removed instead of another copy being
                        // stacked above them.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        // A load can fail before anything is saved; there is nothing to share then.
                        if (fname == null)
                            return;
                        Intent intent = new Intent(EditorActivity.this, Share_Activity.class);
                        intent.putExtra("name", fname + ".png");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
                requestNewInterstitial();
            } catch (Exception e) {
            }
        }

        lin_back = findViewById(R.id.lin_back);
        lin_save = findViewById(R.id.lin_save);

        lin_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mergeAndSave();
            }
        });

        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManageBackPress();
            }
        });

        imgReset = findViewById(R.id.imgReset);

        drawing_view_container = findViewById(R.id.drawing_view_container);
        drawing_view_container.setDrawingCacheEnabled(true);
        drawing_view_container.buildDrawingCache();

        MainGPUImageView = findViewById(R.id.MainGPUImageView);

        fragment_padding = findViewById(R.id.fragment_padding);
        ic_clear_margin = findViewById(R.id.ic_clear_margin);
        seekBarMargin = findViewById(R.id.seekBarMargin);

        LL_MainMenu = findViewById(R.id.LL_MainMenu);
        LL_Levels = findViewById(R.id.LL_Levels);
        LL_Exposure = findViewById(R.id.LL_Exposure);
        LL_Blend = findViewById(R.id.LL_Blend);
        LL_Vignette = findViewById(R.id.LL_Vignette);
        LL_Texture = findViewById(R.id.LL_Texture);
        LL_Natural = findViewById(R.id.LL_Natural);
        toolbar_area = findViewById(R.id.toolbar_area);
        texture_area = findViewById(R.id.texture_area);
        natural_area = findViewById(R.id.natural_area);
        LL_Seekbar = findViewById(R.id.LL_Seekbar);
        blend_List = findViewById(R.id.blend_List);
        texture_list = findViewById(R.id.texture_list);
        natural_list = findViewById(R.id.natural_list);
        ic_clear = findViewById(R.id.ic_clear);
        seekbar = findViewById(R.id.seekbar);

        LL_Levels.setOnClickListener(this);
        LL_Exposure.setOnClickListener(this);
        LL_Blend.setOnClickListener(this);
        LL_Vignette.setOnClickListener(this);
        LL_Texture.setOnClickListener(this);
        LL_Natural.setOnClickListener(this);
        ic_clear.setOnClickListener(this);
        imgReset.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(this);
        seekBarMargin.setOnSeekBarChangeListener(this);
        // The opacity slider spans 0 to 255 to match one alpha byte, and it starts fully opaque at
        // 255.
        seekBarMargin.setMax(255);
        seekBarMargin.setProgress(255);


        // The chain is installed and the lists are bound before the image arrives;
        // Utils.pickedBitmap must already be set by the caller, since ConvertIntoBlackAndWhite
        // reads its size.
        setFilters();
        BlendFilterToolBar();

        // Utils.bitmap keeps the thresholded copy, and that copy, not the picked original, is what
        // the filters render.
        Utils.bitmap = ConvertIntoBlackAndWhite(Utils.pickedBitmap);
        MainGPUImageView.setImage(Utils.bitmap);
    }

    /**
     * Rebuilds the whole chain on every call: saturation, then screen blend, then vignette, so the
     * vignette darkens the blended result. The blend bitmap is decoded again from
     * LastBlendResource, so any opacity set with seekBarMargin is dropped here, and kept in
     * Utils.bmpBlend as the source for that slider. The new vignette is set from PrevVignette.
     */
    private void setFilters() {
        // A saturation of 1 leaves colours unchanged, so this stage passes the image through until
        // adjusted.
        saturationFilter = new GPUImageSaturationFilter(1f);
        mSaturationFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(saturationFilter);

        blendFilter = new GPUImageScreenBlendFilter();
        Utils.bmpBlend = BitmapFactory.decodeResource(getResources(), LastBlendResource);
        blendFilter.setBitmap(Utils.bmpBlend);

        PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;
        // The vignette is centred at the middle of the image (0.5, 0.5), fades to black and runs
        // from start 0 to end 1.
        vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.0f, 1.0f);
        mVignetteFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(vignetteFilter);
        // Only the integer part of PrevVignette is passed, so 5.0f becomes 5.
        mVignetteFilterAdjuster.adjust((int) PrevVignette);

        // Filters render in the order they are added, so the vignette is applied last.
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(saturationFilter);
        filterGroup.addFilter(blendFilter);
        filterGroup.addFilter(vignetteFilter);

        MainGPUImageView.setFilter(filterGroup);
    }

    /**
     * Binds the three overlay lists; a tap on a new position records it in that list's own
     * adapter, points LastBlendResource at the matching array slot and rebuilds the chain, while
     * the other two adapters keep whatever selection they had.
     */
    private void BlendFilterToolBar() {

        final BlendScreenAdapter blendAdapter;
        final NatureScreenAdapter natureAdapter;
        final TextureScreenAdapter textureAdapter;

        blendAdapter = new BlendScreenAdapter(this);
        natureAdapter = new NatureScreenAdapter(this);
        textureAdapter = new TextureScreenAdapter(this);

        blend_List.setAdapter(blendAdapter);
        blend_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A repeated tap on the selected item returns early, which skips decoding the
                // drawable and rebuilding the chain.
                if (blendAdapter.getSelectFilter() == i) {
                    return;
                }

                blendAdapter.setSelectFilter(i);
                LastBlendResource = blends[i];

                setFilters();
            }
        });

        natural_list.setAdapter(natureAdapter);
        natural_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (natureAdapter.getSelectFilter() == i) {
                    return;
                }

                natureAdapter.setSelectFilter(i);
                LastBlendResource = natures[i];

                setFilters();
            }
        });

        texture_list.setAdapter(textureAdapter);
        texture_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (textureAdapter.getSelectFilter() == i) {
                    return;
                }

                textureAdapter.setSelectFilter(i);
                LastBlendResource = textures[i];

                setFilters();
            }
        });
    }

    /**
     * Makes a same-size, same-config copy in which each pixel becomes pure black or white by
     * weighted luminance against a threshold of 100, keeping its alpha. The outer variable y walks
     * columns up to width and x walks rows, matching getPixel(column, row), so every pixel is
     * visited once. Example: RGB (200, 50, 50) gives 59.78 + 29.35 + 5.70 = 94.83, truncated to
     * 94, which becomes 0 (black); RGB (150, 150, 150) gives 149, which becomes 255.
     */
    public Bitmap ConvertIntoBlackAndWhite(Bitmap bmpOriginal) {
        int width, height, threshold;
        threshold = 100;
        Bitmap bmpBinary;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();
        bmpBinary = Bitmap.createBitmap(width, height, bmpOriginal.getConfig());

        //Drawing Bitmap in Rectangular Image.
        for (int y = 0; y < width; y++)
            for (int x = 0; x < height; x++) {
                int pixelColor = bmpOriginal.getPixel(y, x);
                int A = Color.alpha(pixelColor);
                int R = Color.red(pixelColor);
                int G = Color.green(pixelColor);
                int B = Color.blue(pixelColor);
                int gray = (int) ((R * 0.2989) + (G * 0.5870) + (B * 0.1140));

                //If Color RGB Values Matches Threshold.
                if (gray > threshold)
                    gray = 255;
                else
                    gray = 0;

                //Creating New Bitmap
                int newPixel = Color.argb(A, gray, gray, gray);
                bmpBinary.setPixel(y, x, newPixel);
            }

        return (bmpBinary);
    }


    @Override
    public void onClick(View view) {
        // The padding is hidden first and shown again only for the Blend panel.
        fragment_padding.setVisibility(View.GONE);

        switch (view.getId()) {
            // Each panel case sets Counter to the value ManageBackPress uses to close it: 1 for
            // the slider panel, 2 for blend, 3 for nature and 4 for texture.
            case R.id.LL_Levels:
                Counter = 1;
                FilterCase = "Levels";
                // Levels and Exposure only position the slider; onProgressChanged applies nothing
                // for these cases.
                seekbar.setProgress((int) PrevLevel);
                seekbar.setMax(100);
                flyOut(LL_MainMenu, LL_Seekbar);
                break;
            case R.id.LL_Exposure:
                Counter = 1;
                FilterCase = "Exposure";
                seekbar.setProgress((int) PrevThreshold);
                seekbar.setMax(100);
                flyOut(LL_MainMenu, LL_Seekbar);
                break;
            case R.id.LL_Blend:

                fragment_padding.setVisibility(View.VISIBLE);

                // setFilters already sets each fresh vignette filter from PrevVignette; the stored
                // strength is pushed once more before a panel opens.
                if (mVignetteFilterAdjuster != null)
                    mVignetteFilterAdjuster.adjust((int) PrevVignette);
                Counter = 2;
                flyOut(LL_MainMenu, toolbar_area);

                break;
            case R.id.LL_Vignette:
                FilterCase = "Vignette";
                Counter = 1;
                // FilterCase is set before this call, so any onProgressChanged it triggers takes
                // the vignette branch and reapplies the same value.
                seekbar.setProgress((int) PrevVignette);
                seekbar.setMax(75);
                flyOut(LL_MainMenu, LL_Seekbar);
                break;
            case R.id.LL_Texture:

                if (mVignetteFilterAdjuster != null)
                    mVignetteFilterAdjuster.adjust((int) PrevVignette);
                Counter = 4;
                flyOut(LL_MainMenu, texture_area);
                break;
            case R.id.LL_Natural:
                if (mVignetteFilterAdjuster != null)
                    mVignetteFilterAdjuster.adjust((int) PrevVignette);
                Counter = 3;
                flyOut(LL_MainMenu, natural_area);
                break;
            // Only the Vignette case acts; with any other FilterCase this button leaves everything
            // unchanged.
            case R.id.ic_clear:
                switch (FilterCase) {

                    case "Vignette":
                        // Moving the slider to 0 clears the filter at once (onProgressChanged).
                        PrevVignette = 0;
                        seekbar.setProgress(0);
                        break;
                }
                break;
            // Asks before resetting; yes restores vignette strength 5 and overlay slot 0 and
            // rebuilds the chain, and the dialog stored by showProgress is dismissed before the
            // click handler returns.
            case R.id.imgReset:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Reset");
                builder.setMessage("Are you sure want to reset all changes?");
                builder.setPositiveButton("yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                showProgress();
                                PrevVignette = 5;
                                LastBlendResource = blends[0];
                                setFilters();
                                dialog.cancel();
                                dia.dismiss();

                            }
                        });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The opacity slider takes effect when it is let go (onStopTrackingTouch).
        if (seekBar.getId() != R.id.seekbar)
            return;

        Integer level, Threshold, Exposure, Vignette, AutomaticContrast;
        level = Threshold = Exposure = Vignette = AutomaticContrast = -1;

        // Each case moves its own marker off the -1 default, and only Vignette's value 2 matches
        // the next switch. A slider at 30 then sets PrevVignette to 30, adjusts the vignette by
        // 30, and requestRender redraws.
        switch (FilterCase) {
            case "Levels":
                level = 1;
                break;
            case "Exposure":
                Exposure = 1;
                break;
            case "Vignette":
                Vignette = 2;
                break;
        }

        // only the vignette adjustment is applied live
        switch (Vignette) {
            case 2:
                PrevVignette = progress;
                // The null check covers callbacks that arrive before setFilters has run; in
                // onCreate, setProgress(255) on seekBarMargin fires first but already returns at
                // the id check.
                if (mVignetteFilterAdjuster != null)
                    mVignetteFilterAdjuster.adjust((int) PrevVignette);
                MainGPUImageView.requestRender();
                break;

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        // Opacity is read only when the thumb is released, so one background job runs per drag
        // instead of one per step.
        int id = seekBar.getId();
        if (id == R.id.seekBarMargin) {
            try {

                // A new task is built each time because an AsyncTask instance can execute only
                // once.
                new BlendOpacityImage(seekBarMargin.getProgress()).execute();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call creates and shows a new dialog that the user cannot cancel, so it stays until code
     * dismisses it through dia.
     */
    public void showProgress() {
        dia = new ProgressDialog(this);
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }

    /**
     * Drawing a colour whose alpha is opacity and whose RGB is zero in DST_IN mode scales every
     * pixel by opacity/255. For example, 128 turns an opaque pixel to alpha 128. The & 0xFF keeps
     * the value within one byte. An immutable input is copied as ARGB_8888, and decodeResource
     * returns immutable bitmaps by default, so Utils.bmpBlend stays at full strength and every
     * release starts from it: 128 followed by 255 restores full opacity.
     */
    private Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        Bitmap mutableBitmap = bitmap.isMutable()
                ? bitmap
                : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int colour = (opacity & 0xFF) << 24;
        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    /**
     * Plays the out-animation on view; when it ends, the view is hidden, flyIn starts the
     * in-animation on the target and the target is made visible. The two views swap only after the
     * out-animation finishes.
     */
    private static void flyOut(final View view, final View viewFlyIn) {

        animation = AnimationUtils.loadAnimation(context, R.anim.holder_bottom_back_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                EditorActivity.animation.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);
                flyIn(viewFlyIn);
                viewFlyIn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Plays the in-animation on the target and clears it when it ends; the target's visibility is
     * handled by the caller.
     */
    private static void flyIn(final View viewFlyIn) {

        animation = AnimationUtils.loadAnimation(context, R.anim.holder_bottom_fast);
        viewFlyIn.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                EditorActivity.animation.setAnimationListener(null);
                viewFlyIn.clearAnimation();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void mergeAndSave() {

        // If capture is interrupted, this blank bitmap of the container's size is what gets saved.
        Bitmap full_bitmap = Bitmap.createBitmap(drawing_view_container.getWidth(), drawing_view_container.getHeight(), Bitmap.Config.ARGB_8888);

        try {
            full_bitmap = MainGPUImageView.capture();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The name is an eight-digit date, an underscore and a six-digit time, so two saves within
        // the same second share a name and the later one overwrites the file.
        SimpleDateFormat dateFormatter = new SimpleDateFormat(
                "yyyyMMdd_HHmmss");
        Date now = new Date();
        fname = dateFormatter.format(now);
        // A failed save returns before any ad or share screen.
        if (!saveImg(full_bitmap, fname)) {
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }

        if (mInterstitialAd1 == null) {

            Intent intent = new Intent(EditorActivity.this, Share_Activity.class);
            intent.putExtra("name", fname + ".png");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {

            // When an ad is ready, Share_Activity is opened from onAdClosed after the user
            // dismisses it; otherwise it opens straight away.
            if (mInterstitialAd1.isLoaded()) {
                mInterstitialAd1.show();
            } else {

                Intent intent = new Intent(EditorActivity.this, Share_Activity.class);
                intent.putExtra("name", fname + ".png");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }

        }

        Log.i("TAG", "Image Created");
    }

    /**
     * Compresses to PNG in memory, where the quality argument has no effect for PNG, then writes
     * the bytes to fname.png in a fixed folder at the root of external storage. The result of
     * mkdirs is not checked. An IOException on create or write returns false; otherwise it returns
     * true. The parameter fname shadows the field of the same name.
     */
    public boolean saveImg(Bitmap b, String fname) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        File saveDirectory = new File("/sdcard/EpicSketchArt/");
        // have the object build the directory structure, if needed.
        saveDirectory.mkdirs();

        // create a File object for the image inside the directory
        File f = new File(saveDirectory, fname + ".png");
        try {
            // createNewFile returns false when the file exists, and the stream that follows
            // truncates and overwrites it.
            f.createNewFile();
            // write the bytes in file
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * The system back button finishes the activity directly and does not go through
     * ManageBackPress's panel handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * With the main menu showing (Counter 0) it asks before opening MainActivity, without
     * finishing this activity. Counter 1 to 4 animates the open panel back to the main menu and
     * returns Counter to 0. Counter is static, so its value outlives this activity instance.
     */
    public void ManageBackPress() {
        fragment_padding.setVisibility(View.GONE);

        switch (Counter) {

            case 0:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Reset");
                builder.setMessage("Are you sure want to reset all changes?");
                builder.setPositiveButton("yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                startActivity(new Intent(EditorActivity.this, MainActivity.class));
                            }
                        });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();

                break;
            case 1:
                Counter = 0;
                flyOut(LL_Seekbar, LL_MainMenu);
                break;

            case 2:
                Counter = 0;
                flyOut(toolbar_area, LL_MainMenu);
                break;
            case 3:
                Counter = 0;
                flyOut(natural_area, LL_MainMenu);
                break;
            case 4:
                Counter = 0;
                flyOut(texture_area, LL_MainMenu);
                break;

            default:
                startActivity(new Intent(EditorActivity.this, MainActivity.class));
                break;
        }
    }

    /**
     * Same luminance pass as ConvertIntoBlackAndWhite but with a red weight of 0.299, and only
     * dark pixels are clamped. For example, a gray of 80 becomes 0 while 150 stays 150, so the
     * result keeps midtones instead of being pure black and white.
     */
    private static Bitmap ConvertIntoGray(Bitmap bmpOriginal) {
        int width, height, threshold;
        threshold = 100;
        Bitmap bmpBinary;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();
        bmpBinary = Bitmap.createBitmap(width, height, bmpOriginal.getConfig());

        //Drawing Bitmap in Rectangular Image.
        for (int y = 0; y < width; y++)
            for (int x = 0; x < height; x++) {
                int pixelColor = bmpOriginal.getPixel(y, x);
                int A = Color.alpha(pixelColor);
                int R = Color.red(pixelColor);
                int G = Color.green(pixelColor);
                int B = Color.blue(pixelColor);
                int gray = (int) ((R * 0.299) + (G * 0.5870) + (B * 0.1140));

                // Values at or below the threshold become black, the rest keep their gray level.
                if (gray <= threshold)
                    gray = 0;

                //Creating New Bitmap
                int newPixel = Color.argb(A, gray, gray, gray);
                bmpBinary.setPixel(y, x, newPixel);
            }

        return (bmpBinary);
    }

    /**
     * Copies the input to a mutable ARGB_8888 bitmap and draws that copy onto itself through a
     * zero-saturation colour matrix, leaving the input untouched and returning a grayscale
     * version.
     */
    private Bitmap convertColorIntoBlackAndWhiteImage(Bitmap orginalBitmap) {

        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);

        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);

        Bitmap blackAndWhiteBitmap = orginalBitmap.copy(
                Bitmap.Config.ARGB_8888, true);

        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixFilter);

        Canvas canvas = new Canvas(blackAndWhiteBitmap);
        canvas.drawBitmap(blackAndWhiteBitmap, 0, 0, paint);

        return blackAndWhiteBitmap;
    }

    /**
     * Captures the slider value when created. onPreExecute shows the dialog on the main thread,
     * doInBackground builds the masked overlay and hands it to the current blendFilter, and
     * onPostExecute dismisses the dialog and sets the chain again. An exception in the background
     * step is only logged, so the dialog is still dismissed.
     */
    private class BlendOpacityImage extends AsyncTask<Object, Integer, String> {

        int progress;

        public BlendOpacityImage(int progress) {
            this.progress = progress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // The masked result goes to the filter only, and Utils.bmpBlend stays the unmasked
                // source for the next release.
                blendFilter.setBitmap(adjustOpacity(Utils.bmpBlend, progress));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dia.dismiss();
            // The existing group is set again so the view renders with the overlay bitmap just
            // given to blendFilter.
            MainGPUImageView.setFilter(filterGroup);
        }
    }
}
