/*
 * Measures this app's network traffic with TrafficStats and reports it on a timer. A start point
 * (timestamp, received and sent bytes) is stored under the "st_*" keys in default
 * SharedPreferences. Each tick stores end values under "et_*", computes the bytes received since
 * the start point, and sends a tracking URL through the UsageReport AsyncTask. Util.mRunningTAD
 * allows the setup only once until onDestroy resets it. Util.NetworkStatusGlobal differing from
 * NetworkStatusGlobal_OLD marks a network change, which restarts the baseline and increments
 * Util.NetworkCounter. Every value is stored as a string, and a missing key reads as "0".
 */
package com.telnerix.mobilemediahub;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.telnerix.utilities.URLs;
import com.telnerix.utilities.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebTADServiceLoop extends Service {


    /**
     * One timer per instance; the null check in onStartCommand keeps a second schedule from being
     * added.
     */
    Timer TADtimer;
    private SharedPreferences preferences;
    private Context context = null;


    String tag = "TestService";
    boolean Firsttime = true;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        super.onStart(intent, startId);


        // The flag admits only one start to set up tracking, the one that schedules the timer;
        // onDestroy sets it back to true.
        if (Util.mRunningTAD) {
            // No start point yet: a first run ("0", loadSharedPref's default) or one cleared by
            // HomeActivity.onDestroy ("").
            if (loadSharedPref(WebTADServiceLoop.this, "st_data").equalsIgnoreCase("") || loadSharedPref(WebTADServiceLoop.this, "st_data").equalsIgnoreCase("0"))
                Data_usage_resume();

            // With neither Wi-Fi nor mobile connected nothing is scheduled and mRunningTAD stays
            // true, so a later start can try again.
            if (Network_Check()) {
                if (TADtimer == null) {
                    // Cleared before scheduling so later starts skip the setup.
                    Util.mRunningTAD = false;
                    TADtimer = new Timer();
                    // The first tick runs at once on the Timer's thread. The period is "TAD_Time"
                    // in milliseconds. An unset key reads as "0", and scheduleAtFixedRate rejects
                    // a period of 0 with IllegalArgumentException. A non-numeric value makes
                    // parseLong throw.
                    TADtimer.scheduleAtFixedRate(new TimerTask() {

                        @Override
                        public void run() {

                            // On a network change the old period is reported and the baseline is
                            // reset. The counter is then bumped, the status copied, and a second
                            // report sent, whose total is near 0 since it starts from the new
                            // baseline.
                            if (!Util.NetworkStatusGlobal_OLD.equalsIgnoreCase(Util.NetworkStatusGlobal)) {
                                Data_usage();
                                Data_usage_resume();
                                Util.NetworkCounter++;
                                Util.NetworkStatusGlobal_OLD = Util.NetworkStatusGlobal;
                                Data_usage();
                            } else
                                Data_usage();


                        }

                    }, 0, Long.parseLong(loadSharedPref(WebTADServiceLoop.this, "TAD_Time")));
                }
            }
        }
        // The system restarts the service after killing it.
        return START_STICKY;
    }

    public void Data_usage_resume() {

        try {

            // TrafficStats returns UNSUPPORTED (-1) on devices without traffic accounting, and
            // then no start point is saved.
            if (android.net.TrafficStats.getTotalTxBytes() != android.net.TrafficStats.UNSUPPORTED) {

                // Same pattern as in Data_usage, so the st and et values in the report share one
                // format.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date();
                System.out.println(dateFormat.format(date));

                saveSharedPref(WebTADServiceLoop.this, "st_data", dateFormat.format(date));

                int uid = getApplication().getApplicationInfo().uid;

                // Cumulative counters for the uid, so only the differences between snapshots are
                // used.
                String recived_data = Long.toString(TrafficStats.getUidRxBytes(uid));
                String send_data = Long.toString(TrafficStats.getUidTxBytes(uid));
                saveSharedPref(WebTADServiceLoop.this, "st_recived_data", recived_data);
                saveSharedPref(WebTADServiceLoop.this, "st_send_data", send_data);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the end snapshot to preferences, reads it back for the arithmetic, and builds the
     * report from the stored start and end values.
     */
    public void Data_usage() {
        try {
            if (android.net.TrafficStats.getTotalTxBytes() != android.net.TrafficStats.UNSUPPORTED) {
                int uid = android.os.Process.myUid();
                String recived_data = Long.toString(TrafficStats.getUidRxBytes(uid));
                String send_data = Long.toString(TrafficStats.getUidTxBytes(uid));

                saveSharedPref(WebTADServiceLoop.this, "et_recived_data", recived_data);
                saveSharedPref(WebTADServiceLoop.this, "et_send_data", send_data);

                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date();
                System.out.println(dateFormat.format(date));


                long et_recived;
                long st_recived;
                long total_recieved;

                // Bytes received since the baseline, e.g. 5000 - 3000 = 2000.
                et_recived = Long.parseLong(loadSharedPref(WebTADServiceLoop.this, "et_recived_data"));
                st_recived = Long.parseLong(loadSharedPref(WebTADServiceLoop.this, "st_recived_data"));

                total_recieved = et_recived - st_recived;

                saveSharedPref(WebTADServiceLoop.this, "et_data", dateFormat.format(date));


                // pri_rand gets the "Sub_pri_rand" value followed by "0" and the counter, e.g. "x"
                // with counter 2 gives "x02".
                String MainURL = URLs.getTrackingMain(Util.getMSISDNMD5(getApplication())) + "&usdt=app_trck&st="
                        + loadSharedPref(WebTADServiceLoop.this, "st_data")
                        + "&et=" + loadSharedPref(WebTADServiceLoop.this, "et_data")
                        + "&start_byte=" + Long.parseLong(loadSharedPref(WebTADServiceLoop.this, "st_recived_data"))
                        + "&end_byte=" + Long.parseLong(loadSharedPref(WebTADServiceLoop.this, "et_recived_data"))
                        + "&total_data=" + Long.toString(total_recieved)
                        + "&ns=" + Util.NetworkStatusGlobal_OLD
                        + "&pri_rand=" + loadSharedPref(WebTADServiceLoop.this, "Sub_pri_rand")
                        + "0" + Util.NetworkCounter
                        + "&pack_id=" + loadSharedPref(WebTADServiceLoop.this, "pack_id")
                        + "&addon_id=" + loadSharedPref(WebTADServiceLoop.this, "addon_id");
                // The timestamps contain a space between date and time; it becomes "|" here since
                // nothing else encodes the URL.
                MainURL = MainURL.replaceAll(" ", "|");
                // Sent on an AsyncTask background thread; the reply is not used afterwards.
                new UsageReport().execute(MainURL);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Lets the next start set up tracking again.
        Util.mRunningTAD = true;


        // TADtimer is null if no timer was ever scheduled; the NullPointerException is absorbed by
        // the empty catch.
        try {
            TADtimer.cancel();

            TADtimer.purge();
            TADtimer = null;
        } catch (Exception s) {

        }


    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Each helper calls this first, so every read and write goes to the default preferences of the
     * given context.
     */
    private void getSharedPref(Context ct) {
        context = ct;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveSharedPref(Context c, String key, String value) {
        getSharedPref(c);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the values are stored before the next load reads them
        // back.
        editor.commit();
    }

    public void deleteSharedPref(Context c, String key) {
        getSharedPref(c);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    public String loadSharedPref(Context c, String Key) {
        getSharedPref(c);
        // "0" is returned for missing keys; onStartCommand treats it as no start point, and
        // Data_usage parses it as 0 bytes.
        return preferences.getString(Key, "0");
    }

    /**
     * True when either Wi-Fi or mobile reports CONNECTED; any other state, or a missing network
     * type, counts as offline.
     */
    public boolean Network_Check() {


        boolean WIFI = false;
        boolean MOBILE = false;
        ConnectivityManager CM = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Devices without a given radio return no info for that network type
        NetworkInfo wifiInfo = CM.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = CM.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
        NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;

        if (wifi == NetworkInfo.State.CONNECTED)
            WIFI = true;
        if (mobile == NetworkInfo.State.CONNECTED)
            MOBILE = true;

        if (WIFI) return true;
        else if (MOBILE) return true;
        else if (!MOBILE && !WIFI) return false;

        return false;
    }

    /**
     * Posts the body "&id=1" to the given URL and reads the reply into Content, with any exception
     * message kept in Error; neither field is used after that.
     */
    private class UsageReport extends AsyncTask<String, Void, Void> {

        private final HttpClient Client = new DefaultHttpClient();
        private String Content;
        private String Error = null;
        String data = "";

        protected void onPreExecute() {

            try {
                // Builds the POST body; "id" needs no escaping, so it is always "&id=1".
                data += "&" + URLEncoder.encode("id", "UTF-8") + "=1";

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        protected Void doInBackground(String... urls) {
            BufferedReader reader = null;
            try {


                // Defined URL  where to send data
                URL url = new URL(urls[0]);


                String userAgent = System.getProperty("http.agent");
                // The system property applies to the whole process, not only this connection.
                System.setProperty("http.keepAlive", "false");

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("connection", "Keep-Alive");
                conn.setRequestProperty("User-Agent", userAgent);
                conn.setConnectTimeout(30 * 1000);
                // setDoOutput(true) makes HttpURLConnection send a POST.
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.connect();

                // Send POST data request

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();

                // Get the server response

                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line + "\n");
                }


                Content = sb.toString();


            } catch (Exception ex) {
                Error = ex.getMessage();
            } finally {
                try {

                    // reader is still null if the request failed before the reply was opened; the
                    // resulting exception is dropped by the empty catch.
                    reader.close();
                } catch (Exception ex) {
                }
            }

            return null;
        }

        protected void onPostExecute(Void unused) {
            if (Error != null) {

            }
        }
    }

}
