/*
 * Feeds the editor's textures table to ScreenAdapter; the context must be an EditorActivity.
 */
package epic.sketch.art;

import android.content.Context;

public class TextureScreenAdapter extends ScreenAdapter {

    public TextureScreenAdapter(Context context) {
        super(context, ((EditorActivity) context).textures);
    }
}
