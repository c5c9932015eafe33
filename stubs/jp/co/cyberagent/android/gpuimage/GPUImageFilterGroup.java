/*
 * Stand-in for GPUImage, an OpenGL renderer that cannot run here (see README): the filters only
 * keep the values they are given, and nothing is rendered.
 */
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }
}
