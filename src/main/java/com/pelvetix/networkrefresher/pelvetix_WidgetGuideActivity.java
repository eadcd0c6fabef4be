/*
 * Read-only screen that shows the four widget placement steps as one text under a styled toolbar
 * title. setupViews sets the layout, creates the app typeface, configures the toolbar, then fills
 * the guide text. Leaving by Back or by the toolbar's up arrow goes through closeGuide, which
 * plays a slide animation mirroring the one used to open it.
 */
package com.pelvetix.networkrefresher;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public class pelvetix_WidgetGuideActivity extends AppCompatActivity {

    android.support.v7.app.ActionBar actionBar; // Action Bar
    Typeface typeface; // Typeface
    TextView toolbarTitle,guideText;
    String title = "",guideBody = "";

    private void setupViews(){
        setContentView(R.layout.pelvetix_activity_widget_guide);
        // Created before setupToolbar, which applies it to the title view.
        typeface = Typeface.createFromAsset(getAssets(), FontAssets.appFontPath);
        this.setupToolbar();
        guideText = (TextView)findViewById(R.id.widgetguide_lbl_guide);
        title = "Widget Guide";
        // Steps are separated by blank lines; each already starts with its number.
        guideBody = FontAssets.widgetGuideStep1 + "\n\n" + FontAssets.widgetGuideStep2 + "\n\n" + FontAssets.widgetGuideStep3 + "\n\n" + FontAssets.widgetGuideStep4;
        guideText.setText(guideBody);
    }

    private void setupToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        toolbarTitle = (TextView)findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(typeface);
        toolbarTitle.setText("Widget Guide");
        this.setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void closeGuide(){
        this.finish();
        // The slide-in-left and slide-out-right pair reverses the opening animation; it follows
        // finish so it replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeGuide();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu); // Menu to be set
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the up arrow enabled in setupToolbar.
        if(item.getItemId() == android.R.id.home)
        {
            this.closeGuide();
        }
        return super.onOptionsItemSelected(item);
    }
}
