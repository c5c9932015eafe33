package epic.sketch.art;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class GPUImageFilterTools {

    public static class FilterAdjuster {

        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * Sets the filter from a slider value in percent: for the vignette, its start over 0..1.
         */
        public void adjust(int percentage) {
            if (filter instanceof GPUImageVignetteFilter)
                ((GPUImageVignetteFilter) filter).setVignetteStart(percentage / 100f);
        }
    }
}
