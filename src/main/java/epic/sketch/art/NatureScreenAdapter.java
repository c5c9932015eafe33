/*
 * Feeds the editor's natures table to ScreenAdapter; the context must be an EditorActivity.
 */
package epic.sketch.art;

import android.content.Context;

public class NatureScreenAdapter extends ScreenAdapter {

    public NatureScreenAdapter(Context context) {
        super(context, ((EditorActivity) context).natures);
    }
}
