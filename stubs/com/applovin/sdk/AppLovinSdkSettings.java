// Stand-in for the AppLovin SDK's settings (not available here): the defaults only.
package com.applovin.sdk;

public class AppLovinSdkSettings {
}
