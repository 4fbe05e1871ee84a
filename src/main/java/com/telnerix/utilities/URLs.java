/*
 * Builds backend request URLs and keeps values shared across the whole process in static fields.
 * Most getters join BaseActivity.API, BaseActivity.ClassPHP and query parameters. The main URL is
 * kept in shared preferences with a static copy, and the channel arrays are static fields read and
 * written through paired accessors.
 */
package com.telnerix.utilities;

import android.content.Context;

import com.telnerix.mobilemediahub.BaseActivity;

public class URLs {

    /**
     * Evaluated once, when the class is first loaded, so later changes to BaseActivity.API or
     * ClassPHP do not reach these three. Each ends in "msisdn=" and forms a full query only once a
     * number is appended.
     */
    public static String CuReg = BaseActivity.API + BaseActivity.ClassPHP + "menu=Registration_zong&msisdn=";
    public static String CreatePin = BaseActivity.API + BaseActivity.ClassPHP + "msisdn=";
    public static String verifyPin = BaseActivity.API + BaseActivity.ClassPHP + "msisdn=";

    private static String vcmh_url = "";


    public static String getVcmh_url() {
        return vcmh_url;
    }

    /**
     * An instance method that writes a static field, so the caller needs a URLs object, yet the
     * value is shared by all.
     */
    public void setVcmh_url(String vcmh_url) {
        URLs.vcmh_url = vcmh_url;
    }

    /**
     * Accessors hand over the array reference itself, so a change made through one caller's array
     * is seen by every other caller.
     */
    private static String[] tv_id;
    private static String[] lock_status;
    private static String[] tv_name;
    private static String[] stream;
    private static String[] stream_low;
    private static String[] image;
    private static String[] active;


    public static String[] getTv_id() {
        return tv_id;
    }

    public static void setTv_id(String[] tv_id) {
        URLs.tv_id = tv_id;
    }


    public static String[] getStream_low() {
        return stream_low;
    }

    public static void setStream_low(String[] stream_low) {
        URLs.stream_low = stream_low;
    }


    public static String[] getTv_name() {
        return tv_name;
    }

    public static void setTv_name(String[] tv_name) {
        URLs.tv_name = tv_name;
    }

    public static String[] getStream() {
        return stream;
    }

    public static void setStream(String[] stream) {
        URLs.stream = stream;
    }

    private static String Fixed_DPI_URL;

    public static String getFixed_DPI_URL() {
        return Fixed_DPI_URL;
    }

    public static void setFixed_DPI_URL(String fixed_DPI_URL) {
        Fixed_DPI_URL = fixed_DPI_URL;
    }

    private static String MainURL;

    /**
     * Reads the preference on every call and refreshes the static copy, so a value saved under
     * "mainURL" elsewhere is picked up.
     */
    public static String getMainURL(Context cxt) {
        MainURL = Util.loadSharedPref(cxt, "mainURL");
        return MainURL;
    }

    /**
     * Saves to preferences first, so the URL outlives the process, then updates the static copy.
     */
    public static void setMainURL(Context cxt, String mainURL) {
        Util.saveSharedPref(cxt, "mainURL", mainURL);
        MainURL = mainURL;
    }

    public static String getLiveTV(String msisdn) {
        // msisdn is inserted without URL-encoding, so callers must pass a query-safe value.
        return BaseActivity.API + BaseActivity.ClassPHP + "menu=TV_CAT_LIST_ZONG&tv=tv&msisdn=" + msisdn;
    }

    public static String getFavLiveTV(String msisdn) {
        return BaseActivity.API + BaseActivity.ClassPHP + "menu=TV_FAV&tv=tv&msisdn=" + msisdn;
    }

    public static String getRadio(String msisdn) {
        return BaseActivity.API + BaseActivity.ClassPHP + "menu=Radio&radio=radio&msisdn=" + msisdn + "&resolution=" +BaseActivity.resolution;
    }

    public static String getVODMain(String msisdn) {
        return BaseActivity.API + BaseActivity.ClassPHP + "menu=Video&videos=videos&msisdn="+ msisdn+"&dpi="+BaseActivity.getDimensions();
    }

    public static String getVODCat(String msisdn, String catid) {
        return BaseActivity.API + BaseActivity.ClassPHP + "&dpi="+BaseActivity.getDimensions()+"&menu=Video&videos=videos&video_cat_id=" + catid + "&msisdn="+  msisdn+"&resolution=fixed";
    }

    public static String getVODMostViewedCat(String msisdn, String catid) {
        return BaseActivity.API + BaseActivity.ClassPHP + "&dpi="+BaseActivity.getDimensions()+"&menu=MostViewed_VOD&videos=videos&video_cat_id=" + catid + "&msisdn="+msisdn+"&resolution=fixed";
    }

    public static String getTrackingMain(String msisdn) {
        return BaseActivity.API + BaseActivity.ClassPHP + "msisdn="+ msisdn;
    }

    public static String getNews(String msisdn) {
        return BaseActivity.API + BaseActivity.ClassPHP + "msisdn="+msisdn +"&menu=Menu&topnews_new=topnews_new&resolution=" + BaseActivity.resolution;
    }

    public static String getNewsDetail(String msisdn, String newstypeid) {
        return BaseActivity.API + BaseActivity.ClassPHP + "msisdn="+msisdn +"&menu=Menu&topnews=topnews&news_by_type=" + newstypeid;
    }

    public static String getVODSub(String msisdn, String subcatid) {
        return BaseActivity.API + BaseActivity.ClassPHP + "menu=Video&videos=videos&msisdn=" + msisdn + "&sub_cat_id=" + subcatid + "";
    }

    /**
     * Returns BaseActivity.crick_url unchanged, with no query parameters added.
     */
    public static String getCrickURL(String msisdn)
    {
        return BaseActivity.crick_url;
    }



}
