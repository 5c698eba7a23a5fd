/*
 * Builds ad requests and creates or loads interstitial and banner ads, each with a listener that
 * retries a failed load up to three times, using a counter held in that listener. The static
 * NOT_NEED_TO_LOAD_AD flag stops interstitial retries and automatic showing while set, but banner
 * retries ignore it.
 */
package hit.widgets;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import hit.util.DebugLog;

public class AdHelper {
	private AdHelper() {

	}
	/**
	 * Retry cap: failures seen with countFull at 0, 1 and 2 reload, and the fourth failure does
	 * not.
	 */
	private static final int MAX_LOAD_COUNT=3;
	public static boolean NOT_NEED_TO_LOAD_AD=false;

	/**
	 * Every load in this class uses this request, which registers a fixed set of test device ids.
	 */
	public static AdRequest genAdRequest() {
		AdRequest.Builder builder = new AdRequest.Builder();
		builder.addTestDevice("0BB08990EB1E2E01FF0CAD39A058DA53")
		       .addTestDevice("9C5E7DA2D9FF13C96B8C2BC3659EF6BC")
		       .addTestDevice("D80C394745BDFB50D83B31641734CDC0")
		       .addTestDevice("40A2D4EF3E6249CD6A3D14FF02383FA9")
		       .addTestDevice("A642F954F06237F234EF57FBE6FF8BE6");

		return builder.build();
	}

	public static InterstitialAd loadAdFull(Context context, String adID) {
		final InterstitialAd interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(adID);
		interstitialAd.loadAd(genAdRequest());
		interstitialAd.setAdListener(new AdListener() {
			int countFull = 0;

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// While the flag is set the failure is only logged and countFull is not advanced,
				// so retries resume in full if it is cleared later.
				if(NOT_NEED_TO_LOAD_AD){
					DebugLog.i( "not need to load adv");
				}else{
					if (countFull < MAX_LOAD_COUNT && interstitialAd != null) {
						interstitialAd.loadAd(genAdRequest());
					}
					countFull++;
					
				}
			}
		});

		return interstitialAd;
	}

	public static InterstitialAd loadAdFullAndShow(Context context,
			String adID) {
		final InterstitialAd interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(adID);
		interstitialAd.loadAd(genAdRequest());
		interstitialAd.setAdListener(new AdListener() {
			int countFull = 0;

			@Override
			public void onAdFailedToLoad(int errorCode) {
				if(NOT_NEED_TO_LOAD_AD){
					DebugLog.i( "not need to load adv");
				}else{
					if (countFull < MAX_LOAD_COUNT && interstitialAd != null) {
						interstitialAd.loadAd(genAdRequest());
					}
					countFull++;
					
				}
			}

			@Override
			public void onAdLoaded() {
				// Shows the interstitial as soon as it finishes loading, unless the flag is set.
				if(NOT_NEED_TO_LOAD_AD){
					
				}else{
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				}
			}
		});

		return interstitialAd;

	}

	/**
	 * Creates a standard-size banner; once three retries are used up, later failures are ignored.
	 */
	public static AdView loadAdBanner(Context context, String adID) {
		final AdView adView = new AdView(context);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(adID);
		adView.loadAd(AdHelper.genAdRequest());
		adView.setAdListener(new AdListener() {

			int countFull = 0;

			public void onAdFailedToLoad(int errorCode) {
				if (countFull < MAX_LOAD_COUNT && adView != null) {
					adView.loadAd(genAdRequest());
				}
				countFull++;
			}
		});

		return adView;
	}

	/**
	 * Loads into an existing view; once the retries are used up, each further failure hides the
	 * view.
	 */
	public static void loadAdBanner(final AdView adView) {

		adView.loadAd(AdHelper.genAdRequest());
		adView.setAdListener(new AdListener() {

			int countFull = 0;

			public void onAdFailedToLoad(int errorCode) {
				if (countFull < MAX_LOAD_COUNT && adView != null) {
					adView.loadAd(genAdRequest());
				} else {
					adView.setVisibility(View.GONE);
				}
				countFull++;
			}

		});

	}
}
