// Stand-in for the ad SDK's app list screen: an empty activity.
package com.uulkw.ad;

import android.app.Activity;

public class OurMarketActivity extends Activity {
}
