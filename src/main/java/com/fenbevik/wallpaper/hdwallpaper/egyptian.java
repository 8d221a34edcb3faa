/*
 * Shows a full-screen, title-less screen with one line of white 20sp text centred in it, taken
 * from the launching intent's "desktop" extra. When the "trucking" extra is positive, the screen
 * closes itself after that many milliseconds, returning RESULT_OK with an empty string stored
 * under the key read from the "learners" preference. On creation it also copies the "quilt"
 * preference into "grant" in the same "cached" store. The timer is cancelled in onDestroy so it
 * cannot finish the activity after it is gone.
 */
package com.fenbevik.wallpaper.hdwallpaper;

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

public class egyptian extends Activity {

    Bundle extras;
    String message;
    long timeoutMillis;
    String resultKey;
    SharedPreferences prefs;
    CountDownTimer dismisser;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        extras = getIntent().getExtras();
        if (extras == null) {
            timeoutMillis = 0;
            message = "";
        } else {
            // getLong returns 0 when the extra is absent, which leaves the timer off, just as a
            // missing bundle does.
            timeoutMillis = extras.getLong("trucking");
            message = extras.getString("desktop");
        }
        prefs = getSharedPreferences("cached", 0);
        // Read before the layout is built because the timer's onFinish uses it as the result
        // extra's key.
        resultKey = prefs.getString("learners", "");
        getSharedPreferences("cached", 0).edit().putString("grant", prefs.getString("quilt", "")).apply();

        // requestWindowFeature has to run before setContentView, so the title bar is removed here
        // rather than after the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        TextView textView = new TextView(this);

        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        ));

        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Centres the text both horizontally and vertically inside the full-size RelativeLayout.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        relativeLayout.addView(textView, params);

        setContentView(relativeLayout);

        // Return a result to the caller once the timeout elapses
        if (timeoutMillis > 0) {
            // The timeout is passed as both the total time and the tick interval, and onTick is
            // empty, so only onFinish does any work. For example, 3000 closes the screen about 3 s
            // after start.
            dismisser = new CountDownTimer(timeoutMillis, timeoutMillis) {
                public void onFinish() {
                    Intent i = new Intent();
                    i.putExtra(resultKey, "");
                    setResult(RESULT_OK, i);
                    finish();
                }

                public void onTick(long millisUntilFinished) {
                }
            };
            dismisser.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // dismisser stays null when the timeout was zero, negative or absent, hence the check
        // before cancelling.
        if (dismisser != null)
            dismisser.cancel();
        super.onDestroy();
    }

}
