package ir.tapsell.plus.model;

import java.util.List;

/** A zone's networks in the order they are asked, and the primary network's head start in ms. */
public class WaterfallModel {
    private final List<ZoneModel> waterfall;
    private final long primaryGapTime;

    public WaterfallModel(List<ZoneModel> waterfall, long primaryGapTime) {
        this.waterfall = waterfall;
        this.primaryGapTime = primaryGapTime;
    }

    public List<ZoneModel> getWaterfall() {
        return waterfall;
    }

    public long getPrimaryGapTime() {
        return primaryGapTime;
    }
}
