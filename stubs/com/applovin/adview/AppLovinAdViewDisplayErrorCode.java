// Stand-in for the AppLovin SDK's banner display errors (not available here); the stand-in
// displays nothing, so it has none.
package com.applovin.adview;

public enum AppLovinAdViewDisplayErrorCode {
}
