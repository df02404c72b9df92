package ir.tapsell.plus.model;

/** One step of a waterfall: an ad network and that network's own zone id. */
public class ZoneModel {
    private final AdNetworkEnum name;
    private final String zoneId;

    public ZoneModel(AdNetworkEnum name, String zoneId) {
        this.name = name;
        this.zoneId = zoneId;
    }

    public AdNetworkEnum getName() {
        return name;
    }

    public String getZoneId() {
        return zoneId;
    }
}
