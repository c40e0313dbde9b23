// Stand-in for the Crashlytics kit (com.crashlytics.android), which is not served: handed to Fabric.with only.
package com.crashlytics.android;

public class Crashlytics {
}
