/*
 * Settings screen with three rows: a home shortcut installer, a link to the widget guide and a
 * checkbox that persists a notification flag. initViews runs once from onCreate: it sets the
 * layout, starts a native banner and an interstitial ad, styles labels with the app font, reads
 * the two saved flags and wires the handlers. The activity itself is the interstitial's listener,
 * so its onAdLoaded shows the interstitial as soon as it arrives, while the native ad uses its own
 * inner listener. Both ads are held in fields so onDestroy can release them.
 */
package com.pelvetix.networkrefresher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvetix.networkrefresher.pelvetix_splash.pelvetix_SplashScreen;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class pelvetix_SettingsActivity extends AppCompatActivity implements InterstitialAdListener {

    android.support.v7.app.ActionBar actionBar; // Action Bar
    CheckBox notificationCheckBox; // Notification Check Box
    RelativeLayout notificationRow; // Notification Relative Layout
    RelativeLayout homeIconRow; // Home Icon Relative Layout
    RelativeLayout widgetGuideRow; // Widget Guide Relative Layout
    Typeface typeface; // Typeface
    TextView toolbarTitle,notificationLabel,homeIconLabel;

    /**
     * Mirrors the INSTALL_SHORTCUT preference so the row handler need not read storage on each
     * tap; createHomeShortcut keeps both in step.
     */
    boolean installShortcutDone = false;
    /**
     * Holds the saved NOTIFICATION flag only long enough to give the checkbox its starting state.
     */
    boolean notificationEnabled = false;
    private NativeAd nativeAd;
    private InterstitialAd interstitialAd;

    private void initViews(){
        // The layout must be in place before the ad container and every other view are looked up.
        setContentView(R.layout.pelvetix_activity_settings);
        this.loadNativeAd(this,(LinearLayout) findViewById(R.id.banner_container));
        this.loadInterstitialAd();
        // The typeface is created before setupToolbar because that method applies it to the
        // toolbar title.
        typeface = Typeface.createFromAsset(getAssets(), FontAssets.appFontPath);

        this.setupToolbar();

        notificationRow = (RelativeLayout)findViewById(R.id.setting_rel_notification);
        homeIconRow = (RelativeLayout)findViewById(R.id.setting_rel_homeicon);
        widgetGuideRow = (RelativeLayout)findViewById(R.id.setting_rel_widgetguide);

        notificationLabel = (TextView)findViewById(R.id.setting_lbl_notification);
        homeIconLabel = (TextView)findViewById(R.id.setting_lbl_homeicon);

        notificationLabel.setTypeface(typeface);
        homeIconLabel.setTypeface(typeface);

        // The two flags are read through different helper pairs, but both come from the same
        // default preferences store.
        installShortcutDone = NotificationPrefs.getBooleanPreference("INSTALL_SHORTCUT", this);
        notificationEnabled = NotificationPrefs.readBooleanPreference("NOTIFICATION", this);

        // installShortcutDone is read when the screen is built, and createHomeShortcut sets it
        // with the preference, so a second tap gets the already-done toast.
        homeIconRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(installShortcutDone)
                {
                    ToastHelper.showToast(pelvetix_SettingsActivity.this, "App Icon already on Home Screen...");
                }
                else
                {
                    createHomeShortcut();
                }
            }
        });

        widgetGuideRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWidgetGuide();
            }
        });

        notificationCheckBox = (CheckBox) findViewById(R.id.setting_chk_notification);
        // The starting state is set before the listener is attached, so restoring the saved value
        // does not write it back.
        notificationCheckBox.setChecked(notificationEnabled);
        notificationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is already the box's state, so this call changes nothing and does not
                // fire the listener again; the preference write below is what persists the choice.
                notificationCheckBox.setChecked(isChecked);
                NotificationPrefs.storeBooleanPreference("NOTIFICATION", isChecked, pelvetix_SettingsActivity.this);
            }
        });
    }

    private void openWidgetGuide(){
        Intent openWidgetGuideIntent = new Intent(pelvetix_SettingsActivity.this, pelvetix_WidgetGuideActivity.class);
        startActivity(openWidgetGuideIntent);
        // Slides the guide in from the right; the guide closes with the mirrored animation.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void createHomeShortcut(){
        String shortcutName = getResources().getString(R.string.app_name);
        // The shortcut launches the splash screen with ACTION_MAIN, like a normal start of the
        // app.
        Intent shortcutIntent = new Intent(getApplicationContext(), pelvetix_SplashScreen.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);


        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.mipmap.ic_launcher));

        // The INSTALL_SHORTCUT broadcast asks the launcher to add an icon from the name, icon
        // resource and wrapped intent above; the duplicate extra set to false asks it not to add a
        // second icon with the same name.
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        addIntent.putExtra("duplicate", false);
        getApplicationContext().sendBroadcast(addIntent);

        // Once sent, the flag is saved and mirrored in the field, so later taps, on this and later
        // visits, show the already-done toast.
        NotificationPrefs.putBooleanPreference("INSTALL_SHORTCUT", true, this);
        installShortcutDone = true;

        ToastHelper.showToast(this, "App Icon generated successfully on Home Screen...");
    }

    private void setupToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        toolbarTitle = (TextView)findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(typeface);
        toolbarTitle.setText("Settings");
        this.setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The built-in title is hidden so only the custom title view, styled with the app font,
        // shows the screen name.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void loadInterstitialAd() {
        // Uses its own placement id; loading starts at once and the show happens in this class's
        // onAdLoaded.
        interstitialAd = new InterstitialAd(this, getString(R.string.mainfbint));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    /**
     * Same native ad flow as the home screen: create with the placement id, attach a listener that
     * fills the container on success, then start the load.
     */
    public void loadNativeAd(final Context context, final LinearLayout adContainer) {
        nativeAd = new NativeAd(context, getString(R.string.fb_native_main));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.i("hr", "onError:n " + error.getErrorCode() + " " + error.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                adContainer.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated against the container for its layout params but attached only after
                // earlier children are removed, so a reload shows one ad unit.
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
                // INVISIBLE keeps the button's space when the ad has no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                // Only the title and call-to-action button forward clicks to the ad.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
    }

    /**
     * Both ads are destroyed with the screen, so neither holds it and a late interstitial is not
     * shown after it has closed.
     */
    @Override
    protected void onDestroy() {
        nativeAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // This callback belongs to the interstitial, because the native ad has its own listener;
        // the guard skips showing unless the interstitial reports a completed load.
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                return;
            }
        // Showing straight from the load callback puts the interstitial over the settings screen
        // as soon as it is ready.
        interstitialAd.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * Interstitial load failures are dropped silently; the screen works without the ad.
     */
    @Override
    public void onError(Ad ad, AdError error) {

    }
}
