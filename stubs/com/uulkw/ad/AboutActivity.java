package com.uulkw.ad;

import android.app.Activity;

/**
 * Stand-in for the ad service's About screen: an empty activity.
 */
public class AboutActivity extends Activity {
}
