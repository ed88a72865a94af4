/*
 * Shows a full-screen splash that either closes itself when there is no network or starts a Play
 * Billing connection, animates a title and logs the app's signing-key hashes. With no network a
 * toast appears and the activity finishes 2000 ms later. With a network, onCreate starts the
 * connection through a BillingConnectionListener built around this activity, and refreshLoader can
 * later start it again on the same client. Purchase updates come to onPurchasesUpdated because the
 * activity itself is the client's listener.
 */
package com.melsania.screenmirror.SplashExit;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.melsania.screenmirror.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import listener.BillingConnectionListener;

import app.util.AppUtils;

public class SplashActivity extends Activity  implements PurchasesUpdatedListener {

    public Activity activity;
    /**
     * Billing client built in onCreate before the network check, so it is set whenever onCreate
     * has run, even offline.
     */
    public BillingClient dataLoader;
    /**
     * Starts true and is switched to false the first time the activity pauses; nothing in this
     * class sets it back.
     */
    public boolean canNavigate = true;

    public TextView tvSplash;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_m_splash);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            activity = this;

            if (activity == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }

            // The activity is passed as the purchases listener, so purchase results come back to
            // onPurchasesUpdated.
            dataLoader = new BillingClientImpl(activity, 0, 0, true, this);

            if (!AppUtils.isNetworkAvailable(activity)) {
                Toast.makeText(activity, "No Internet Connection" , Toast.LENGTH_SHORT).show();

                // Offline, the toast stays visible and the splash then closes itself after 2000 ms
                // without ever connecting.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 2000);
            } else {
                dataLoader.startConnection(new BillingConnectionListener(this));


                // The title view is only looked up, animated and given its font on this online
                // path.
                tvSplash = (TextView) findViewById(R.id.text);
                Animation myFadeInAnimation= AnimationUtils.loadAnimation(this,R.anim.blink);
                tvSplash.startAnimation(myFadeInAnimation);

                Typeface type = Typeface.createFromAsset(getAssets(),"Scream Real.otf");
                tvSplash.setTypeface(type);

                printHashKey2();

            }
        } catch (Throwable localThrowable) {
            throw localThrowable;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        canNavigate = false;
    }


    @Override
    public void onPurchasesUpdated(BillingResult paramBillingResult, List<Purchase> paramList) {

    }

    // Starts the billing connection again
    public static void refreshLoader(SplashActivity activity) {
        // Requires that onCreate has run, since dataLoader is assigned there; a fresh listener is
        // made for each attempt.
        activity.dataLoader.startConnection(new BillingConnectionListener(activity));
    }




    /**
     * Logs one line per certificate the package is signed with: its SHA-1 digest in Base64 under
     * the StartActivity tag, where Base64.DEFAULT ends each value with a newline. Any failure is
     * logged and swallowed, so the splash goes on.
     */
    public void printHashKey2() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new digest per signature keeps each hash independent of the certificate before
                // it.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("StartActivity", "printHashKey() Hash Key: " + new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("StartActivity", "printHashKey()", e);
        } catch (Exception e) {
            Log.e("StartActivity", "printHashKey()", e);
        }
    }


}
