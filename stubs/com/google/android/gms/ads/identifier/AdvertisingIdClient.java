// Stand-in for Google Play services' advertising-id client (not available here): the Chartboost
// adapter only checks that this class is present.
package com.google.android.gms.ads.identifier;

public class AdvertisingIdClient {
}
