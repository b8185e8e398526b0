/*
 * Hosts the word search game screen: it sets the layout with a banner, wires the custom GridView's
 * ready and word-found callbacks, and draws the word list beside the grid. Game state lives in the
 * default SharedPreferences: onPause stores the grid dump and elapsed time under "grid" and "time"
 * when the grid can be saved, a new game removes both keys, and a completed grid removes "grid". A
 * found word floats out as an animated notification, and once the grid is complete a fade-out of
 * the grid leads to endOfGame, which records the time among the best times. Theme and reverse-word
 * settings are applied on resume and again whenever a preference changes.
 */
package com.talvolio.WordSearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.ads.AdView;
import com.uulkw.ad.AboutActivity;
import com.uulkw.ad.AdUtils;
import com.uulkw.ad.ComUtils;
import com.uulkw.ad.OurMarket;
import com.uulkw.ad.OurMarketActivity;
import com.uulkw.ad.WLND;

import java.util.ArrayList;

public class WordSearchActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private OurMarket mOurMarket;
	/**
	 * Version suffix built in onCreate as "-" plus the version name plus "-android", or
	 * "-unknown-android" if the package lookup throws.
	 */
	private static String STAT_TAG;
	/**
	 * Handle returned by AdUtils.loadBannerAd in createWLNDBanner and handed back to
	 * AdUtils.destroyAds in destroyWLND.
	 */
	private long mRequestId;
	private RelativeLayout wordsList;
	private GridView gridView;
	private AdView mAdView;
	/**
	 * Reused across games; endOfGame reloads it from the "bestTimes" preference each time before
	 * adding the new result.
	 */
	private final BestTimes bestTimes = new BestTimes();
	/**
	 * Fired by the grid once its puzzle is ready: builds the word list and hides the splash.
	 */
	private GridView.OnGridReadyListener gridViewGridReadyListener = new GridView.OnGridReadyListener() {
		public void onGridReady() {
			displayGrid();
		}
	};

	/**
	 * Fired for each found word: the word floats out in the color it was marked with, and the list
	 * is rebuilt so that word moves into the struck-through section.
	 */
	private GridView.OnWordFoundListener gridViewWordFoundListener = new GridView.OnWordFoundListener() {
		public void onWordFound(Word word, int color) {
			animateWord(word, color);
			displayWordsList();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called when the activity is first created.

		super.onCreate(savedInstanceState);
		// Sets the content view, so it has to run before any findViewById call in this activity.
		createWLNDBanner(R.layout.main);

		// Keep the screen on while playing
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Build the version tag
		try {
			PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			STAT_TAG = "-" + String.valueOf(pi.versionName) + "-android";
		} catch (Throwable e) {
			STAT_TAG = "-unknown-android";
		}

		// Register listener for preferences
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		WLND.onActivityResume(this);
		// Views are looked up on every resume; onPause and the listeners use gridView, which is
		// set by then because onResume always runs before onPause.
		wordsList = (RelativeLayout) findViewById(R.id.wordsList);
		gridView = (GridView) findViewById(R.id.grid);
		gridView.setReverseAllowed(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("reverse", false));

		// Show the splash while the grid is not ready yet
		if (gridView.canBeSaved()) {
			findViewById(R.id.splash).setVisibility(View.GONE);
		} else {
			findViewById(R.id.splash).setVisibility(View.VISIBLE);
		}
		gridView.setOnGridReadyListener(gridViewGridReadyListener);
		gridView.setOnWordFoundListener(gridViewWordFoundListener);

		findViewById(R.id.newGame).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startNewGame();
			}
		});

		// The "light" theme gives a white background and white ad area; any other theme value
		// gives dark gray for both. onSharedPreferenceChanged repeats the same rules.
		findViewById(R.id.backgroundView).setBackgroundColor(
				PreferenceManager.getDefaultSharedPreferences(this).getString("theme", "light").equals("light") ? Color.WHITE
						: Color.DKGRAY);
		findViewById(R.id.adView).setBackgroundColor(
				!PreferenceManager.getDefaultSharedPreferences(this).getString("theme", "light").equals("light") ? Color.DKGRAY
						: Color.WHITE);
	}

	@Override
	public void onPause() {
		WLND.onActivityPause(this);

		super.onPause();

		// Only a grid that reports it can be saved is written, so an unready puzzle never replaces
		// the stored one; commit writes synchronously.
		if (gridView.canBeSaved()) {
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("grid", gridView.getGridDump())
					.putLong("time", gridView.getTime()).commit();
		}

	}

	@Override
	public void onDestroy() {

		destroyWLND();
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);

		super.onDestroy();
	}

	/**
	 * GridView.startNewGame decides whether a game starts; only on true is the grid made visible
	 * again (animateGrid leaves it INVISIBLE), the splash shown until onGridReady, the end panel
	 * hidden and the saved game cleared.
	 */
	private void startNewGame() {
		if (gridView.startNewGame()) {
			gridView.setVisibility(View.VISIBLE);
			findViewById(R.id.splash).setVisibility(View.VISIBLE);
			findViewById(R.id.ending).setVisibility(View.GONE);
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().remove("grid").remove("time").commit();
		}
	}

	private void displayGrid() {
		displayWordsList();
		findViewById(R.id.splash).setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the list from scratch: unfound words first in dark gray, then found words in light
	 * gray with strike-through. Each TextView gets an id counting up from 100, and RelativeLayout
	 * rules point at earlier ids to chain the views.
	 */
	private void displayWordsList() {
		wordsList.removeAllViews();

		// Converts 3 dp and 2 dp to pixels with rounding; at density 1.5, 3 * 1.5 + 0.5 = 5.0
		// gives 5 px and 2 * 1.5 + 0.5 = 3.5 gives 3 px.
		final int horizontalPadding = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
		final int verticalPadding = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
		TextView tv;
		TextView previous = null;
		TextView previousBottom = null;
		RelativeLayout.LayoutParams params;

		// Scrolling words list: a single column aligned to the right
		if (findViewById(R.id.words) instanceof ScrollView) {
			// One counter serves both loops, so found words continue the chain after the unfound
			// ones; id 100 is pinned to the parent's top and each later view sits below the one
			// before.
			int i = 100;
			// Add text views for the words not found yet, then for the found ones
			for (Word word : gridView.getWords()) {
				if (word.found == false) {
					tv = new TextView(this);
					tv.setTextSize(15);
					tv.setText(word.toString());
					tv.setGravity(Gravity.CENTER);
					tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
					tv.setTextColor(Color.argb(255, 51, 51, 51));
					params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

					if (i == 100) {
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						tv.setLayoutParams(params);
						tv.setId(i);
						previous = tv;
					} else {
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						params.addRule(RelativeLayout.BELOW, previous.getId());
						tv.setLayoutParams(params);
						tv.setId(i);
						previous = tv;
					}
					wordsList.addView(tv);
					i++;
				}
			}
			for (Word word : gridView.getWords()) {
				if (word.found) {
					tv = new TextView(this);
					tv.setTextSize(15);
					tv.setText(word.toString());
					tv.setGravity(Gravity.CENTER);
					tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
					tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					tv.setTextColor(Color.argb(255, 150, 150, 150));
					params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					if (i == 100) {
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						tv.setLayoutParams(params);
						tv.setId(i);
						previous = tv;
					} else {
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						params.addRule(RelativeLayout.BELOW, previous.getId());
						tv.setLayoutParams(params);
						tv.setId(i);
						previous = tv;
					}
					wordsList.addView(tv);
					i++;
				}
			}
		} else {
			// Ids alternate rows: 100 at top left, 101 under it, then even ids go right of the
			// last top view and odd ids go below the last top view and right of the last bottom
			// view. For example 102 sits right of 100, and 103 sits below 102 and right of 101.
			int i = 100;
			// Two rows: even ids on the top row, odd ids below them
			for (Word word : gridView.getWords()) {
				if (word.found == false) {
					tv = new TextView(this);
					tv.setTextSize(15);
					tv.setText(word.toString());
					tv.setGravity(Gravity.CENTER);
					tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
					tv.setTextColor(Color.argb(255, 51, 51, 51));
					params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

					if (i == 100) {
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						tv.setLayoutParams(params);
						tv.setId(i);
						previous = tv;
					} else if (i == 101) {
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						params.addRule(RelativeLayout.BELOW, 100);
						tv.setLayoutParams(params);
						tv.setId(i);
						previousBottom = tv;
					} else if (i % 2 == 0) {
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						params.addRule(RelativeLayout.RIGHT_OF, previous.getId());
						tv.setLayoutParams(params);
						tv.setId(i);
						previous = tv;
					} else {
						params.addRule(RelativeLayout.BELOW, previous.getId());
						params.addRule(RelativeLayout.RIGHT_OF, previousBottom.getId());
						tv.setLayoutParams(params);
						tv.setId(i);
						previousBottom = tv;
					}
					wordsList.addView(tv);
					i++;
				}
			}
			// Found words keep counting from where the unfound ones stopped, so they continue the
			// same two-row pattern after them.
			for (Word word : gridView.getWords()) {
				if (word.found) {
					tv = new TextView(this);
					tv.setTextSize(15);
					tv.setText(word.toString());
					tv.setGravity(Gravity.CENTER);
					tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
					tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					tv.setTextColor(Color.argb(255, 150, 150, 150));
					params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					if (i == 100) {
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						tv.setLayoutParams(params);
						tv.setId(i);
						previous = tv;
					} else if (i == 101) {
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						params.addRule(RelativeLayout.BELOW, 100);
						tv.setLayoutParams(params);
						tv.setId(i);
						previousBottom = tv;
					} else if (i % 2 == 0) {
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						params.addRule(RelativeLayout.RIGHT_OF, previous.getId());
						tv.setLayoutParams(params);
						tv.setId(i);
						previous = tv;
					} else {
						params.addRule(RelativeLayout.BELOW, previous.getId());
						params.addRule(RelativeLayout.RIGHT_OF, previousBottom.getId());
						tv.setLayoutParams(params);
						tv.setId(i);
						previousBottom = tv;
					}
					wordsList.addView(tv);
					i++;
				}
			}
		}
	}

	/**
	 * Shows the elapsed time in whole seconds (milliseconds divided by 1000, so 65400 ms shows
	 * 65), adds it to the stored best times and redraws the table. A non-negative position from
	 * BestTimes.add means the time placed, and a dialog then asks for a name.
	 */
	public void endOfGame() {
		TextView timeScore = (TextView) findViewById(R.id.timeScore);
		int time = (int) (gridView.getTime() / 1000);
		timeScore.setText(String.format(getString(R.string.time_score), time));
		findViewById(R.id.ending).setVisibility(View.VISIBLE);

		// An empty string is passed when no best times have been stored yet.
		bestTimes.load(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("bestTimes", ""));

		// Add the current time
		final int position = bestTimes.add(new BestTime(time, ""));

		// Rebuild the best times table, keeping its header row
		final TableLayout table = (TableLayout) findViewById(R.id.bestTimes);

		// Index 0 is the header row, so rows are removed from index 1 until only the header
		// remains.
		while (table.getChildCount() > 1) {
			table.removeViewAt(1);
		}

		for (BestTime bestTime : bestTimes.getTimes()) {
			TableRow row = new TableRow(this);
			TextView tv;

			tv = new TextView(this);
			tv.setTextColor(Color.DKGRAY);
			tv.setText(bestTime.name);
			row.addView(tv);

			tv = new TextView(this);
			tv.setTextColor(Color.DKGRAY);
			tv.setText(String.valueOf(bestTime.time));
			row.addView(tv);

			table.addView(row);
		}

		if (position >= 0) {
			// Let's fill the name
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			final EditText input = new EditText(this);
			// Not cancelable, so the entry closes only through the save button.
			alert.setView(input).setMessage(R.string.enter_your_name).setCancelable(false)
					.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The name is stored, the whole list is written back under
							// "bestTimes", and the matching table row, offset by one for the
							// header, is updated in place.
							bestTimes.setNameAt(position, input.getText().toString());
							PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
									.putString("bestTimes", bestTimes.dump()).commit();
							((TextView) ((TableRow) table.getChildAt(position + 1)).getChildAt(0)).setText(input.getText().toString());
						}
					});
			alert.show();
		}
	}

	public void animateWord(Word word, int color) {
		final TextView textView = (TextView) findViewById(R.id.notification);
		textView.setText(word.toString());
		textView.setVisibility(View.VISIBLE);
		// Forcing the alpha byte to 0xFF makes the color opaque whatever alpha it carried; for
		// example 0x00FF0000 becomes 0xFFFF0000.
		textView.setTextColor(0xFF000000 | color);

		Animation anim = AnimationUtils.loadAnimation(this, R.anim.moveandfadeout);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// Completion is checked only when the word's animation ends, so the grid fade starts
			// after the last word has been shown; the saved grid is dropped so the finished puzzle
			// is not restored.
			public void onAnimationEnd(Animation animation) {
				textView.setVisibility(View.GONE);
				if (gridView.isComplete()) {
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().remove("grid").commit();
					animateGrid();
				}
			}
		});
		textView.startAnimation(anim);
	}

	/**
	 * Fades the grid out and leaves it INVISIBLE, then shows the end panel through endOfGame;
	 * startNewGame makes the grid visible again.
	 */
	public void animateGrid() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadeout);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				gridView.setVisibility(View.INVISIBLE);
				endOfGame();
			}
		});
		gridView.startAnimation(anim);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		MenuCompat.setShowAsAction(menu.findItem(R.id.new_game), MenuItem.SHOW_AS_ACTION_IF_ROOM);
		MenuCompat.setShowAsAction(menu.findItem(R.id.settings), MenuItem.SHOW_AS_ACTION_ALWAYS);
		addWLNDOptionMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Items with ids 7 and 8 are handled here first; they then fall to the default branch and
		// reach the superclass.
		handleOptionMenuClick(item);

		switch (item.getItemId()) {
		case R.id.new_game:
			// Honeycomb and newer ask for confirmation first; older versions start the new game
			// directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setMessage(R.string.new_game_confirm).setCancelable(false)
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								startNewGame();
							}
						}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				alert.show();
			} else {
				startNewGame();
			}
			return true;
		case R.id.settings:
			Intent settingsActivity = new Intent(getBaseContext(), Preferences.class);
			startActivity(settingsActivity);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@SuppressWarnings("deprecation")
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		findViewById(R.id.backgroundView).setBackgroundColor(
				PreferenceManager.getDefaultSharedPreferences(this).getString("theme", "light").equals("light") ? Color.WHITE
						: Color.DKGRAY);
		findViewById(R.id.adView).setBackgroundColor(
				!PreferenceManager.getDefaultSharedPreferences(this).getString("theme", "light").equals("light") ? Color.DKGRAY
						: Color.WHITE);
		gridView.setReverseAllowed(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("reverse", false));
		findViewById(R.id.grid).invalidate();
	}

	/**
	 * Ids 7 and 8 have to match handleOptionMenuClick; titles come from string resources looked up
	 * by name through ComUtils.getResId.
	 */
	private void addWLNDOptionMenu(Menu menu) {

		menu.add(0, 7, 0, ComUtils.getResId("string", "uulkw_menu_about"));
		menu.add(0, 8, 0, ComUtils.getResId("string", "uulkw_ourmarket_icon_name"));
	}

	/**
	 * Sets the layout, finds the container whose id resource is named "adView", loads a banner
	 * into it and keeps the request id for destroyWLND.
	 */
	private void createWLNDBanner(int layoutId) {

		setContentView(layoutId);
		LinearLayout adLayout = (LinearLayout) findViewById(ComUtils.getResId("id", "adView"));
		mRequestId = AdUtils.loadBannerAd(this, adLayout);

		WLND.onActivityCreate(this);
	}

	/**
	 * Inflates the layout itself so OurMarket is initialized on the root view rather than on an ad
	 * container.
	 */
	private void createWLNDOurMarket(int layoutId) {

		ViewGroup v = (ViewGroup) LayoutInflater.from(this).inflate(layoutId, null);
		setContentView(v);
		mOurMarket = new OurMarket();
		mOurMarket.initialize(this, v, false);

		WLND.onActivityCreate(this);
	}

	private void createWLNDOurMarket2(int layoutId) {

		setContentView(layoutId);
		LinearLayout adLayout = (LinearLayout) findViewById(ComUtils.getResId("id", "adView"));

		mOurMarket = new OurMarket();
		mOurMarket.initialize(this, adLayout, false);

		WLND.onActivityCreate(this);
	}

	/**
	 * Releases the banner request; mOurMarket is set only by the createWLNDOurMarket methods, so
	 * it is null-checked.
	 */
	private void destroyWLND() {

		AdUtils.destroyAds(mRequestId);
		if (mOurMarket != null) {
			mOurMarket.destroy();
		}
	}

	private void handleOptionMenuClick(MenuItem item) {

		if (item.getItemId() == 7) {
			openAboutActivity();
		}

		if (item.getItemId() == 8) {
			loadWallAd();
		}
	}

	private void loadWallAd() {

		AdUtils.loadWallAd(true);
	}

	private void openAboutActivity() {

		startActivity(new Intent(this, AboutActivity.class));
	}

	private void openOurMarket() {

		startActivity(new Intent(this, OurMarketActivity.class));
	}

}
