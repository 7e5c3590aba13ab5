/*
 * Shows a full-screen screen with no title and one centred white 20sp text taken from the
 * "stanley" extra. After the "soprano" duration in milliseconds, it closes itself with RESULT_OK
 * and an extra keyed by the "geographic" preference. The single CountDownTimer starts in onCreate
 * and is cancelled in onDestroy, so onFinish does not run after the activity is destroyed.
 */
package com.mellaza.mountainpictures.BeautifulMountainimages;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class inquiry extends Activity {
    long durationMillis;
    SharedPreferences prefs;
    Bundle extras;
    CountDownTimer timer;

    String resultKey;
    String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
        // Without extras the duration is 0, so no timer starts and the screen stays until the user
        // leaves it; a missing "soprano" extra gives 0 as well.
        if(extras == null) {
            durationMillis = 0;
            message = "";
        }
        else {
            durationMillis = extras.getLong("soprano");
            message = extras.getString("stanley");
        }
        prefs = getSharedPreferences("naive", MODE_PRIVATE);
        resultKey = prefs.getString("geographic", "");
        prefs.edit().putString("spokesman",
                prefs.getString("parenting", "")).apply();

        // Android requires window features to be requested before any content is set, which is why
        // this call comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout rl = new RelativeLayout(this);
        TextView tv = new TextView(this);
        RelativeLayout.LayoutParams lpRl =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            rl.setLayoutParams(lpRl);
        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams lpTv =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpTv.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.addView(tv, lpTv);
            setContentView(rl);
        if (durationMillis>0) {
            // Because the tick interval equals the whole duration, onTick does no useful work and
            // only onFinish matters; with 2000 the screen closes after about two seconds.
            timer = new CountDownTimer(durationMillis, durationMillis) {

                public void onTick(long millisUntilFinished) {
                    ;
                }

                public void onFinish() {
                    Intent i = new Intent();
                    // The result carries one extra whose name is resultKey and whose value is an
                    // empty string; if "geographic" is unset, the extra's name is empty too.
                    i.putExtra(resultKey, "");
                    setResult(RESULT_OK, i);
                    finish();
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
