package com.uulkw.ad;

import android.app.Activity;

/**
 * Stand-in for the ad service's app list screen: an empty activity.
 */
public class OurMarketActivity extends Activity {
}
