// Stand-in for the zone waterfalls that Tapsell's servers hand out (not available here): every
// zone gets the four bundled networks in AdNetworkEnum order, each with the zone id as its own
// zone, and a primary gap time of 300 ms; an empty or null zone id names no zone and has none.
package ir.tapsell.plus;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.ZoneModel;

import java.util.ArrayList;
import java.util.List;

public class WaterfallManager {
    private static final WaterfallManager instance = new WaterfallManager();

    public static WaterfallManager getInstance() {
        return instance;
    }

    public WaterfallModel getWaterfallModel(String zoneId) {
        if (zoneId == null || zoneId.isEmpty()) {
            return null;
        }
        List<ZoneModel> zones = new ArrayList<>();
        for (AdNetworkEnum network : AdNetworkEnum.values()) {
            zones.add(new ZoneModel(network, zoneId));
        }
        return new WaterfallModel(zones, 300);
    }
}
