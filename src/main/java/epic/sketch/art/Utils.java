package epic.sketch.art;

import android.graphics.Bitmap;

public class Utils {

    // pickedBitmap is the picked picture, bitmap that picture in black and white as the editor
    // shows it, and bmpBlend the overlay in use at full opacity, the source for the opacity slider.
    public static Bitmap bitmap, pickedBitmap, bmpBlend;
}
