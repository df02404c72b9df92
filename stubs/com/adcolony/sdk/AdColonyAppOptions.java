// Stand-in for the AdColony SDK's app options (not available here): b sets the consent string,
// a whether consent is required.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private String consentString;
    private boolean consentRequired;

    public AdColonyAppOptions b(String consentString) {
        this.consentString = consentString;
        return this;
    }

    public AdColonyAppOptions a(boolean consentRequired) {
        this.consentRequired = consentRequired;
        return this;
    }
}
