/*
 * Stand-in for GPUImage, an OpenGL renderer that cannot run here (see README): the filters only
 * keep the values they are given, and nothing is rendered.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {

    private float vignetteStart;

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        vignetteStart = start;
    }

    public void setVignetteStart(float vignetteStart) {
        this.vignetteStart = vignetteStart;
    }

    public float getVignetteStart() {
        return vignetteStart;
    }
}
