/*
 * Holds app-wide mutable static state, the key names for fields of live TV, radio, VOD and news
 * JSON objects, and helpers for preferences, connectivity and Facebook link sharing. Each
 * preference helper first calls getSharedPref, which stores the Context it is given and rebinds
 * the static preferences field, so every read or write goes to the default preferences of the
 * Context passed in that same call. The MSISDN helpers are thin wrappers that route through
 * saveSharedPref and loadSharedPref under one fixed key. is3G_2 asks ConnectivityManager about the
 * mobile and Wi-Fi networks, and onShareResult builds a Facebook share dialog and shows a fixed
 * link in it.
 */
package com.telnerix.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class Util {

    public static boolean isDualSIM;
    public static String deviceName;

    /**
     * Starts at zero; any code can change it, since it is public, static and not final.
     */
    public static int cricTabs = 0;

    public static String MD5;
    public static String is_specialVideo = "NO";
    public static Boolean commingFrmMatchdetail = false;
    public static String content_menu = null;
    public static String keywordToSearch = "";
    public static boolean mRunning = true;
    public static final String liveTVPreffrenceFile = "vmhub_tv_preff.dat";
    public static final String KEY_WRLIVETV = "live_tv";
    public static final String KEY_WRNEWS = "key_news";
    public static final String KEY_WRNEWSDETAIL = "key_news_detail";
    public static final String KEY_WRVOD = "vod";
    public static final String KEY_VODMOSTVIEWED = "MostViewed_VOD";
    public static final String KEY_WRVODSUB = "vodsub";
    public static final String KEY_WRVODSUBCHILD = "vodsub_child";
    public static final String KEY_WRRADIO = "key_radio";
    public static final String LOGTAG = "Zong Tv";
    /**
     * Starts with the same value as KEY_WRLIVETV ("live_tv"), but it is not final, so it can later
     * point at another value.
     */
    public static String RECIEVENUMBER = KEY_WRLIVETV;
    public static final String KEY_SPMSIDDN = "msisdn_md5";



    public static String PIN = "";
    public static String Operator = "";
    public static String Phonenumber = "";
    public static String Resolu_dimension = "";
    public static String Serialnumber = "";
    public static String deviceMac = "";
    //****************************LiveTv********************


    //this is for LIVE TV JSONARRAY & ITS JSONOBJECT
    public static String KEY_TV_tv_id = "tv_id";
    public static String KEY_TV_image = "image";
    public static String KEY_TV_stream = "stream";
    public static String KEY_TV_stream_low = "stream_low";
    public static String KEY_TV_active = "active";
    public static String KEY_TV_tv_name = "tv_name";
    public static String KEY_TV_toperator = "operator";
    public static String KEY_TV_tv_created = "tv_created";
    public static String KEY_TV_sort_list = "sort_list";
    public static String KEY_TV_lock_status="lock_status";
    public static String KEY_TV_TOPOFWEEK ="is_top_week";
    //****************************Radio************************
    public static String KEY_RADIOID = "radio_id";
    public static String KEY_RADIOLINK = "radio_link";
    public static String KEY_RADIONAME = "radio_name";
    public static String KEY_RADIOIMAGE = "radio_image";
    public static String KEY_RADIOFREQUENCY = "frequency";
    //*****************************VOD*******************************************
    public static String  KEY_VEDIOCATID="video_cat_id";
    public static String  KEY_VEDIOIMG="video_img";
    public static String  KEY_VEDIODATA="video_data";

    public static String  KEY_VEDIOSUBCATID="sub_cat_id";
    //*****************************VodSubElements**********************************************************
    public static String  KEY_CATIDVOD="cat_id";
    public static String  KEY_VODSUBCATNAME="sub_cat_name";
    public static String  KEY_VODSUBCATIMAGE="sub_cat_image";
    public static String  KEY_VODSUBCATILINK="sub_cat_link";
    public static String  KEY_VODSUBCATIACTIVE="sub_cat_active";
    public static String  KEY_VODSUBCATISORT="sub_cat_sort";
    public static String  KEY_VODSUBCATOPERATOR="sub_cat_operator";
    public static String  KEY_VODSUBCATCREATED="sub_cat_created";
    public static String  KEY_VODSUBCATFOLDER="sub_cat_folder";

    public static String  KEY_VODVIDEOCAT="video_cat";
    public static String  KEY_VODSUBCATLINKID="sub_cat_link_id";
    public static String  KEY_VODISCHILD="is_child";
    public static String  KEY_VODTOTALEPISODES="total_episodes";
    public static String  KEY_VODLINKTITLE="link_title";
    public static String  KEY_VODSUBCATIMAGES="sub_cat_images";
    //*******************************News***************************************

    public static String KEY_TOPNEWSID = "top_news_id";
    public static String KEY_TOPNews = "top_news";
    public static String KEY_NEWSTYPE = "news_type";
    public static String KEY_TOPPUBDATE = "top_pub_date";
    public static String KEY_TOPNEWSCREATED = "top_news_created";
    public static String KEY_TOPNEWSTITLE = "top_news_title";
    public static String KEY_TOPPHOTOTITLE = "top_photo_title";
    public static String KEY_TOPPHOTOLINK = "top_photo_link";
    public static String KEY_TOPVIDEOTITLE = "top_video_title";
    public static String KEY_TOPVIDEOLINK = "top_video_link";
    public static String KEY_TOPHDVIDEOTITLE = "top_hd_video_title";
    public static String KEY_TOPHDVIDEOLINK = "top_hd_video_link";
    public static String KEY_MENUID = "menu_id";
    /**
     * Same string as KEY_TV_toperator, so both constants read the same JSON field.
     */
    public static String KEY_OPERATOR = "operator";

    public static String KEY_SOURCE = "source";
    /**
     * Same string as KEY_TV_image; both read the "image" field.
     */
    public static String KEY_IMAGE = "image";
    public static String KEY_CATEGORY = "category";
    public static String KEY_NEWSID = "news_id";
    public static String KEY_NEWS = "news";
    public static String KEY_NEWSTITLE = "news_title";
    public static String KEY_NEWSPUBDATE = "news_publish_date";
    public static String KEY_NEWCREATED = "news_created";
    public static String KEY_NEWSHDVIDEOTITLE = "hd_video_title";
    public static String KEY_NEWSHDVIDEOLINK = "hd_video_link";
    public static String KEY_NEWSPICTITLE = "pic_title";
    public static String KEY_NEWSPICLINK = "pic_link";
    public static String KEY_NEWSVEDIOTILTE = "video_title";
    /**
     * Same string as TAG_video_link.
     */
    public static String KEY_NEWSVEDIOLINK = "video_link";
    public static String KEY_TYPE = "type";
    public static String KEY_NEWSSUBTYPE = "sub_type";
    public static String KEY_NEWSFAVID = "fav_id";
    //****************************Ecxlusives**********************************************
    public static String TAG_video_link="video_link";
    public static String TAG_Match="match";
    public static boolean pauseon = false;
    public static String TAG_title="title";
    public static String TAG_description="description";
    public static String TAG_pic_link="pic_link";

    /**
     * Both network status strings start empty; any code can read or overwrite them through these
     * public static fields.
     */
    public static String NetworkStatusGlobal="";
    public static String NetworkStatusGlobal_OLD="";

    public static boolean mRunningTAD =  true;
    public static int NetworkCounter = 1;



    /**
     * Stays null until getSharedPref runs; every helper below calls getSharedPref before it
     * touches this field.
     */
    private static SharedPreferences preferences;

    /**
     * Holds whichever Context was passed most recently; each helper call replaces it.
     */
    private static Context context = null;

    /**
     * Returns nothing; it sets context and preferences for the read or write that follows, and
     * must run before preferences is used.
     */
    public static void getSharedPref(Context ct) {
        context = ct;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * commit writes synchronously on the calling thread, and its boolean success result is
     * ignored, so a failed write goes unnoticed.
     */
    public static void saveSharedPref(Context ct, String KEY, String Value) {
        getSharedPref(ct);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(KEY, Value);
        edit.commit();
    }

    /**
     * Removing a key that is not stored leaves the preferences unchanged.
     */
    public static void deleteSharedPref(Context ct, String key) {
        getSharedPref(ct);
        SharedPreferences.Editor edit = preferences.edit();
        edit.remove(key);
        edit.commit();
    }

    /**
     * A missing key gives "", so a caller cannot tell a missing key from a stored empty string; a
     * non-string value under the key makes getString throw ClassCastException.
     */
    public static String loadSharedPref(Context ct, String KEY) {
        getSharedPref(ct);
        return preferences.getString(KEY, "");
    }

    /**
     * Stores the string exactly as passed under "msisdn_md5"; no hashing happens in this method.
     */
    public static void saveMSISDNMD5(Context ct, String msisdn){
        saveSharedPref(ct,KEY_SPMSIDDN,msisdn);
    }

    /**
     * Gives "" if saveMSISDNMD5 has never run for these preferences.
     */
    public static String getMSISDNMD5(Context ct){
        return loadSharedPref(ct,KEY_SPMSIDDN);
    }


    /**
     * Turns each JSON null value into the string "-", so that getString reads "-"; text that only
     * contains "null", such as a name or a link, is left as it is.
     */
    public static String jsonNullsToDash(String json) {
        // The pattern needs a colon before null and a comma or closing brace after it. For
        // example, {"a": null,"b":"null"} becomes {"a":"-","b":"null"}. A null element in an
        // array, such as [null], has no colon before it and stays null.
        return json.replaceAll(":\\s*null(?=\\s*[,}])", ":\"-\"");
    }

    /**
     * The result depends on the mobile network alone. If both mobile and Wi-Fi are connected, it
     * prints "true net true" and returns true; if only Wi-Fi is connected, it returns false.
     */
    public static boolean is3G_2(Context ct){

        boolean wifiAvailable;
        boolean mobileNetwork;

        ConnectivityManager cm =
                (ConnectivityManager)ct.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A device without a mobile radio or without Wi-Fi gives no info for that type
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        mobileNetwork = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
        wifiAvailable = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        // This output line is the only place the Wi-Fi state is used.
        System.out.println(mobileNetwork + " net " +wifiAvailable);
        return mobileNetwork;
    }

    /**
     * Each call initializes the SDK, builds a new dialog and callback manager, and shows the
     * share. The title and description come from the caller.
     */
    public static void onShareResult(String shareTitle,String shareDescription,String shareImageUrl,
                              Activity act) {

        // The SDK is initialized before the ShareDialog is created because the dialog uses it.
        FacebookSdk.sdkInitialize(act);
        // A new CallbackManager is created on each call; it is held only in this local variable.
        final CallbackManager callbackManager = CallbackManager.Factory.create();
        final ShareDialog shareDialog = new ShareDialog(act);

        // All three outcomes only write a log line; the caller gets no result back.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d("success", "success");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("error", "error");
            }

            @Override
            public void onCancel() {
                Log.d("cancel", "cancel");
            }
        });


        // If the dialog cannot show link content, nothing is shown and the method returns without
        // any signal to the caller.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // The content URL is the same fixed store link every time; only the title and
            // description change per call.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(shareTitle)
                    .setContentDescription(
                            shareDescription)
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.telnerix.mobilemediahub"))
                    .build();

            shareDialog.show(linkContent);
        }
    }


}
