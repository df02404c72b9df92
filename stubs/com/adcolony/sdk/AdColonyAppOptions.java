// Stand-in for the AdColony SDK's app options (not available here): only the GDPR consent
// settings are kept.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private String consentString;
    private boolean consentRequired;

    public AdColonyAppOptions setGDPRConsentString(String consentString) {
        this.consentString = consentString;
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean consentRequired) {
        this.consentRequired = consentRequired;
        return this;
    }
}
