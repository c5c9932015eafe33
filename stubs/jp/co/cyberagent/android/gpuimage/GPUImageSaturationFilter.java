/*
 * Stand-in for GPUImage, an OpenGL renderer that cannot run here (see README): the filters only
 * keep the values they are given, and nothing is rendered.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {

    private float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }
}
