// Stand-in for the ad SDK's About screen: an empty activity.
package com.uulkw.ad;

import android.app.Activity;

public class AboutActivity extends Activity {
}
