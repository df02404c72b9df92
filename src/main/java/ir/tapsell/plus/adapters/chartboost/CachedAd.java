/*
 * Records where a cached ad lives and whether it can be shown.
 */
package ir.tapsell.plus.adapters.chartboost;

public class CachedAd {
    public String location;
    public boolean available;

    public CachedAd(String location) {
        this.location = location;
        available = true;
    }
}
