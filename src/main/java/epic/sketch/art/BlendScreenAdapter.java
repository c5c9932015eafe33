/*
 * Feeds the editor's blends table to ScreenAdapter; the context must be an EditorActivity.
 */
package epic.sketch.art;

import android.content.Context;

public class BlendScreenAdapter extends ScreenAdapter {

    public BlendScreenAdapter(Context context) {
        super(context, ((EditorActivity) context).blends);
    }
}
