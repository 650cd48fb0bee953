/*
 * Shows a splash screen that animates the logo and welcome text while an app list is fetched and
 * parsed. It starts expert_One_Activity only once both the six-second timer and the fetch have
 * finished. The timer callback sets end and LoadAddsTask.onPostExecute sets got, both on the main
 * thread; whichever event comes second sees the other's flag and launches. The parsed list goes
 * into expert_Data.setAdds before that launch, so the next screen can read it.
 */
package com.alvatra.start;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.alvatra.magisto.photoslideshowmaker.free.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class expert_SplashActivity extends Activity {
    // XML node keys

    public static final String KEY_app = "app"; // parent node
    /**
     * These tag names also serve as map keys. expert_One_Activity and
     * expert_SimpleCardStackAdapter read the maps with the literals "appname", "image" and "link",
     * so renaming a value here breaks those lookups.
     */
    public static final String KEY_appname = "appname";
    public static final String KEY_image = "image";
    public static final String KEY_link = "link";
    expert_Connection connection;
    ArrayList<HashMap<String, String>> adds;
    private ImageView logo;
    private TextView welcome;
    /**
     * got becomes 1 once the list is stored and end becomes 1 once the timer fires; onCreate
     * starts both at 0.
     */
    private int got, end;

    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expert_activity_splash);
        got = 0;
        end = 0;
        timer = new Timer();
        // Fires once after 6000 ms. runOnUiThread moves the flag work onto the main thread, where
        // onPostExecute also runs, so the two checks never interleave. Example: a fetch that
        // finishes at 2 s sets got and waits, and at 6 s this callback sees got == 1 and launches.
        // A fetch that finishes at 8 s finds end == 1, set here at 6 s, and launches by itself.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        end = 1;
                        timer.cancel();
                        if (got == 1) {
                            final Intent i = new Intent(expert_SplashActivity.this, expert_One_Activity.class);

                            // clear activities above the target
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            startActivity(i);
                            finish();
                            got = 0;
                        }
                    }
                });
            }
        }, 6000);
        welcome = (TextView) findViewById(R.id.expert_tv);
        logo = (ImageView) findViewById(R.id.expert_img);
        // createFromAsset throws if this font file is missing from the assets.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "KingsButcher-Regular.otf");
        welcome.setTypeface(myTypeface);
        welcome.setText("Welcome to " + getString(R.string.expert_app_name));


        animation();
        expert_Connection connect = new expert_Connection(getApplicationContext());
        if (connect.isConnectingToInternet()) {
            new LoadAddsTask().execute(expert_Data.addsUrl);
        } else {
            // Without a connection the task is never started, so got stays 0 and the later timer
            // run launches nothing. The dialog cannot be cancelled, so the user must pick a
            // button, and both buttons finish the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("This App Requires Internet Connection. Please Connect to Working Internet Connection!");
            builder.setCancelable(false).setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(
                                final DialogInterface dialog,
                                final int id) {
                            dialog.dismiss();
                            // The settings screen is started before finish(), so it takes over and
                            // the splash is already gone when the user returns.
                            startActivityForResult(new Intent(
                                            Settings.ACTION_SETTINGS), 0
                            );
                            finish();


                        }
                    }).setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(
                                final DialogInterface dialog,
                                final int id) {
                            finish();
                        }
                    });
            AlertDialog alertdialog = builder.create();
            alertdialog.show();
        }


    }

    /**
     * Slides the logo in with the translate animation. Only when that ends is the welcome text
     * made visible and faded from alpha 0 to 1 over 500 ms.
     */
    private void animation() {

        logo.setAlpha(1f);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.expert_translate_top_to_center);
        logo.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                welcome.setVisibility(View.VISIBLE);
                ObjectAnimator objectanimator = ObjectAnimator.ofFloat(welcome, "alpha", new float[]{
                        0.0f, 1.0f
                });
                objectanimator.setDuration(500);
                objectanimator.start();

            }
        });

    }

    /**
     * Fetches the ad list from expert_Data.addsUrl and parses it into maps keyed by the constants
     * above.
     */
    class LoadAddsTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {

            // The list is assigned to the activity field, which onPostExecute stores; the returned
            // value is the same list.
            adds = new ArrayList<>();
            // Opened once the response or the error has arrived, so the task finishes only then.
            final ConditionVariable done = new ConditionVariable();
            RequestQueue queue = Volley.newRequestQueue(expert_SplashActivity.this);
            String url = expert_Data.addsUrl;
            // Volley sends the request asynchronously, so onResponse runs after queue.add has
            // returned, on the main thread.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // our response
                            expert_XMLParser parser = new expert_XMLParser();
                            Document doc = parser.getDomElement(response);

                            // Each <app> element becomes one map holding the text of its appname,
                            // image and link children, in document order. For example, two <app>
                            // nodes yield two maps, with index 0 being the first.
                            NodeList nl1 = doc.getElementsByTagName(KEY_app);
                            // looping through all app nodes <app>
                            for (int k = 0; k < nl1.getLength(); k++) {
                                // creating new HashMap
                                HashMap<String, String> map = new HashMap<String, String>();
                                Element e = (Element) nl1.item(k);

                                // adding each child node to HashMap key => value
                                map.put(KEY_appname, parser.getValue(e, KEY_appname));
                                map.put(KEY_image, parser.getValue(e, KEY_image));
                                map.put(KEY_link, parser.getValue(e, KEY_link));
                                adds.add(map);

                            }
                            done.open();

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Will only execute when request fails

                            Log.e("error", "error");
                            // On failure the condition still opens, so the task finishes with an
                            // empty list. onPostExecute then sets got, and once the timer has
                            // fired, expert_One_Activity starts with no entries and its catch
                            // skips the card setup.
                            done.open();

                        }
                    }
            );

// add it to the RequestQueue


            queue.add(stringRequest);

            // block() holds this background thread until one of the callbacks opens the condition.
            // Without it, the task would return the still-empty list at once and onPostExecute
            // would store it before the response arrived.
            done.block();
            return adds;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            // The list reaches expert_One_Activity only through expert_Data, so it is stored
            // before got is set and before any launch.
            expert_Data.setAdds(adds);


            got = 1;
            // end == 1 means the timer has already fired with got at 0, so this is the second
            // event and must launch. Otherwise the timer callback launches later.
            if (end == 1) {
                final Intent i = new Intent(expert_SplashActivity.this, expert_One_Activity.class);

                // clear activities above the target
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(i);
                finish();
                end = 0;
            }


        }
    }

}
