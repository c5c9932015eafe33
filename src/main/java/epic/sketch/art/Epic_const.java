package epic.sketch.art;

public class Epic_const {

    public static final boolean isActive_adMob = true;
    // Google's published test interstitial unit: no real ad is ever requested with it.
    public static final String INTRESTITIAL_AD_PUB_ID = "ca-app-pub-3940256099942544/1033173712";
}
