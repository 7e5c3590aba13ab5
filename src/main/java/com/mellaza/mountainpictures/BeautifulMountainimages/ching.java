/*
 * Builds a screen of eight image tiles, each with a label and a shared caption taken from the
 * "naive" preferences, then decides once in onCreate whether to start an ad. A tile click passes
 * its stored target to openLink. openLink launches the activity whose package name matches link3,
 * or else opens the target under the primary prefix. The ad decision parses a JSON config from
 * preferences, reads its ugly41 string through AdConfig, checks AdManager counters and two
 * preference flags, and only then hands off to AdManager, which also receives every activity
 * result.
 */
package com.mellaza.mountainpictures.BeautifulMountainimages;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

/**
 * Screen of eight link tiles whose labels and targets all come from the "naive" preferences. It
 * also decides whether to start the AdManager ad flow.
 */
public class ching extends Activity {
    String mode;
    String link1;
    String link2;
    String link3;
    SharedPreferences prefs;
    String apk;
    String linkn;
    String primary;
    String share;
    String throughs;

    @Override
    protected void
    onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creep);
        Button btn_close = (Button)findViewById(R.id.avoiding);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Every value comes from the same "naive" file with an empty default, so a missing key
        // gives an empty string. apk and primary are later used as URI prefixes, and linkn is the
        // key passed to each AdManager call.
        prefs = getSharedPreferences("naive", MODE_PRIVATE);
        String ad_type = "";
        mode = prefs.getString("mixed", ad_type);
        linkn = prefs.getString("moines", ad_type);
        apk = prefs.getString("bbbonline", ad_type);
        primary = prefs.getString("dildo", ad_type);
        link1 = prefs.getString("ldap", ad_type);
        link2 = prefs.getString("amenities", ad_type);
        link3 = prefs.getString("hotspot", ad_type);
        share = prefs.getString("adequately", ad_type);
        throughs = prefs.getString("kill", ad_type);
        // Copies the current mode into "spokesman". inquiry writes the same key from "parenting",
        // so whichever of the two activities was created last decides the stored value.
        getSharedPreferences("naive", MODE_PRIVATE).edit()
                .putString("spokesman", mode).apply();

        ((TextView)findViewById(R.id.argued))
                .setText(prefs.getString("minus", ad_type));

        ((TextView)findViewById(R.id.planting))
                .setText(prefs.getString("activities", ad_type));
        ImageView iv1 = (ImageView)findViewById(R.id.buckle);

        ((TextView)findViewById(R.id.affecting))
                .setText(prefs.getString("cabaret", ad_type));
        // Each click handler reads its target from preferences when the click happens, not in
        // onCreate, so a changed value takes effect without recreating the screen.
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(ching.this,
                        prefs.getString("eighty", ""));
            }
        });

        ((TextView) findViewById(R.id.thavachelvan))
                .setText(prefs.getString("andrea", ad_type));
        iv1 = (ImageView) findViewById(R.id.diaries);

        ((TextView) findViewById(R.id.oaks))
                .setText(prefs.getString("cabaret", ad_type));
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(ching.this,
                        prefs.getString("claudia", ""));
            }
        });

        ((TextView) findViewById(R.id.spectator))
                .setText(prefs.getString("vijendravijanyendra", ad_type));
        iv1 = (ImageView) findViewById(R.id.kobe);

        ((TextView) findViewById(R.id.tehran))
                .setText(prefs.getString("cabaret", ad_type));
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(ching.this,
                        prefs.getString("shaheen", ""));
            }
        });

        ((TextView) findViewById(R.id.saudi))
                .setText(prefs.getString("suse", ad_type));
        iv1 = (ImageView) findViewById(R.id.iron);

        ((TextView) findViewById(R.id.timestamp))
                .setText(prefs.getString("cabaret", ad_type));
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(ching.this,
                        prefs.getString("hyatt", ""));
            }
        });

        ((TextView) findViewById(R.id.rather))
                .setText(prefs.getString("lung", ad_type));
        iv1 = (ImageView) findViewById(R.id.horses);

        ((TextView) findViewById(R.id.ivoire))
                .setText(prefs.getString("cabaret", ad_type));
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(ching.this,
                        prefs.getString("animals", ""));
            }
        });

        ((TextView) findViewById(R.id.pierre))
                .setText(prefs.getString("influenza", ad_type));
        iv1 = (ImageView) findViewById(R.id.pediatric);

        ((TextView) findViewById(R.id.renault))
                .setText(prefs.getString("cabaret", ad_type));
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(ching.this,
                        prefs.getString("uncover", ""));
            }
        });

        ((TextView) findViewById(R.id.nicole))
                .setText(prefs.getString("course", ad_type));
        iv1 = (ImageView) findViewById(R.id.renewal);

        ((TextView) findViewById(R.id.cans))
                .setText(prefs.getString("cabaret", ad_type));
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(ching.this,
                        prefs.getString("preserves", ""));
            }
        });

        ((TextView) findViewById(R.id.planet))
                .setText(prefs.getString("bridge", ad_type));
        iv1 = (ImageView) findViewById(R.id.pursue);

        ((TextView) findViewById(R.id.ideals))
                .setText(prefs.getString("cabaret", ad_type));
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(ching.this,
                        prefs.getString("euros", ""));
            }
        });

        RelativeLayout rl = (RelativeLayout)findViewById(R.id.mainLL);
        rl.setBackgroundColor(Color.BLACK);
        Gson gson = new Gson();
        String json = prefs.getString("reduces", ad_type);
        ConfigData ad_info = gson.fromJson(json, ConfigData.class);
        // Replacing a missing ugly41 with an empty string gives AdConfig input with fewer than
        // eight fields, which produces all-zero settings.
        if( ad_info.ugly41 == null )
            ad_info.ugly41 = ad_type;
        // init is called before any of the AdManager counter queries below.
        AdManager.init(this);
        // Example: with maxShown 3, a getCachedCount of 3 fails the first check because 3 >= 3,
        // and no ad is shown.
        AdConfig ac = new AdConfig(ad_info.ugly41);
        // Each check runs only while all earlier ones have passed.
        boolean show_ad = true;
        // The ad runs only if five checks pass: getCachedCount stays below maxShown, getAmountCount stays below
        // maxClicks, "wardrobe" is still 0, "conf" is true and shouldDeliver returns true. With all-zero
        // settings, any non-negative getCachedCount result stops it at the first check.
        if( AdManager.getCachedCount(this, linkn) >= ac.maxShown )
            show_ad = false;
        if( show_ad && AdManager.getAmountCount(this, linkn) >= ac.maxClicks )
            show_ad = false;
        if( show_ad && prefs.getLong("wardrobe", 0) >= 1 )
            show_ad = false;
        if( show_ad && !prefs.getBoolean("conf", false))
            show_ad = false;
        if( show_ad && !AdManager.shouldDeliver(this, linkn, ac.delay, ac.nth, ac.cap))
            show_ad = false;
        if( show_ad  ) {
            // setNetworkName receives the already lowercased network before loadAndShow starts the ad for
            // adId.
            AdManager.setNetworkName(ac.network);
            AdManager.loadAndShow(ac.adId, this, ac.messageMillis, linkn);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.previously, menu);
        // Only the share action is handled in onOptionsItemSelected; every other item goes to the
        // superclass.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if ( id != R.id.action_share)
            return super.onOptionsItemSelected(item);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // The shared text is the primary prefix followed by this app's package name, and the MIME
        // type is the value stored under "adequately".
        share.putExtra(Intent.EXTRA_TEXT, primary + getPackageName());
        share.setType(this.share);
        startActivity(share);
        return true;
    }

    /**
     * Has the public single-View signature that a layout onClick attribute needs, and only closes
     * the screen.
     */
    public void exits(View v) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Opens the link in the preferred app when it is installed, otherwise through the fallback prefix.
    public void openLink(Context context, String moreAppsUrl) {
        boolean installed = false;
        // The target is appended directly to the apk prefix with no separator, so that prefix must
        // already end the URI where the target begins.
        Uri uri = Uri.parse(apk + moreAppsUrl);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager manager = context.getPackageManager();
        // Lists every activity that can view the URI. The first one whose package equals link3 is
        // launched explicitly with new-task, reset-if-needed and clear-top flags, and the loop
        // stops there.
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos)
        {
            if (info.activityInfo.applicationInfo.packageName.equals(link3))
            {
                ActivityInfo info_2 = info.activityInfo;
                ComponentName componentName = new ComponentName(info_2.applicationInfo.packageName, info_2.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                context.startActivity(intent);
                installed = true;
                break;
            }
        }
        // Runs when no listed activity matches, including when the list is empty, and lets the
        // system choose a viewer for primary plus the target.
        if (!installed)
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(primary + moreAppsUrl)));
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to AdManager.onActivityResult without calling super.
        AdManager.onActivityResult( requestCode, resultCode, data);
    }

}
