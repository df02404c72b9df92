// Stand-in for the app config that Tapsell's servers send (not available here): privacy is not
// restricted and the ad networks' ids are placeholders.
package ir.tapsell.plus;

public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public boolean privacyRestricted = false;
    public final AdNetworkIds adNetworkIds = new AdNetworkIds();
    public final Settings settings = new Settings();
    public final FactorsModel factorsModel = new FactorsModel();

    public static AppConfig getInstance() {
        return instance;
    }

    public static class AdNetworkIds {
        public String adColonyId = "placeholder-adcolony-app-id";
    }

    public static class Settings {
        public String chartBoostId = "placeholder-chartboost-app-id";
        public String chartBoostSig = "placeholder-chartboost-app-signature";
    }

    public static class FactorsModel {
        public String appLovinId = "placeholder-applovin-sdk-key";
    }
}
