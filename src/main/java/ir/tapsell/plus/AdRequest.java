package ir.tapsell.plus;

import android.view.ViewGroup;

import ir.tapsell.plus.model.AdTypeEnum;

/** One ad request as the network adapters read it; the banner fields are set for banners only. */
public class AdRequest {
    public String placementId;
    public String unitId;
    public String requestId;
    public AdTypeEnum adType;
    public ViewGroup container;
    public TapsellPlusBannerType bannerType;
    public long requestTime;
}
