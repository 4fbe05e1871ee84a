/*
 * Builds list rows for a series' fixtures, each fixture being a string map held in a LinkedList
 * supplied by the caller. getView picks one of two layouts by the row's match status. Live or
 * finished matches get a score row, whose names and scores prefer the shared
 * BaseActivity.TodayliveMatch entry for that match number. Every other status gets a schedule row
 * with venue and pool text. Both rows load team icons through the imageLoader helper, which puts
 * the bitmap in the view background, and the FollowRequest task reports back through
 * onTaskComplete, which flips a match's follow flag in the map shared with the Singleton.
 */
package com.telnerix.mobilemediahub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telnerix.utilities.CusumDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter for the fixture list
 *
 */
public class CustomFixtureListAdapter extends BaseAdapter {

    private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    private boolean pendingPublishReauthorization = false;
    private LayoutInflater _inflater;
    /**
     * Backing list owned by the caller and held without copying, so edits made to it by the caller
     * show up once the list view asks the adapter again, for example after notifyDataSetChanged.
     */
    private LinkedList<HashMap<String, String>> items;
    private Context _context;
    Activity ac;
    /**
     * The request whose match number onTaskComplete reads; it must refer to the FollowRequest that
     * has just finished, or the wrong match's flag is flipped.
     */
    FollowRequest webRequest;
    ImageLoader imageLoader;
    Bundle bundle;
    Singleton objSingleton;
    /**
     * Maps a match number to its follow flag; it is taken from Singleton.map at construction, and
     * onTaskComplete writes "0" or "1" into it.
     */
    HashMap<String, String> followmatchmap;
    String seriesName;
    String seriesType;
    /*
     * Public constructor
     */
    public CustomFixtureListAdapter(Context context, LinkedList<HashMap<String, String>> fixtures, Bundle bn,String _seriesName,String _seriesType) {
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = fixtures;
        _context = context;
        // The context must be an Activity, because it is cast here; passing an application context
        // throws ClassCastException from the constructor.
        ac = (Activity) context;
        seriesName=_seriesName;
        seriesType=_seriesType;
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, and each adapter built this way calls init on
        // it with a default configuration made from this context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        bundle = bn;
        objSingleton = Singleton.getInstance();
        followmatchmap = objSingleton.map;
    }

    public CustomFixtureListAdapter(Context _context2, List<String> log) {
    }

    @Override
    public int getCount() {
        // The row count is read straight from the caller's list, so a null list makes every call
        // here throw.
        return items.size(); //returns total of items in the list
    }

    @Override
    public Object getItem(int position) {
        // Always null; a row's fixture map can be reached only through the list passed to the
        // constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are not stable when rows are inserted or
        // removed.
        return position; //returns item id of the specified view
    }

    /**
     * Holds the position of the last row that getView finished without an exception.
     */
    private int _position;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The recycled view is thrown away so each row is inflated fresh; only one view type is
        // declared, so a recycled view could belong to either layout.
        convertView = null;
        // Any exception in this block, such as a missing key giving a null status, is
        // swallowed and the method returns whatever convertView holds at that point, which may be
        // null.
        try {

            // A position beyond the list throws IndexOutOfBoundsException, which the catch below
            // absorbs.
            HashMap<String, String> map = items.get(position);

            String matchstatus = map.get(BaseActivity.TAG_MATCHSTATUS);

            // Only "Today" and "End", compared without regard to case, pick the score layout; for
            // example "today" matches, while any other status falls through to the schedule
            // layout.
            if (matchstatus.equalsIgnoreCase("Today") || matchstatus.equalsIgnoreCase("End")) {
                convertView = _inflater.inflate(R.layout.home_score_row, parent, false);
                convertView.setTag(matchstatus);
                ImageButton btnHighlight = (ImageButton) convertView.findViewById(R.id.btnHighlight);
                TextView matchDate = (TextView) convertView.findViewById(R.id.matchDate);
                ImageView team1icon = (ImageView) convertView.findViewById(R.id.team1Icon);
                ImageView team2icon = (ImageView) convertView.findViewById(R.id.team2Icon);
                TextView team1Score = (TextView) convertView.findViewById(R.id.team1Score);
                TextView team2Score = (TextView) convertView.findViewById(R.id.team2Score);
                TextView team1Score2 = (TextView) convertView.findViewById(R.id.team1Score2);
                TextView team2Score2 = (TextView) convertView.findViewById(R.id.team2Score2);
                TextView team1over = (TextView) convertView.findViewById(R.id.team1over);
                TextView team2over = (TextView) convertView.findViewById(R.id.team2over);
                TextView team1Name = (TextView) convertView.findViewById(R.id.team1Name);
                TextView team2Name = (TextView) convertView.findViewById(R.id.team2Name);
                TextView matchDetail = (TextView) convertView.findViewById(R.id.matchDetail);
                BaseActivity.TypeFace_bodyFont(matchDetail, _context.getAssets());
                BaseActivity.TypeFace_bodyFont(matchDetail, _context.getAssets());
                BaseActivity.TypeFace_headingFont_bold(team1Score, _context.getAssets());
                BaseActivity.TypeFace_headingFont_bold(team2Score, _context.getAssets());
                BaseActivity.TypeFace_headingFont_bold(team1over, _context.getAssets());
                BaseActivity.TypeFace_headingFont_bold(team2over, _context.getAssets());
                BaseActivity.TypeFace_headingFont_bold(team1Score2, _context.getAssets());
                BaseActivity.TypeFace_headingFont_bold(team2Score2, _context.getAssets());
                BaseActivity.TypeFace_headingFont_bold(team1Name, _context.getAssets());
                BaseActivity.TypeFace_headingFont_bold(team2Name, _context.getAssets());
                matchDate.setText("  " + map.get(BaseActivity.TAG_MATCHDATE));
                BaseActivity.TypeFace_headingFont(matchDate, _context.getAssets());
                // Final so that both click listeners below can capture it.
                final String matchID = map.get(BaseActivity.TAG_MATCHNO);
                // The empty map made here is replaced straight away by the lookup result or by the
                // fallback map.
                HashMap<String, String> map2 = new HashMap<String, String>();
                // Scores and team names for live rows come from the shared TodayliveMatch map
                // keyed by match number; a row with no entry there shows its own names, scores
                // and detail.
                map2 = BaseActivity.TodayliveMatch.get(matchID);
                if (map2 == null) {
                    map2 = new HashMap<String, String>();
                    map2.put("team1", map.get(BaseActivity.TAG_TEAM1NAME));
                    map2.put("team2", map.get(BaseActivity.TAG_TEAM2NAME));
                    map2.put("Score1", map.get(BaseActivity.TAG_TEAM1SCORE));
                    map2.put("Score2", map.get(BaseActivity.TAG_TEAM2SCORE));
                    map2.put("matchDetail1", map.get(BaseActivity.TAG_MATCHDETAIL));
                }
                Log.i("", "matchID " + matchID);
                Log.i("", "liveData " + map2);
                team1Score.setTag(matchID);
                team1Name.setText(map2.get("team1"));
                team2Name.setText(map2.get("team2"));
                matchDetail.setText(map2.get("matchDetail1"));
                // Selecting the detail view lets its text scroll when the layout gives it marquee
                // ellipsizing.
                matchDetail.setSelected(true);
                team1Score.setText(map2.get("Score1"));
                team2Score.setText(map2.get("Score2"));

                // Only a match type equal to "TEST", in any case, shows the second-innings scores;
                // any other type hides those views with GONE, so they take no space. A missing
                // type throws and is absorbed by the catch.
                if (map.get(BaseActivity.TAG_MATCHTYPE).equalsIgnoreCase("TEST")) {
                    team1Score2.setVisibility(View.VISIBLE);
                    team2Score2.setVisibility(View.VISIBLE);
                    team1Score2.setText("" + map2.get("Score1_2"));
                    team2Score2.setText("" + map2.get("Score2_2"));
                } else {
                    team1Score2.setVisibility(View.GONE);
                    team2Score2.setVisibility(View.GONE);
                }
                // Live-TV code for the row: "NS" leaves the row without click handlers, while "PL"
                // and "MF" decide the isLive extra passed on a click.
                final String matchLive = map.get(BaseActivity.TAG_MATCHlive_tv);
                // Over counts show only while the match is in progress; an "End" row hides both of
                // them.
                if (matchstatus.equalsIgnoreCase("Today")) {
                    team1over.setVisibility(View.VISIBLE);
                    team2over.setVisibility(View.VISIBLE);

                    team1over.setText(map2.get("team1over"));
                    team2over.setText(map2.get("team2over"));

                    // The side named as batting, "team1" or "team2", is drawn in CricRed and the
                    // other side in black; any other value draws both sides black.
                    if (map.get(BaseActivity.TAG_Batting_team).equals("team1")) {
                        team1Name.setTextColor(_context.getResources().getColor(R.color.CricRed));
                        team1Score.setTextColor(_context.getResources().getColor(R.color.CricRed));
                        team1Score2.setTextColor(_context.getResources().getColor(R.color.CricRed));
                        team2Name.setTextColor(_context.getResources().getColor(R.color.black));
                        team2Score.setTextColor(_context.getResources().getColor(R.color.black));
                        team2Score2.setTextColor(_context.getResources().getColor(R.color.black));
                        team1over.setTextColor(_context.getResources().getColor(R.color.CricRed));
                        team2over.setTextColor(_context.getResources().getColor(R.color.black));
                    } else if (map.get(BaseActivity.TAG_Batting_team).equals("team2")) {
                        team2Name.setTextColor(_context.getResources().getColor(R.color.CricRed));
                        team2Score.setTextColor(_context.getResources().getColor(R.color.CricRed));
                        team2Score2.setTextColor(_context.getResources().getColor(R.color.CricRed));
                        team1Name.setTextColor(_context.getResources().getColor(R.color.black));
                        team1Score.setTextColor(_context.getResources().getColor(R.color.black));
                        team1Score2.setTextColor(_context.getResources().getColor(R.color.black));
                        team1over.setTextColor(_context.getResources().getColor(R.color.black));
                        team2over.setTextColor(_context.getResources().getColor(R.color.CricRed));
                    } else

                    {
                        team2Name.setTextColor(_context.getResources().getColor(R.color.black));
                        team2Score.setTextColor(_context.getResources().getColor(R.color.black));
                        team2Score2.setTextColor(_context.getResources().getColor(R.color.black));
                        team1Name.setTextColor(_context.getResources().getColor(R.color.black));
                        team1Score.setTextColor(_context.getResources().getColor(R.color.black));
                        team1Score2.setTextColor(_context.getResources().getColor(R.color.black));
                        team1over.setTextColor(_context.getResources().getColor(R.color.black));
                        team2over.setTextColor(_context.getResources().getColor(R.color.black));
                    }

                } else {
                    team1over.setVisibility(View.GONE);
                    team2over.setVisibility(View.GONE);
                }

                // For icon base B, resolution R and icon file I, the URL is B + R + "/" + I, with
                // no separator added between B and R.
                imageLoader((BaseActivity.teamIcon_url + BaseActivity.resolution) + "/" + map.get(BaseActivity.TAG_TEAM1ICON), team1icon, R.drawable.transparent);
                imageLoader((BaseActivity.teamIcon_url + BaseActivity.resolution) + "/" + map.get(BaseActivity.TAG_TEAM2ICON), team2icon, R.drawable.transparent);
                // Rows coded "NS" get no click handlers, so tapping them does nothing; a missing
                // code throws here, and the row is returned without handlers.
                if (!matchLive.equals("NS")) {

                    convertView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // Tapping the row opens the match detail with Highlight "NO"; isLive
                            // is "YES" for "PL", "NO" for "MF", and absent for any other code.
                            Intent in = new Intent(_context, DetailMatchActivity.class);
                            in.putExtra("Highlight", "NO");
                            if (matchLive.equals("PL")) {
                                in.putExtra("isLive", "YES");
                            } else if (matchLive.equals("MF")) {
                                in.putExtra("isLive", "NO");
                            }
                            in.putExtra("matchID", matchID);
                            in.putExtra("seriesType",seriesType);
                            _context.startActivity(in);
                        }
                    });
                    // The highlight button opens the same screen with the same extras, except that
                    // Highlight is "YES".
                    btnHighlight.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent in = new Intent(_context, DetailMatchActivity.class);
                            if (matchLive.equals("PL")) {
                                in.putExtra("isLive", "YES");
                            } else if (matchLive.equals("MF")) {
                                in.putExtra("isLive", "NO");
                            }
                            in.putExtra("matchID", matchID);
                            in.putExtra("seriesType",seriesType);
                            in.putExtra("Highlight", "YES");
                            _context.startActivity(in);
                        }
                    });

                }

            } else {

                // Schedule layout for every other status; its highlight button is INVISIBLE rather
                // than GONE, so it still takes up space.
                convertView = _inflater.inflate(R.layout.home_notlive_row, parent, false);
                convertView.setTag(matchstatus);

                ImageButton btnHighlight = (ImageButton) convertView.findViewById(R.id.btnHighlight);
                btnHighlight.setVisibility(View.INVISIBLE);
                TextView stadiumName = (TextView) convertView.findViewById(R.id.stadium);
                TextView matchNumber = (TextView) convertView.findViewById(R.id.matchNumber);
                TextView divider = (TextView) convertView.findViewById(R.id.divider);
                ImageView team1icon = (ImageView) convertView.findViewById(R.id.team1Icon);
                ImageView team2icon = (ImageView) convertView.findViewById(R.id.team2Icon);
                TextView pool = (TextView) convertView.findViewById(R.id.pool);
                TextView matchDate = (TextView) convertView.findViewById(R.id.matchDate);
                TextView team1Name = (TextView) convertView.findViewById(R.id.team1Name);
                TextView team2Name = (TextView) convertView.findViewById(R.id.team2Name);
                TextView matchDetail = (TextView) convertView.findViewById(R.id.matchDetail);

                String matchLive = map.get(BaseActivity.TAG_MATCHlive_tv);
                BaseActivity.TypeFace_headingFont(matchDate, _context.getAssets());
                BaseActivity.TypeFace_headingFont_bold(team1Name, _context.getAssets());
                BaseActivity.TypeFace_headingFont_bold(team2Name, _context.getAssets());
                BaseActivity.TypeFace_bodyFont(matchNumber, _context.getAssets());
                BaseActivity.TypeFace_bodyFont(pool, _context.getAssets());
                BaseActivity.TypeFace_bodyFont(stadiumName, _context.getAssets());
                BaseActivity.TypeFace_bodyFont(matchDetail, _context.getAssets());
                team1Name.setText(map.get(BaseActivity.TAG_TEAM1NAME));
                team2Name.setText(map.get(BaseActivity.TAG_TEAM2NAME));
                matchDetail.setText(map.get(BaseActivity.TAG_MATCHDETAIL));

                // Only the exact, case-sensitive series name "CWC 2015" shows match number, pool
                // and city; any other series puts the pool value in the match-number view, clears
                // the pool view and shows the venue.
                if (seriesName.equals("CWC 2015")) {
                    matchNumber.setText("Match # " + map.get(BaseActivity.TAG_MATCHNO));
                    pool.setText( "Pool.  " + map.get(BaseActivity.TAG_POOL) + " :" );
                    stadiumName.setText( "  " + map.get(BaseActivity.TAG_MATCHCITY));
                    divider.setText("|");
                } else {
                    matchNumber.setText(map.get(BaseActivity.TAG_POOL));
                    pool.setText("");
                    stadiumName.setText("" + map.get(BaseActivity.TAG_MATCHVENUE));
                    divider.setText("|");
                }
                matchDate.setText( "  " + map.get(BaseActivity.TAG_MATCHDATE));
                String matchID = map.get(BaseActivity.TAG_MATCHNO);
                imageLoader((BaseActivity.teamIcon_url + BaseActivity.resolution) + "/" + map.get(BaseActivity.TAG_TEAM1ICON), team1icon, R.drawable.transparent);
                imageLoader((BaseActivity.teamIcon_url + BaseActivity.resolution) + "/" + map.get(BaseActivity.TAG_TEAM2ICON), team2icon, R.drawable.transparent);
            }
            // Reached only when the row was built without an exception.
            _position = position;
        } catch (Exception ex) {
        }
        return convertView;
    }


    /**
     * Runs from FollowRequest.onPostExecute; result is only logged, and nothing changes unless key
     * equals "follow" in any case.
     */
    public void onTaskComplete(String result, String key, ImageButton btnFollow, ImageButton ibtnAlert) {

        try {
            BaseActivity.printLog("onTaskComplete", "*" + result);

            if (key.equalsIgnoreCase("follow")) {

                BaseActivity.printLog("onTaskComplete", "Follow");

                // A flag that passes this check counts as followed: the button goes back to the
                // follow image, the alert button reappears, and the flag is stored as "0";
                // otherwise the unfollow image shows, the alert hides, and the flag becomes "1".
                if (followmatchmap.get(webRequest.getMatchid()) != null && followmatchmap.get(webRequest.getMatchid()) == "1") {
                    btnFollow.setImageResource(R.drawable.btnfollow);
                    ibtnAlert.setImageResource(R.drawable.alert);
                    ibtnAlert.setVisibility(View.VISIBLE);
                    followmatchmap.put(webRequest.getMatchid(), "0");
                } else {

                    btnFollow.setImageResource(R.drawable.btnunfollow);
                    ibtnAlert.setVisibility(View.INVISIBLE);
                    followmatchmap.put(webRequest.getMatchid(), "1");
                }
                // Stores the map back on the Singleton; this replaces Singleton.map if that field
                // was pointed at another map after this adapter was built.
                objSingleton.map = followmatchmap;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Background request whose hooks disable the follow button and show a progress dialog while it
     * runs; getFollowDrawable, getIbtnAlert, key, dialog and closeDialog are inherited from
     * CommonRequest.
     */
    public class FollowRequest extends CommonRequest {
        public FollowRequest(Context context) {
            super(context);
        }

        @Override
        protected void onPreExecute() {
            getFollowDrawable().setEnabled(false);
            dialog = new CusumDialog(CustomFixtureListAdapter.this._context);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touches outside the dialog do not dismiss it, but the back key does.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // The button is re-enabled and the dialog closed before onTaskComplete changes the
            // button images.
            getFollowDrawable().setEnabled(true);
            closeDialog();
            CustomFixtureListAdapter.this.onTaskComplete(result, key, getFollowDrawable(), getIbtnAlert());
        }
    }

    /**
     * Loads the image asynchronously; on success the bitmap becomes the view's background, and on
     * failure errorImg does, centered, so the foreground drawable stays empty in every outcome.
     */
    void imageLoader(String imageurl, final ImageView iv, final int errorImg) {
        try {
            imageLoader.displayImage(imageurl, iv, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Clearing the image at the start keeps an earlier icon from showing while the
                    // new one loads.
                    iv.setImageResource(0);
                    iv.setImageDrawable(null);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    iv.setScaleType(ImageView.ScaleType.CENTER);
                    iv.setBackgroundResource(errorImg);
                    iv.setImageResource(0);
                    iv.setImageDrawable(null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    // Wrapping the bitmap with the context's resources gives the drawable the
                    // screen density.
                    Drawable img = new BitmapDrawable(_context.getResources(), loadedImage);
                    iv.setBackgroundDrawable(img);
                    iv.setImageDrawable(null);
                }

                // A cancelled load leaves the view as onLoadingStarted left it, with no image.
                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } catch (Exception ex) {
        }
    }


}
