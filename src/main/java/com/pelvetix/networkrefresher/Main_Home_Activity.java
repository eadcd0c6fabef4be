/*
 * Home screen that sends taps on three image buttons to the refresh, statistics and settings
 * screens and fills a banner container with a native ad. onCreate sets the layout, looks up the
 * views, starts the ad load, then attaches the click handlers; the ad arrives later through its
 * listener, which inflates the ad unit into the container. The nativeAd field is shared between
 * loadNativeAd and onDestroy, so loadNativeAd must have run before the screen is destroyed.
 */
package com.pelvetix.networkrefresher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class Main_Home_Activity extends AppCompatActivity {

    ImageView refreshButton; // Refresh image view
    ImageView statisticButton; // Statistics image view
    ImageView settingsButton; // Settings image view

    private NativeAd nativeAd;


    /**
     * Each open method starts a screen with an explicit intent and leaves this one on the back
     * stack, so Back returns home.
     */
    private void openRefreshActivity(){ // Open Refresh Activity function
        Intent openRefresh = new Intent(this, pelvetix_RefreshFunctionsActivity.class);
        startActivity(openRefresh);
    }

    private void openStatisticsActivity(){
        Intent openStatistics = new Intent(this, pelvetix_StatisticsActivity.class);
        startActivity(openStatistics);
    }

    private void openSettingsActivity(){
        Intent openSettings = new Intent(this, pelvetix_SettingsActivity.class);
        startActivity(openSettings);
    }

    /**
     * Creates the native ad with the placement id from resources and loads it asynchronously;
     * nothing is shown until onAdLoaded runs. Calling it again replaces the nativeAd field, and
     * onDestroy releases only the latest ad.
     */
    public void loadNativeAd(final Context context, final LinearLayout adContainer) {
        nativeAd = new NativeAd(context, getString(R.string.fb_native_main));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
                // A failed load only logs the code and message; the container keeps whatever
                // visibility the layout gave it.
                Log.i("hr", "onError:n " + error.getErrorCode() + " " + error.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The container is made visible only here, after a successful load.
                adContainer.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated with the container as parent for its layout params but not attached,
                // because any earlier ad view is cleared first and then this one is added.
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.pelvetix_ad_unit, adContainer, false);
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                adContainer.addView(adView);

                // Create native UI using the ad metadata.
                AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                TextView sponsoredLabel = (TextView) adView.findViewById(R.id.sponsored_label);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);

                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                // With no call to action the button turns INVISIBLE rather than GONE, so it still
                // takes its space in the layout.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                // The choices view is built from the loaded ad and placed in its own slot inside
                // the inflated unit.
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                // Only the title and call-to-action receive ad clicks; the body, social context
                // and sponsored label are left out of the list.
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Register the Title and CTA button to listen for clicks.
                nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon,
                        clickableViews);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById, or the lookups return null.
        setContentView(R.layout.activity_main__home_); // Home screen layout

        // Look up the buttons
        refreshButton = (ImageView)findViewById(R.id.refresh);
        statisticButton = (ImageView)findViewById(R.id.statistic);
        settingsButton = (ImageView)findViewById(R.id.Setting);

        // The ad load is started before the click handlers are set; its result is applied later
        // through the listener, so setup does not wait for it.
        loadNativeAd(this,(LinearLayout) findViewById(R.id.banner_container));

        // Set up OnClick Listeners
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRefreshActivity();
            }
        });

        statisticButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStatisticsActivity();
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettingsActivity();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The native ad is destroyed with the screen, so it no longer holds it.
        nativeAd.destroy();
        super.onDestroy();
    }
}
