/*
 * Loads and shows interstitial ads from one of three networks (AdMob, Facebook Audience Network or
 * Unity Ads), chosen by matching networkName against network names read from the "naive"
 * SharedPreferences file in init. loadAndShow loads an ad and shows it as soon as it arrives,
 * while loadAndShowFriends only preloads one, which callers later check with isAdReady and show
 * with showAdWithResult. Both show paths can first open the inquiry activity and wait for
 * onActivityResult before showLoadedAd shows the ad, with the fromCallback flag picking which
 * preloaded instance is used. Per-day counters keyed by tag, for shows ("cached") and for clicks
 * or completed views ("amount"), live in the same preferences and are read back by getCachedCount
 * and getAmountCount. All state is static, so init must run before any other call and only one
 * load of each kind is tracked at a time.
 */
package com.mellaza.mountainpictures.BeautifulMountainimages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {
	/**
	 * Lower-cased by setNetworkName and compared with equals against the three network names
	 * below; most methods call equals on it directly, so it must be set before they run.
	 */
	private static String networkName = null;
	/**
	 * Set false by showAdWithResult and true by showAdAfterCallback; showLoadedAd reads it to
	 * choose between the preloaded instance and the immediately shown one.
	 */
	private static boolean fromCallback;
	/**
	 * Filled from preferences in init; a null value here means init has not run yet, which is the
	 * guard init itself checks.
	 */
	private static String facebookNetwork = null;
	private static String admobNetwork = null;
	private static String unityNetwork = null;
	private static Context context;
	private static Context appContext;
	private static Activity resultActivity;
	private static Activity currentActivity;
	private static AdRequest adRequest;
	/**
	 * The fields without the Load suffix, and the friends Unity ids, belong to loadAndShowFriends;
	 * the Load fields and unityGameId and unityPlacementId belong to loadAndShow.
	 */
	public static com.google.android.gms.ads.InterstitialAd admobInterstitial;
	private static com.google.android.gms.ads.InterstitialAd admobInterstitialLoad;
	private static InterstitialAd facebookInterstitialLoad;
	private static InterstitialAd facebookInterstitial;
	public static String lastTag;
	public static String shownTag;
	public static String friendsTag;
	public static String moveTag;
	public static String unityGameId = "";
	public static String friendsUnityGameId = "";
	public static String unityPlacementId = "";
	public static String friendsUnityPlacementId = "";
	/**
	 * Reset in init and incremented by each load call; isAdReady treats zero as nothing loaded
	 * yet.
	 */
	private static int loadAttempts = 0;
	private static String emptyString;
	/**
	 * Shared by every method and listener; most methods reassign it from the activity they
	 * receive, and showLoadedAd relies on the value left by the last such call.
	 */
	private static SharedPreferences prefs;
	private static String errorSuffix;
	private static String laptopDefault;
	private static String dash;
	/**
	 * Request code used when launching inquiry, compared again in onActivityResult to recognise
	 * its result.
	 */
	private static int requestCode;

	public static void setNetworkName(String net) 
	{
		// The stored network names are compared exactly, so only names kept in lower case in
		// preferences can ever match after this lower-casing.
		networkName = net.toLowerCase();
	}

	public static void init(Activity activity)
	{
		// Runs its body only once per process, because facebookNetwork stays non-null afterwards;
		// later calls with other activities change nothing.
		if (facebookNetwork == null)
		{
			prefs = activity.getSharedPreferences("naive", Context.MODE_PRIVATE);
			loadAttempts = 0;
			emptyString = "";
			errorSuffix = prefs.getString("roman", emptyString);
			laptopDefault = prefs.getString("soaring", emptyString);
			facebookNetwork = prefs.getString("tabs", emptyString);
			admobNetwork = prefs.getString("realm", emptyString);
			unityNetwork = prefs.getString("contests", emptyString);
			// Falls back to the "soaring" value when "laptop" is absent; a non-numeric result
			// makes parseInt throw NumberFormatException out of init.
			requestCode = Integer.parseInt(prefs.getString("laptop", laptopDefault));
			dash = "-";
		}
	}

	public static long getCachedCount(Activity activity, String tag)
	{
		Date date = new Date(System.currentTimeMillis());
		// java.sql.Date prints yyyy-mm-dd, so removing the dashes gives an eight-digit day stamp,
		// and the key becomes "cached" + stamp + tag; each day therefore starts a fresh counter.
		String key = "cached" + date.toString().replace(dash, emptyString) + tag;
		prefs = activity.getSharedPreferences("naive", Context.MODE_PRIVATE);
		// Returns 0 when nothing was shown for this tag today.
		long countCached = Long.valueOf(prefs.getLong(key, 0));
		return countCached;
	}

	public static long getAmountCount(Activity activity, String tag)
	{
		Date date = new Date(System.currentTimeMillis());
		String key = "amount" + date.toString().replace(dash, emptyString) + tag;
		prefs = activity.getSharedPreferences("naive", Context.MODE_PRIVATE);
		// Counts clicks or finished Unity views recorded by the listeners in the two load methods
		// for this tag today, 0 if none.
		long countTag = Long.valueOf(prefs.getLong(key, 0));
		return countTag;
	}

	// Counts each call per tag; true once the count passes the delay, on every nth call, while under the cap
	public static Boolean shouldDeliver(Activity activity, String tag, Long delay, Long nth, Long cap)
	{
		prefs = activity.getSharedPreferences("naive", Context.MODE_PRIVATE);
		SharedPreferences.Editor updater = prefs.edit();
		// This call counter is not day-stamped, so it keeps growing across days.
		String key = "traders" + tag;
		long callCount = prefs.getLong(key, 0);
		callCount = callCount + 1;
		updater.putLong(key, callCount);
		updater.apply();
		prefs = activity.getSharedPreferences("naive", Context.MODE_PRIVATE);
		// The "nightly" value is only read here; it is compared against cap but never incremented
		// by this method.
		long nightlySlot = prefs.getLong("nightly" + tag, 0);
		// With delay 2 and nth 3, calls 1 and 2 fail the delay test, call 3 gives iterated 0 and
		// delivers, calls 4 and 5 give remainders 1 and 2, and call 6 gives 3 and delivers again;
		// an nth of zero makes the remainder throw ArithmeticException.
		Long iterated = callCount - delay - 1;
		if ((callCount > delay) && (((iterated) % (nth)) == 0) && (nightlySlot < cap))
		{
			return true;
		}
		return false;
	}

	public static void loadAndShow(final String adId, Activity activity, final Long messageMillis, final String tag)
	{
		prefs = activity.getSharedPreferences("naive", Context.MODE_PRIVATE);
		try
		{
			currentActivity = activity;
			context = activity;
			moveTag = tag;
			lastTag = tag;
			// Counted before the network check, so even a load for an unknown network makes
			// isAdReady go past its zero check.
			loadAttempts++;
			// When networkName matches none of the three names, none of the branches runs and
			// nothing is loaded or shown.
			if (networkName.equals(admobNetwork))
			{
				admobInterstitialLoad = new com.google.android.gms.ads.InterstitialAd(activity);
				admobInterstitialLoad.setAdUnitId(adId);

				adRequest = new AdRequest.Builder().build();
				admobInterstitialLoad.setAdListener(new AdListener() 
				{
					@Override
					public void onAdLoaded() 
					{
						if (admobInterstitialLoad != null)
						{
							// AdMob goes through showAdAfterCallback, which bumps the day's shown
							// counters and may open inquiry before the ad appears.
							showAdAfterCallback(currentActivity, messageMillis, tag);
						}
					}

					@Override
					public void onAdFailedToLoad(int errorCode) 
					{
						System.out.println(errorCode + errorSuffix);
						if (prefs.getBoolean("hague", false)) 
						{
							Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onAdOpened()
					{
					}

					@Override
					public void onAdLeftApplication() 
					{

						// Leaving the app after an AdMob ad is counted as a click: one increment
						// under this tag and one under the tag stored at "kudoz", both for today.
						SharedPreferences.Editor updater = prefs.edit();
						Date date = new Date(System.currentTimeMillis());
						String countField = "amount" + date.toString().replace(dash, emptyString);
						String key = countField + moveTag;
						updater.putLong(key, 1 + prefs.getLong(key, 0));
						key = countField + prefs.getString("kudoz", emptyString);
						updater.putLong(key, 1 + prefs.getLong(key, 0));
						updater.apply();
						// Reloads prefs from currentActivity, which may by now differ from the
						// activity that started this load.
						prefs = currentActivity.getSharedPreferences("naive", Context.MODE_PRIVATE);
					}

					@Override
					public void onAdClosed() 
					{
					}
				});

				admobInterstitialLoad.loadAd(adRequest);
			}
			else if (networkName.equals(facebookNetwork))
			{
				facebookInterstitialLoad = new InterstitialAd(activity, adId);
				facebookInterstitialLoad.setAdListener(new InterstitialAdListener()
				{
					@Override
					public void onError(Ad ad, com.facebook.ads.AdError adError)
					{
						System.out.println(adError.getErrorMessage());
						if (prefs.getBoolean("hague", false)) 
						{
							Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onAdLoaded(Ad ad) 
					{
						if (facebookInterstitialLoad != null)
						{
							// Unlike the AdMob branch, the Facebook ad is shown directly here, so
							// no "cached" counter is bumped and inquiry is never opened.
							facebookInterstitialLoad.show();
						}
					}

					@Override
					public void onAdClicked(Ad ad) 
					{
						// Same double increment as the AdMob click handler, keyed by moveTag,
						// which a later loadAndShow call may already have replaced.
						SharedPreferences.Editor updater = prefs.edit();
						Date date = new Date(System.currentTimeMillis());
						String countField = "amount" + date.toString().replace(dash, emptyString);
						String key = countField + moveTag;
						updater.putLong(key, 1 + prefs.getLong(key, 0));
						key = countField + prefs.getString("kudoz", emptyString);
						updater.putLong(key, 1 + prefs.getLong(key, 0));
						updater.apply();
						prefs = currentActivity.getSharedPreferences("naive", Context.MODE_PRIVATE);
					}

					@Override
					public void onLoggingImpression(Ad ad) 
					{
					}

					@Override
					public void onInterstitialDisplayed(Ad ad)
					{
					}

					@Override
					public void onInterstitialDismissed(Ad ad) 
					{
					}
				});
				facebookInterstitialLoad.loadAd();
			}
			else if (networkName.equals(unityNetwork))
			{
				// Unity ids come as "gameId#placementId"
				String[] ids = adId.split("#");
				// Cleared before parsing, so a malformed id leaves both empty rather than holding
				// the previous values.
				unityGameId = "";
				unityPlacementId = "";
				if (ids.length == 2)
				{
					unityGameId = ids[0];
					unityPlacementId = ids[1];
					// If the placement is already ready, initialize is skipped and it is shown
					// at once.
					if (!UnityAds.isReady(unityPlacementId))
					{
						UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener()
						{
							@Override
							public void onUnityAdsReady(String s)
							{
								// The listener fires for every placement that becomes ready; only
								// the one requested here is shown.
								if (s.equals(unityPlacementId))
								{
									UnityAds.show(currentActivity, unityPlacementId);
								}
							}

							@Override
							public void onUnityAdsStart(String s)
							{
							}

							@Override
							public void onUnityAdsFinish(String s, UnityAds.FinishState finishState)
							{
								// Completed and errored views both add to the day's amount
								// counters, while skipped views add nothing.
								if (finishState == UnityAds.FinishState.COMPLETED)
								{
									SharedPreferences.Editor updater = prefs.edit();
									Date date = new Date(System.currentTimeMillis());
									String countField = "amount" + date.toString().replace(dash, emptyString);
									String key = countField + moveTag;
									updater.putLong(key, 1 + prefs.getLong(key, 0));
									key = countField + prefs.getString("kudoz", emptyString);
									updater.putLong(key, 1 + prefs.getLong(key, 0));
									updater.apply();
									prefs = currentActivity.getSharedPreferences("naive", Context.MODE_PRIVATE);
								}
								else if (finishState == UnityAds.FinishState.SKIPPED)
								{
								}
								else if (finishState == UnityAds.FinishState.ERROR)
								{
									SharedPreferences.Editor updater = prefs.edit();
									Date date = new Date(System.currentTimeMillis());
									String countField = "amount" + date.toString().replace(dash, emptyString);
									String key = countField + moveTag;
									updater.putLong(key, 1 + prefs.getLong(key, 0));
									key = countField + prefs.getString("kudoz", emptyString);
									updater.putLong(key, 1 + prefs.getLong(key, 0));
									updater.apply();
									prefs = currentActivity.getSharedPreferences("naive", Context.MODE_PRIVATE);
								}
							}

							@Override
							public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String msg)
							{
								System.out.println(msg);
								{
									if (prefs.getBoolean("hague", false)) 
									{
										Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
									}
								}
							}
						}, prefs.getBoolean("hague", false));
					}
					else
					{
						UnityAds.show(currentActivity, unityPlacementId);
					}
				}
				else
				{
					// Reached only for a Unity id that does not split into exactly two parts
					// around "#".
					if (prefs.getBoolean("hague", false)) 
					{
						Toast.makeText(context, prefs.getString("blanks", emptyString), Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		catch (Exception ex)
		{
			System.out.println(ex.getMessage());
			if (prefs.getBoolean("hague", false)) 
			{
				Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	public static void loadAndShowFriends(String adId, Activity activity, final String tag)
	{
		prefs = activity.getSharedPreferences("naive", Context.MODE_PRIVATE);
		try
		{
			currentActivity = activity;
			context = activity;
			friendsTag = tag;
			lastTag = tag;
			loadAttempts++;
			if (networkName.equals(admobNetwork))
			{
				admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
				admobInterstitial.setAdUnitId(adId);

				adRequest = new AdRequest.Builder().build();
				admobInterstitial.setAdListener(new AdListener() 
				{
					@Override
					public void onAdLoaded() 
					{

					}

					@Override
					public void onAdFailedToLoad(int errorCode) 
					{
						Log.e("timeline", errorCode + errorSuffix);
						if (prefs.getBoolean("hague", false)) 
						{
							Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onAdOpened() 
					{
					}

					@Override
					public void onAdLeftApplication() 
					{

						SharedPreferences.Editor updater = prefs.edit();
						Date date = new Date(System.currentTimeMillis());
						String countField = "amount" + date.toString().replace(dash, emptyString);
						// Counts under friendsTag, the tag of the most recent loadAndShowFriends
						// call, not necessarily the tag passed to this call.
						String key = countField + friendsTag;
						updater.putLong(key, 1 + prefs.getLong(key, 0));
						key = countField + prefs.getString("kudoz", emptyString);
						updater.putLong(key, 1 + prefs.getLong(key, 0));
						updater.apply();
						prefs = currentActivity.getSharedPreferences("naive", Context.MODE_PRIVATE);
					}

					@Override
					public void onAdClosed()
					{

					}
				});

				admobInterstitial.loadAd(adRequest);
			}
			else if (networkName.equals(facebookNetwork))
			{
				facebookInterstitial = new InterstitialAd(activity, adId);
				facebookInterstitial.setAdListener(new InterstitialAdListener()
				{
					@Override
					public void onError(Ad ad, com.facebook.ads.AdError adError)
					{
						Log.e("timeline", adError.getErrorMessage() + errorSuffix);
						if (prefs.getBoolean("hague", false)) 
						{
							Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
						}
					}

					// Loading only marks the ad ready; isAdReady reads that state through
					// isAdLoaded.
					@Override
					public void onAdLoaded(Ad ad) 
					{
					}

					@Override
					public void onAdClicked(Ad ad) 
					{
						SharedPreferences.Editor updater = prefs.edit();
						Date date = new Date(System.currentTimeMillis());
						String countField = "amount" + date.toString().replace(dash, emptyString);
						String key = countField + friendsTag;
						updater.putLong(key, 1 + prefs.getLong(key, 0));
						key = countField + prefs.getString("kudoz", emptyString);
						updater.putLong(key, 1 + prefs.getLong(key, 0));
						updater.apply();
						prefs = currentActivity.getSharedPreferences("naive", Context.MODE_PRIVATE);
					}

					@Override
					public void onLoggingImpression(Ad ad) 
					{
					}

					@Override
					public void onInterstitialDisplayed(Ad ad)
					{
					}

					@Override
					public void onInterstitialDismissed(Ad ad) 
					{
					}
				});
				facebookInterstitial.loadAd();
			}
			else if (networkName.equals(unityNetwork))
			{
				// Unity ids come as "gameId#placementId"
				String[] ids = adId.split("#");
				friendsUnityGameId = "";
				friendsUnityPlacementId = "";
				if (ids.length == 2)
				{
					friendsUnityGameId = ids[0];
					friendsUnityPlacementId = ids[1];
					// When the placement is already ready nothing happens here; the ad waits for
					// showLoadedAd.
					if (!UnityAds.isReady(friendsUnityPlacementId))
					{
						UnityAds.initialize(currentActivity, friendsUnityGameId, new IUnityAdsListener()
						{
							// Nothing is shown on ready in this path, so a friends Unity ad
							// appears only through showLoadedAd.
							@Override
							public void onUnityAdsReady(String s)
							{
							}

							@Override
							public void onUnityAdsStart(String s) 
							{
							}

							@Override
							public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) 
							{
								if (finishState == UnityAds.FinishState.COMPLETED)
								{
									SharedPreferences.Editor updater = prefs.edit();
									Date date = new Date(System.currentTimeMillis());
									String countField = "amount" + date.toString().replace(dash, emptyString);
									String key = countField + friendsTag;
									updater.putLong(key, 1 + prefs.getLong(key, 0));
									key = countField + prefs.getString("kudoz", emptyString);
									updater.putLong(key, 1 + prefs.getLong(key, 0));
									updater.apply();
									prefs = currentActivity.getSharedPreferences("naive", Context.MODE_PRIVATE);
								}
								else if (finishState == UnityAds.FinishState.SKIPPED)
								{
								}
								else if (finishState == UnityAds.FinishState.ERROR)
								{
									SharedPreferences.Editor updater = prefs.edit();
									Date date = new Date(System.currentTimeMillis());
									String countField = "amount" + date.toString().replace(dash, emptyString);
									String key = countField + friendsTag;
									updater.putLong(key, 1 + prefs.getLong(key, 0));
									key = countField + prefs.getString("kudoz", emptyString);
									updater.putLong(key, 1 + prefs.getLong(key, 0));
									updater.apply();
									prefs = currentActivity.getSharedPreferences("naive", Context.MODE_PRIVATE);
								}
							}

							@Override
							public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String msg)
							{
								System.out.println(msg);
								{
									if (prefs.getBoolean("hague", false)) 
									{
										Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
									}
								}
							}
						}, prefs.getBoolean("hague", false));
					}
				}
			}
			else
			{
				if (prefs.getBoolean("hague", false)) 
				{
					Toast.makeText(context, context.getSharedPreferences("naive", Context.MODE_PRIVATE).getString("blanks", emptyString), Toast.LENGTH_LONG).show();
				}
				
			}
		}
		catch (Exception ex)
		{
			System.out.println(ex.getMessage());
			Log.e("timeline", ex.getMessage() + errorSuffix);
			if (prefs.getBoolean("hague", false)) 
			{
				Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	public static boolean isAdReady(Activity activity)
	{
		if (currentActivity == null)
		{
			return false;
		}

		if (activity == null)
		{
			return false;
		}

		prefs = activity.getSharedPreferences("naive", Context.MODE_PRIVATE);
		// Readiness is tied to the activity class that made the last load; a different screen
		// always gets false, even if an ad is loaded.
		if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName()))
		{
			return false;
		}
		try
		{
			if (loadAttempts == 0)
			{
				return false;
			}
			else if (networkName.equals(admobNetwork))
			{
				if (admobInterstitial == null) 
				{
					return false; 
				}
				// Checks only the preloaded instance from loadAndShowFriends, never
				// admobInterstitialLoad.
				return admobInterstitial.isLoaded();
			}
			else if (networkName.equals(facebookNetwork))
			{
				if (facebookInterstitial == null) 
				{
					return false; 
				}
				return facebookInterstitial.isAdLoaded();
			}
			else if (networkName.equals(unityNetwork))
			{
				// Unity readiness is asked of the SDK for the friends placement id, which is empty
				// when the last friends id was malformed.
				return UnityAds.isReady(friendsUnityPlacementId);
			}
			else
			{
				if (prefs.getBoolean("hague", false)) 
				{
					Toast.makeText(activity, prefs.getString("blanks", emptyString), Toast.LENGTH_LONG).show();
				}
			}
			return false;
		}
		catch (Exception ex)
		{
			Log.e("timeline", ex.getMessage() + errorSuffix);
			if (prefs.getBoolean("hague", false)) 
			{
				Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
			}
			return false;
		}
	}

	public static void showAdWithResult(Activity activity, final long messageMillis,  final String tag)
	{
		prefs = activity.getSharedPreferences("naive", Context.MODE_PRIVATE);
		// Set before anything can fail, so showLoadedAd, here or later through onActivityResult,
		// shows the preloaded friends instance.
		fromCallback = false;
		try
		{
			resultActivity = activity;
			appContext = activity.getApplicationContext();
			// Throws NullPointerException when no load has run yet; the catch below then handles
			// it like any other error.
			if (!currentActivity.getLocalClassName().equals(resultActivity.getLocalClassName()))
			{
				{
					if (prefs.getBoolean("hague", false)) 
					{
						// Returns without counting or showing when the last load came from a
						// different activity class.
						Toast.makeText(appContext, prefs.getString("dayada", emptyString), Toast.LENGTH_LONG).show();
					}
					return;
				}
			}

			shownTag = tag;
			SharedPreferences.Editor updater = prefs.edit();
			Date date = new Date(System.currentTimeMillis());
			// The show is counted before the ad is actually displayed, twice: under this tag and
			// under the tag stored at "kudoz".
			String countField = "cached" + date.toString().replace(dash, emptyString);
			String key = countField + tag;
			updater.putLong(key, 1 + prefs.getLong(key, 0));
			key = countField + prefs.getString("kudoz", emptyString);
			updater.putLong(key, 1 + prefs.getLong(key, 0));
			updater.apply();
			prefs = activity.getSharedPreferences("naive", Context.MODE_PRIVATE);

			// A non-zero messageMillis first opens inquiry for a result; the ad appears only when
			// onActivityResult later receives RESULT_OK with the matching request code.
			if (messageMillis != 0)
			{
				Intent intent = new Intent(appContext, inquiry.class);
				intent.putExtra("soprano", messageMillis);
				intent.putExtra("stanley", prefs.getString("stanley", emptyString));
				// The result arrives in the calling activity, which has to pass it on to
				// onActivityResult for the ad to appear.
				resultActivity.startActivityForResult(intent, requestCode);
			}
			else
			{
				showLoadedAd();
			}
		}
		catch (Exception ex)
		{
			Log.e("timeline", ex.getMessage() + errorSuffix);
			if (prefs.getBoolean("hague", false)) 
			{
				Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	public static void showAdAfterCallback(Activity activity, final long messageMillis, final String tag)
	{
		prefs = activity.getSharedPreferences("naive", Context.MODE_PRIVATE);
		// Marks the shown ad as the one just loaded by loadAndShow, so showLoadedAd uses the Load
		// instance or unityPlacementId.
		fromCallback = true;
		try
		{
			shownTag = tag;
			SharedPreferences.Editor updater = prefs.edit();
			Date date = new Date(System.currentTimeMillis());
			String countField = "cached" + date.toString().replace(dash, emptyString);
			String key = countField + tag;
			updater.putLong(key, 1 + prefs.getLong(key, 0));
			key = countField + prefs.getString("kudoz", emptyString);
			updater.putLong(key, 1 + prefs.getLong(key, 0));
			updater.apply();
			prefs = activity.getSharedPreferences("naive", Context.MODE_PRIVATE);

			if (messageMillis != 0)
			{
				// Writes "spokesman" from "parenting" before inquiry opens; showLoadedAd
				// overwrites it from "atkinson" when the ad is finally shown.
				prefs.edit().putString("spokesman", prefs.getString("parenting", emptyString)).apply();
				Intent intent = new Intent(context, inquiry.class);
				intent.putExtra("soprano", messageMillis);
				intent.putExtra("stanley", prefs.getString("stanley", emptyString));
				// Launched from currentActivity, the one that started the load, rather than from
				// the activity passed in.
				currentActivity.startActivityForResult(intent, requestCode);
			}
			else
			{
				showLoadedAd();
			}
		}
		catch (Exception ex)
		{
			if (prefs.getBoolean("hague", false)) 
			{
				Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	public static void destroyAds(Activity activity)
	{
		try
		{
			// Nothing happens before a network has been set.
			if (networkName != null)
			{
				if (networkName.equals(admobNetwork))
				{
					if (admobInterstitial != null) 
					{
						// AdMob instances are just dropped so they can be collected; no SDK call
						// is needed to release them.
						admobInterstitial = null; 
					}
					if (admobInterstitialLoad != null) 
					{ 
						admobInterstitialLoad = null; 
					}
				}
				else if (networkName.equals(facebookNetwork))
				{
					if (facebookInterstitial != null) 
					{ 
						// Facebook instances are destroyed but their references stay, so
						// showLoadedAd or isAdReady may still touch a destroyed instance.
						facebookInterstitial.destroy(); 
					}
					if (facebookInterstitialLoad != null) 
					{ 
						facebookInterstitialLoad.destroy(); 
					}
				}
				else if (networkName.equals(unityNetwork))
				{
				}
				else
				{
					if (prefs.getBoolean("hague", false)) 
					{
						Toast.makeText(activity, prefs.getString("blanks", emptyString), Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		catch (Exception ex)
		{
			Log.e("timeline", ex.getMessage());
			if (prefs.getBoolean("hague", false)) 
			{
				Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The parameter shadows the field, so the stored code has to be named through the class.
		if (requestCode == AdManager.requestCode)
		{
			// A cancelled or failed inquiry leaves the ad unshown.
			if (resultCode == Activity.RESULT_OK)
			{
				showLoadedAd();
			}
		}
	}

	static void showLoadedAd()
	{
		try
		{
			// Read once up front; each branch stores it at "spokesman" just before the show call,
			// and only when there is something to show.
			String nextSpokesman = prefs.getString("atkinson", emptyString);
			if (networkName.equals(admobNetwork))
			{
				// fromCallback decides the instance: true shows the ad from loadAndShow, false the
				// one preloaded by loadAndShowFriends.
				if (fromCallback)
				{
					if (admobInterstitialLoad != null)
					{
						prefs.edit().putString("spokesman", nextSpokesman).apply();
						admobInterstitialLoad.show();
					}
				}
				else
				{
					if (admobInterstitial != null)
					{
						prefs.edit().putString("spokesman", nextSpokesman).apply();
						admobInterstitial.show();
					}
				}
			}
			else if (networkName.equals(facebookNetwork))
			{
				if (fromCallback)
				{
					if (facebookInterstitialLoad != null)
					{
						prefs.edit().putString("spokesman", nextSpokesman).apply();
						facebookInterstitialLoad.show();
					}
				}
				else
				{
					if (facebookInterstitial != null)
					{
						prefs.edit().putString("spokesman", nextSpokesman).apply();
						facebookInterstitial.show();
					}
				}
			}
			else if (networkName.equals(unityNetwork))
			{
				// Unity has no instance to check, so "spokesman" is always written and the SDK is
				// asked to show whichever placement id is current, even an empty one.
				if (fromCallback)
				{
					prefs.edit().putString("spokesman", nextSpokesman).apply();
					UnityAds.show(currentActivity, unityPlacementId);
				}
				else
				{
					prefs.edit().putString("spokesman", nextSpokesman).apply();
					UnityAds.show(currentActivity, friendsUnityPlacementId);
				}
			}
			else
			{
				// An unknown network name only produces the "blanks" toast, and only when the
				// "hague" flag is true.
				if (prefs.getBoolean("hague", false)) 
				{
					Toast.makeText(appContext, prefs.getString("blanks", emptyString), Toast.LENGTH_LONG).show();
				}
			}
		}
		catch (Exception ex)
		{
			// Exceptions from the ad SDKs are logged and otherwise ignored, so a failed show
			// leaves no ad and no retry.
			Log.e("timeline", ex.getMessage());
			if (prefs.getBoolean("hague", false)) 
			{
				Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
}
