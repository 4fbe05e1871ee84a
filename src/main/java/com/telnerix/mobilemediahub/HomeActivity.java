/*
 * Runs the app's main screen. A content area's fragment is swapped by section name. A row of
 * section tabs is built from a server header list, and a row of inner category tabs is tied to a
 * fragment's ViewPager. A side drawer holds a category list that can be reordered by drag and
 * drop. onCreate applies the launch intent's category, parses any cached header list at once, then
 * requests a fresh one; onTaskComplete receives each network reply by key. The chosen section
 * travels through the static Util.content_menu, which displayView reads to pick a fragment, and
 * cricket series data is shared through static lists in Match_FixtureFragment.
 */
package com.telnerix.mobilemediahub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnerix.dto.LiveTV;
import com.telnerix.dto.LiveTVCategories;
import com.telnerix.dto.VOD;
import com.telnerix.utilities.PassObject;
import com.telnerix.utilities.RelativeLayoutListView;
import com.telnerix.utilities.URLs;
import com.telnerix.utilities.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Much of this screen's state is static and shared with other screens: fragments read
 * Util.content_menu, CONTENT and the Match_FixtureFragment lists. promptSpeechInput reaches the
 * live screen through the static activity field, so the most recently created instance is the one
 * those static paths reach.
 */
public class HomeActivity extends BaseActivity {

    /**
     * Request code for the speech recognizer; onActivityResult acts only on results that come back
     * with this code.
     */
    public static final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Parent tab names from the header list, filled by the "Header" branch of onTaskComplete and
     * passed to Global_tabs. CONTENT_VIEWTYPE holds the view type of the tab at the same index,
     * and both stay null until a header list has been parsed.
     */
    public static String[] CONTENT = null;
    public static String[] CONTENT_VIEWTYPE = null;
    public static boolean DEBUG = true;
    /**
     * Set to each new instance in onCreate; promptSpeechInput is static and starts the recognizer
     * through it, so it must not run before onCreate.
     */
    static Activity activity;
    /**
     * Reset to false on back presses that get past the search header and on every displayView
     * call.
     */
    static boolean runRadioBg;
    static ImageButton sideMenuBtn;
    static ImageView transparent;
    public static int MENULIVETV = 0;
    public static int MENUVOD = 1;
    public static int MENUVODCHILD = 2;
    public static final String VERSION = "21";
    /**
     * Set from the "category" intent extra. LiveTVFragment clears a "TV_STREAM" push once it has
     * opened the player; other values are kept across later launches.
     */
    public static String pushcategory = null;
    /**
     * Channel id from the launch intent's "id" extra, set only for a "TV_STREAM" category.
     * onCreate resets it to null first, so an id from an earlier launch is not reused.
     */
    public static String push_tvid = null;
    /**
     * Counts header-list parses begun in this onCreate: 1 for a cached list, then 1 more for the
     * network request. onTaskComplete builds the tabs and picks the default section only while the
     * count is below 2, which is for the first list parsed in this launch.
     */
    int headerServiceCount;
    HorizontalScrollView horizontalScrollViewTabs;
    RelativeLayout rlHeader;
    int rlHeaderHeight;
    View line_tab;
    /*settings list*/
    public static String KEY_SettHead = "setheader";
    public static String KEY_SettSubHead = "setsubheader";
    public static String KEY_SettActiTag = "activitytag";

    ArrayList<HashMap<String, String>> menuList;
    LinearLayout header_app;
    ImageView imgSuppriseMe, imgSuppriseMe1;
    /**
     * The fragment displayView last chose. A section name that matches no branch, or "Fav", leaves
     * it holding that earlier fragment, which is then attached again.
     */
    Fragment fragment = null;
    /**
     * Assigned only when displayView adds to the back stack. onBackPressed pops from it only when
     * it holds more than one entry, and otherwise treats the press as an exit attempt.
     */
    FragmentManager fragmentManager = null;
    HorizontalScrollView horizontalScrollView1;
    /**
     * Built by the first header parse of a launch; the "Fav" branch of displayView calls setTabs
     * on it.
     */
    Global_tabs Tabs_G;
    ArrayList<HashMap<String, String>> settingsList;
    /**
     * True for two seconds after a back press that found nothing to pop; a second such press
     * within that time closes the screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Registered in onResume for the "ShowSubsDialog" action and unregistered in onPause, so it
     * reacts only while this screen is in the foreground. It stops the trial timer service, opens
     * the subscription screen and finishes this activity, in that order.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent objIntent = new Intent(HomeActivity.this, subsribtionTimerService.class);
            stopService(objIntent);
            startActivity(new Intent(HomeActivity.this, SubscriptionTransparentActivity.class));
            finish();
        }
    };
    RelativeLayout above1, below1;
    RelativeLayout above, below;
    /**
     * Categories behind the current inner tabs. The tab click and page-change listeners index this
     * list together with the view arrays built in setInner_tabs.
     */
    ArrayList<LiveTVCategories> data;
    /**
     * VOD categories behind the inner tabs, indexed the same way by the listeners built in
     * setInner_tabsVOD.
     */
    ArrayList<VOD> dataVOD;
    LinearLayout inner_tabs;
    private ActionBarDrawerToggle mDrawerToggle;
    HashMap<String, String> map;
    /**
     * Saved state from onCreate, handed to Match_FixtureFragment when the cricket section is
     * shown.
     */
    private Bundle bundle;
    private Header header;
    RelativeLayoutListView leftExListViewDrawableArea;
    ListView mDrawerSettings;
    SettingsListAdapter adapter;


    @SuppressWarnings("unused")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_main);

        push_tvid = null;
        bundle = savedInstanceState;
        // Any exception in this block is caught and dropped, and the steps after the failing one
        // do not run.
        try {
            // Keeps the soft keyboard closed when the screen opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // setStatusBarColor takes effect only when the window draws the system bar backgrounds
            // and the status bar is not translucent, hence the two flag changes first. The method
            // exists from Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                window.setStatusBarColor(this.getResources().getColor(R.color.redstatusbar));
            }
            // Stored for static callers such as promptSpeechInput.
            activity = this;
            transparent = (ImageView) findViewById(R.id.transparent);
            header_app = (LinearLayout) findViewById(R.id.header_app);
            line_tab = findViewById(R.id.line_tab);
            horizontalScrollView1 = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
            header = (Header) findViewById(R.id.header);

            ((RelativeLayout) findViewById(R.id.above)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Tapping the overlay image closes the search header.
            transparent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    header.hideSearchHeader();
                    header.hideSearchHeader();
                }
            });

            inner_tabs = (LinearLayout) findViewById(R.id.inner_tabs);
            // These three views are looked up here but replaced further down by the views the
            // drawer helper returns.
            rlHeader = (RelativeLayout) findViewById(R.id.rlHeader);
            rlSideMenu = (RelativeLayout) findViewById(R.id.rlSideMenu);

            above = (RelativeLayout) findViewById(R.id.above);
            horizontalScrollViewTabs = (HorizontalScrollView) findViewById(R.id.hsvTabs);
            // The side menu's category list: a long press on a category starts a drag, and a drop
            // on a row or on the list's area moves it.
            leftExListViewDrawableArea = (RelativeLayoutListView) findViewById(R.id.leftExListViewDrawableArea);
            leftExListViewDrawableArea.setListView((ExpandableListView) findViewById(R.id.leftExListView));
            leftExListViewDrawableArea.setOnDragListener(myOnDragListener);
            leftExListViewDrawableArea.listView.setOnItemLongClickListener(myOnItemLongClickListener);

            // The launch intent's category picks the first section, compared ignoring case.
            // "TV_LIST", "TV_STREAM" and unknown values all open LIVE TV, and "VOD_LIST" opens
            // VOD. Only "TV_STREAM" also keeps a channel id.
            if (getIntent().getStringExtra("category") != null) {
                pushcategory = getIntent().getStringExtra("category");
                if (pushcategory.equalsIgnoreCase("TV_LIST")) {
                    Util.content_menu = "LIVE TV";
                } else if (pushcategory.equalsIgnoreCase("TV_STREAM")) {
                    push_tvid = getIntent().getStringExtra("id");
                    Util.content_menu = "LIVE TV";
                } else if (pushcategory.equalsIgnoreCase("VOD_LIST")) {
                    Util.content_menu = "VOD";
                } else {
                    Util.content_menu = "LIVE TV";
                }
            } else {
                // A launch without a category clears the radio-service flag; onTaskComplete sets
                // it again if the intent carries radio=true.
                RadioFragment.comingFromRadioService = false;
            }

            // Worked order with a cached list: the count becomes 1, the cached list is parsed and
            // builds the tabs, then the count becomes 2 before the request, so the network reply
            // only refreshes data. Without a cache, the count is 1 when the reply arrives, and
            // that reply builds the tabs.
            headerServiceCount = 0;
            // A null or empty cache skips the early parse.
            if (Util.loadSharedPref(this, "HeaderJSON") != null && !Util.loadSharedPref(this, "HeaderJSON").equalsIgnoreCase("")) {
                headerServiceCount++;
                onTaskComplete(Util.loadSharedPref(this, "HeaderJSON"), "Header");
            }
            // Incremented before the request starts, so the reply always sees the final count.
            headerServiceCount++;
            com.telnerix.utilities.CommonRequest webRequest = new com.telnerix.utilities.CommonRequest(this);
            // The URL is the main URL with the header action and this device's resolution
            // appended. The reply comes back through onTaskComplete with the key "Header".
            webRequest.setUrl(URLs.getMainURL(this) + "GET_MH_HEADER&resolution=" + resolution);
            webRequest.setKey("Header");
            webRequest.setActivity(this);

            webRequest.execute();

            // A user who has not subscribed is on the free trial, which the timer service ends.
            if (!getUser_sub_check().equalsIgnoreCase("Subscribed")) {
                startService(new Intent(this, subsribtionTimerService.class));
            }

            // The drawer helper supplies the drawer layout, its toggle, and the header, side menu
            // and content views, overwriting the ones looked up above. onPostCreate and
            // onConfigurationChanged rely on the toggle set here.
            Global_drawer Gdraw = new Global_drawer(this, "Home");
            Gdraw.setDrawer();
            mDrawerLayout = Gdraw.getmDrawerLayout();
            mDrawerToggle = Gdraw.getmDrawerToggle();
            rlHeader = Gdraw.getRlHeader();
            rlSideMenu = Gdraw.getRlSideMenu();
            above = Gdraw.getAbove();
            // The session's usage tracking; onDestroy stops it.
            SingletonTrack.getInstance().TrackingStart(this);
            // Sets Util.Operator and listens to the data connection state.
            telco_Info();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Tracking started in onCreate is stopped and the singleton released before the stored
            // values are cleared.
            SingletonTrack objectTrack = SingletonTrack.getInstance();
            objectTrack.TrackingStop();
            objectTrack.StopSingleton();
            // Each stored start and end value for this session is reset to an empty string, so the
            // next launch starts with empty values.
            Util.saveSharedPref(this, "et_Video_recived_data", "");
            Util.saveSharedPref(this, "et_Video_send_data", "");
            Util.saveSharedPref(this, "st_Video_recived_data", "");
            Util.saveSharedPref(this, "st_Video_send_data", "");
            Util.saveSharedPref(this, "st_video", "");
            Util.saveSharedPref(this, "et_video", "");
            Util.saveSharedPref(this, "et_radio", "");
            Util.saveSharedPref(this, "st_radio", "");
            Util.saveSharedPref(this, "et_data", "");
            Util.saveSharedPref(this, "st_data", "");
            Util.saveSharedPref(this, "st_recived_data", "");
            Util.saveSharedPref(this, "st_send_data", "");
            Util.saveSharedPref(this, "et_recived_data", "");
            Util.saveSharedPref(this, "et_send_data", "");
            Util.saveSharedPref(this, "Sub_pri_rand", "");

        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("Zong Tv", "onBackPressed home");
        // An open search header takes the back press, and nothing else happens on that press.
        if (header.SearchBack.getVisibility() == View.VISIBLE) {
            header.hideSearchHeader();
        } else {
            runRadioBg = false;
            Log.d("Fragment", "Fragment Back size" + getFragmentManager().getBackStackEntryCount());
            // Pops only while more than one entry is stacked, so the last stacked screen stays and
            // the next press counts toward exit.
            if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 1)
            {

                Log.d("Fragment", "Fragment Back " + fragmentManager.getBackStackEntryCount());
                fragmentManager.popBackStack();
            } else {

                // Example: the first press shows the toast and sets the flag; a second press
                // within 2000 ms finds it true and closes the screen. After 2000 ms the posted
                // runnable clears the flag. The toast also shows on the closing press.
                Toast.makeText(this, "Please press BACK again to exit", Toast.LENGTH_SHORT).show();
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                }
                this.doubleBackToExitPressedOnce = true;
                // Posted on a Handler for the calling thread's looper, which here is the main
                // thread.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Receives drag events on the category list's area. Returning true for every event, including
     * ACTION_DRAG_STARTED, keeps this view receiving the rest of the drag, the drop among them.
     */
    View.OnDragListener myOnDragListener = new View.OnDragListener() {

        @Override
        public boolean onDrag(View v, DragEvent event) {
            String arealocal = "area";
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    Log.d("", "ACTION_DRAG_STARTED: " + arealocal + "\n");
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    Log.d("", "ACTION_DRAG_ENTERED: " + arealocal + "\n");
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    Log.d("", "ACTION_DRAG_EXITED: " + arealocal + "\n");
                    break;
                case DragEvent.ACTION_DROP:

                    try {
                        // The local state is the PassObject built by myOnItemLongClickListener; a
                        // drag started anywhere else fails the cast and ends in the toast below.
                        PassObject passObj = (PassObject) event.getLocalState();
                        View view = passObj.view;
                        LiveTVCategories passedItem = passObj.item;
                        List<LiveTVCategories> srcList = passObj.srcList;   //old list

                        // The source adapter is found through the dragged row's parent list, and
                        // the target adapter through the list held by the drop area.
                        ListView oldParent = (ListView) view.getParent();
                        SideMenuExpandableListAdapter srcAdapter =
                                (SideMenuExpandableListAdapter) ((ExpandableListView) oldParent).getExpandableListAdapter();

                        RelativeLayoutListView newParent = (RelativeLayoutListView) v;
                        SideMenuExpandableListAdapter destAdapter =
                                (SideMenuExpandableListAdapter) newParent.listView.getExpandableListAdapter();

                        List<LiveTVCategories> destList = destAdapter.getData();//new list

                        //remove from old list
                        boolean isItemRemoved = removeItemToList(srcList, passedItem);
                        //then add to new list
                        if (isItemRemoved) {
                            addItemToList(destList, passedItem);
                        }

                        srcAdapter.notifyDataSetChanged();    //update old adapter
                        destAdapter.notifyDataSetChanged();   //update new adapter
                        destAdapter.saveListInFile(destList); // keep the new order, as a drop on a row does
                        newParent.listView.smoothScrollToPosition(destAdapter.getGroupCount() - 1); //scroll to last position
                        Log.d("", "ACTION_DROP: " + arealocal + "\n");
                    } catch (Exception e) {
                        // Any failure in the steps above is logged and reported with the
                        // out-of-area toast.
                        e.printStackTrace();
                        Toast.makeText(HomeActivity.this, R.string.txtdragoutarea, Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Falls through to default, which only breaks.
                case DragEvent.ACTION_DRAG_ENDED:

                    Log.d("", "ACTION_DRAG_ENDED: " + arealocal + "\n");

                default:
                    break;
            }
            return true;
        }
    };
    /**
     * Starts a drag of the long-pressed category. The drag carries an empty ClipData; what the
     * drop needs (the row view, the item and the adapter's list) travels as local state, which
     * only views in this same activity receive. Returning true consumes the long press, so no
     * click follows.
     */
    AdapterView.OnItemLongClickListener myOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            LiveTVCategories selectedItem = (LiveTVCategories) parent.getItemAtPosition(position); //get selected item
            /*From here, we can get data source, instance of adapter associated with explandablelistview*/
            SideMenuExpandableListAdapter associatedAdapter = (SideMenuExpandableListAdapter) ((ExpandableListView) parent).getExpandableListAdapter();
            // The list reached through the adapter is the one the drop handler later removes the
            // item from.
            List<LiveTVCategories> associatedList = associatedAdapter.getData(); //get list that passed to associated adapter

            //set up items to drag to drop
            PassObject obj = new PassObject(view, selectedItem, associatedList);
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, obj, 0);
            return true;
        }
    };

    /**
     * Shows the categories in the inner tabs and, as the given type of list, in the side menu.
     */
    public void setdata(ArrayList<LiveTVCategories> items, int type) {
        setInner_tabs(items, type);
        // A new adapter is built on each call, replacing the side menu's previous one.
        leftExListViewDrawableArea.listView.setAdapter(new SideMenuExpandableListAdapter(this, items, type));
    }

    /**
     * Rebuilds only the inner tabs, for VOD categories; the side menu list is left as it is.
     */
    public void setdatavod(ArrayList<VOD> items, int type ,Fragment context) {

        setInner_tabsVOD(items, type);
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED closes the drawer and blocks opening it by swipe until enableDrawer
     * unlocks it.
     */
    public void disableDrawer() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void enableDrawer() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Chooses a fragment by section name, compared ignoring case, and puts it in frame_container.
     * With isback true, the switch is added to the back stack, so back returns to the previous
     * fragment; with false, the whole back stack is cleared first. The search section takes its
     * text from Util.keywordToSearch.
     */
    public void displayView(String content_menu, String SearchKey, Boolean isback) {
        try {
            runRadioBg = false;
            if (content_menu.equalsIgnoreCase("LIVE TV")) {
                tracking("HOME, LIVE TV");
                fragment = new LiveTVFragment();
            } else if (content_menu.equalsIgnoreCase("VOD")) {
                tracking("HOME, VOD");
                fragment = new VODFragment();
            } else if (content_menu.equalsIgnoreCase("NEWS")) {
                fragment = new NewsFragment();
            } else if (content_menu.equalsIgnoreCase("RADIO")) {
                tracking("HOME, RADIO");
                fragment = new RadioFragment();

            }
            else if (content_menu.equalsIgnoreCase("CRICKET")) {
                tracking("HOME, PSL");
                // Selects cricket inner tab 0 before the fixture fragment is built; the
                // coming-soon and videos sections select index 1.
                Util.cricTabs = 0;
                fragment = new Match_FixtureFragment(bundle);
            } else if (content_menu.equalsIgnoreCase("ComingSoon")) {
                Util.cricTabs = 1;
                fragment = new Match_CommingSoon();
            } else if (content_menu.equalsIgnoreCase("Videos")) {
                Util.cricTabs = 1;
                // Uses the series id set by the last cricket tab click or tab build.
                fragment = new currentHighlight_Fragment(Match_FixtureFragment.seriesID);
            } else if (content_menu.equalsIgnoreCase("Fav")) {
                // Favourites switch the menu to LIVE TV and rebuild the section tabs without
                // choosing a new fragment here, so the fragment from the previous call is attached
                // again below.
                commingFromFavourite = true;
                tracking("HOME, Favourite");
                Util.content_menu = "LIVE TV";
                Tabs_G.setTabs();

            } else if (content_menu.equalsIgnoreCase("search")) {
                // Search hides the inner tab row.
                horizontalScrollView1.setVisibility(View.GONE);
                SearchFragment searchFrag = new SearchFragment();
                searchFrag.setSearchKey(Util.keywordToSearch);
                fragment = searchFrag;
            }


            if (fragment != null) {
                if (isback) {
                    fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().addToBackStack(null).replace(R.id.frame_container, fragment).commit();
                } else {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back
                    // stack entry, so back from the new fragment leads to the exit prompt.
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator with the drawer's restored open or closed state; it must run
        // after onCreate has set the toggle.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle refresh its indicator for the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    /**
     * Closes the side menu if it is open, and otherwise opens it.
     */
    public void open_close_drawer() {
        if (mDrawerLayout.isDrawerOpen(rlSideMenu))
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        else
            mDrawerLayout.openDrawer(rlSideMenu);
    }

    @Override
    public void onTaskComplete(String result, String key) {

        if (key.equalsIgnoreCase("unsub")) {
            try {
                // Every JSON null value becomes "-" before parsing, so JSON nulls arrive as the
                // string "-".
                String json = Util.jsonNullsToDash(result);
                if (json != null) {
                    try {
                        JSONArray jsonMainNode = new JSONArray(json);
                        // Only the first object's "status" is read; an empty array throws and
                        // shows the network problem dialog.
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(0);
                        String response = jsonChildNode.optString("status");

                        // A status of "true" confirms the unsubscription; "false" and any other
                        // value show the same retry message.
                        if (response.equalsIgnoreCase("true")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);

                            builder.setMessage("You have successfully unsubscribed from Zong Tv").setTitle(R.string.dialog_name);
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // OK finishes this screen, sends the user to the launcher's
                                    // home screen, then calls onTerminate.
                                    finish();
                                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(homeIntent);
                                    onTerminate();

                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();

                        } else if (response.equalsIgnoreCase("false")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage("Please try again later").setTitle(R.string.app_name);
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage("Please try again later").setTitle(R.string.app_name);
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                        builder.setMessage("Network Problem Please try again later").setTitle(R.string.app_name);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Builds the whole channel list from the reply, stores it with LiveTV.setLiveTVList and
        // opens the player with an int TVID of 0. A missing key throws, so nothing is stored and
        // the player does not open.
        if (key.equalsIgnoreCase("surpriseme")) {
            try {
                String json = Util.jsonNullsToDash(result);
                JSONArray jsonMainNode = new JSONArray(json);
                ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
                ArrayList<LiveTV> livetvItems = new ArrayList<LiveTV>();
                //Get all LiveTv Channels
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject c = jsonMainNode.getJSONObject(i);
                    // Storing each json item in variable
                    LiveTV livetv = new LiveTV();
                    livetv.setTv_id(c.getString(Util.KEY_TV_tv_id));
                    livetv.setImage(c.getString(Util.KEY_TV_image));
                    livetv.setStream(c.getString(Util.KEY_TV_stream));
                    livetv.setStream_low(c.getString(Util.KEY_TV_stream_low));
                    livetv.setActive(c.getString(Util.KEY_TV_active));
                    livetv.setTv_name(c.getString(Util.KEY_TV_tv_name));
                    livetv.setOperator(c.getString(Util.KEY_TV_toperator));
                    livetv.setTv_created(c.getString(Util.KEY_TV_tv_created));
                    livetv.setSort_list(c.getString(Util.KEY_TV_sort_list));
                    livetv.setLock_status(c.getString(Util.KEY_TV_lock_status));
                    livetvItems.add(livetv);
                }
                // The list is stored before the player activity is started.
                LiveTV.setLiveTVList(livetvItems);
                Toast.makeText(HomeActivity.this, "Please Wait...", Toast.LENGTH_LONG).show();
                Intent playerIntent = new Intent(HomeActivity.this, Video_Player.class);
                playerIntent.putExtra("TVID", 0);
                startActivity(playerIntent);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (key.equalsIgnoreCase("Header")) {
            try {
                String json = Util.jsonNullsToDash(result);
                JSONArray jsonMainNode = new JSONArray(json);
                // Stores the cleaned text (JSON nulls already turned into "-"). The next onCreate
                // parses it before the network reply arrives.
                Util.saveSharedPref(this, "HeaderJSON", json);

                // CONTENT and CONTENT_VIEWTYPE are rebuilt at the reply's size, and the
                // Match_FixtureFragment lists are replaced with empty ones, so each parse starts
                // from nothing instead of appending.
                CONTENT = new String[jsonMainNode.length()];
                CONTENT_VIEWTYPE = new String[jsonMainNode.length()];
                Match_FixtureFragment.alSeriesName = new ArrayList<String>();
                Match_FixtureFragment.alSeriesID = new ArrayList<String>();
                Match_FixtureFragment.alSeriesType = new ArrayList<String>();
                Match_FixtureFragment.alSeries = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonObject = jsonMainNode.getJSONObject(i);
                    CONTENT[i] = jsonObject.getString("ParentTab");
                    CONTENT_VIEWTYPE[i] = jsonObject.getString("ViewType");
                    // Only on the first parse of this launch, and only without a launch category,
                    // does the first parent tab's view type become the default section. Later
                    // parses leave Util.content_menu as it is, unless the radio extra applies.
                    if (headerServiceCount < 2 && getIntent().getStringExtra("category") == null) {
                        Util.content_menu = CONTENT_VIEWTYPE[0];
                    }
                    // Child tabs from every parent are gathered, in order, into the one list
                    // alSeries.
                    JSONArray childtabArray = jsonObject.getJSONArray("ChildTab");
                    for (int j = 0; j < childtabArray.length(); j++) {
                        JSONObject c = childtabArray.getJSONObject(j);
                        // A child is kept only when its Name is not "null", "-" or empty; "-" is
                        // what a JSON null becomes after jsonNullsToDash.
                        if (!c.getString("Name").equalsIgnoreCase("null") && c.getString("Name") != null && !c.getString("Name").equalsIgnoreCase("-") && !c.getString("Name").equalsIgnoreCase("")) {
                            HashMap<String, String> data = new HashMap<String, String>();
                            data.put("SeriesName", c.getString("Name"));
                            data.put("SeriesId", c.getString("Id"));
                            // Every kept series is marked "fullDetail".
                            data.put("SeriesType", "fullDetail");
                            data.put("LiveTvId", c.getString("LiveTvId"));
                            data.put("Status", c.getString("Status"));
                            data.put("ChildViewType", c.getString("ChildViewType"));
                            data.put("ComingImg", c.getString("ComingImg"));
                            data.put("LiveTvImg", c.getString("LiveTvImg"));
                            Match_FixtureFragment.alSeries.add(data);
                            // Overwritten for each kept child, so it ends as the LiveTvId of the
                            // last one.
                            Match_FixtureFragment.tvID = c.getString("LiveTvId");
                        }
                    }
                }
                // A radio=true extra overrides the section chosen above and sets the radio-service
                // flag; this runs on every header parse.
                if (getIntent().getStringExtra("radio") != null && getIntent().getStringExtra("radio").equalsIgnoreCase("true")) {
                    Util.content_menu = "RADIO";
                    RadioFragment.comingFromRadioService = true;
                }
                // Tabs are built once per launch, from the first list parsed, and Global_tabs
                // receives the current Util.content_menu as the selected section.
                if (headerServiceCount < 2) {
                    Tabs_G = new Global_tabs(this, horizontalScrollView1, line_tab, CONTENT, horizontalScrollViewTabs, header_app, Util.content_menu, "Home");
                    Tabs_G.setTabs();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns false when the item is absent, which stops the drop from adding it.
     */
    private boolean removeItemToList(List<LiveTVCategories> list, LiveTVCategories item) {
        return list.remove(item);
    }

    /**
     * Appends, so a dropped item always lands last.
     */
    private boolean addItemToList(List<LiveTVCategories> list, LiveTVCategories item) {
        return list.add(item);
    }

    /**
     * Rebuilds the inner tab row: one tab per category from the dynamic_tabs layout, tagged with
     * its index, with index 0 highlighted. Clicking a tab moves LiveTVFragment.viewPager to that
     * page, and swiping the pager moves the highlight. The pager must therefore be set before this
     * runs, since its listener is attached at the end.
     */
    public void setInner_tabs(ArrayList<LiveTVCategories> items, int type) {
        horizontalScrollView1.setVisibility(View.VISIBLE);
        line_tab.setVisibility(View.VISIBLE);
        // Removes the previous tabs, so repeated calls do not stack rows.
        inner_tabs.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        inner_tabs.setLayoutParams(params);

        data = new ArrayList<LiveTVCategories>();
        // The field now refers to the caller's list. The arrays below are sized to it, and the
        // listeners index both by the same position.
        data = items;

        LayoutInflater li = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ImageView imageviews_[] = new ImageView[data.size()];
        TextView textviews_[] = new TextView[data.size()];

        for (int i = 0; i < data.size(); i++) {

            View tempView = li.inflate(R.layout.dynamic_tabs, null);
            final RelativeLayout relativeview = (RelativeLayout) tempView
                    .findViewById(R.id.relativeview);
            final TextView tab_name = (TextView) tempView
                    .findViewById(R.id.tab_name);

            LiveTVCategories settingitem = data.get(i);

            Log.d("Zong Tv", "getGroupView name" + settingitem.getTv_cat());

            // Category names are shown in upper case.
            tab_name.setText(settingitem.getTv_cat().toUpperCase());

            // The Integer tag is what the click handler compares with each index.
            tab_name.setTag(Integer.valueOf(i));

            final ImageView imagehover = (ImageView) tempView
                    .findViewById(R.id.imagehover);
            imagehover.setVisibility(View.INVISIBLE);
            imageviews_[i] = imagehover;
            textviews_[i] = tab_name;
            if (i == 0) {
                imagehover.setVisibility(View.INVISIBLE);
                tab_name.setTextColor(getResources().getColor(R.color.white));
                tab_name.setBackgroundResource(R.drawable.tab_bg);

                final ImageView img = imageviews_[i];
                final int position = i;
                // The views are freshly inflated and not yet laid out, so these reads return 0 and
                // the first tab scrolls the strip back to its start.
                final int width = img.getWidth();
                final int x = img.getRight();
                final int y = img.getTop();
                final int z = img.getLeft();

                Log.e("", "alex" + x + "" + y);

                if (position < 2) {
                    horizontalScrollView1.smoothScrollTo(z, 0);
                } else {
                    horizontalScrollView1.smoothScrollTo((x) +  width, 0);
                }
            } else {
                imagehover.setVisibility(View.INVISIBLE);
                tab_name.setTextColor(getResources().getColor(R.color.white));
                tab_name.setBackgroundColor(getResources().getColor(R.color.bg_app));
            }

            tab_name.setGravity(Gravity.CENTER);

            relativeview.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f));

            inner_tabs.addView(tempView);
            // Only the clicked tab is highlighted; every other tab gets the plain bg_app
            // background.
            tab_name.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View view) {

                    for (int i = 0; i < data.size(); i++) {
                        if (view.getTag().equals(i)) {
                            LiveTVFragment.viewPager.setCurrentItem(i);
                            imageviews_[i].setVisibility(View.INVISIBLE);
                            textviews_[i].setTextColor(getResources().getColor(R.color.white));
                            tab_name.setBackgroundResource(R.drawable.tab_bg);
                            final ImageView img = imageviews_[i];
                            final int position = i;
                            // The scroll waits for the next layout pass so the tab's position is
                            // measured, and the listener removes itself so it runs once.
                            img.getViewTreeObserver().addOnGlobalLayoutListener(
                                    new ViewTreeObserver.OnGlobalLayoutListener() {

                                        public void onGlobalLayout() {
                                            int width = img.getWidth();
                                            int x = img.getRight();
                                            int y = img.getTop();
                                            int z = img.getLeft();
                                            Log.e("", "alex" + x + "" + y);
                                            // Scroll target by position, for example with 8 tabs:
                                            // positions 0 to 2 scroll to the tab's left edge; 5 to
                                            // 7 (at or past 8 - 3) to five times its right edge
                                            // plus its width; 3 and 4 to twice its right edge plus
                                            // its width. HorizontalScrollView clamps targets
                                            // beyond its range to the far right.
                                            if (position < 3) {
                                                horizontalScrollView1.smoothScrollTo(z, 0);
                                            } else if (position >= data.size() - 3) {
                                                horizontalScrollView1.smoothScrollTo(((x * 5) + width), 0);
                                            } else {
                                                horizontalScrollView1.smoothScrollTo(((x * 2) + width), 0);
                                            }
                                            // removeOnGlobalLayoutListener exists only from Jelly
                                            // Bean on; older versions use the earlier name.
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                                img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                            } else {
                                                img.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            }
                                        }
                                    });

                        } else {
                            imageviews_[i].setVisibility(View.INVISIBLE);
                            textviews_[i].setTextColor(getResources().getColor(R.color.white));
                            textviews_[i].setBackgroundColor(getResources().getColor(R.color.bg_app));
                        }
                    }
                }
            });
        }
        // Keeps the highlight in step when the user swipes pages, with the same per-position
        // scroll as a click.
        LiveTVFragment.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int Pageposition) {
                for (int i = 0; i < data.size(); i++) {
                    if (Pageposition == i) {
                        imageviews_[i].setVisibility(View.INVISIBLE);
                        textviews_[i].setTextColor(getResources().getColor(R.color.white));
                        textviews_[i].setBackgroundResource(R.drawable.tab_bg);
                        final ImageView img = imageviews_[i];
                        final int position = i;
                        img.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {

                                    public void onGlobalLayout() {
                                        int width = img.getWidth();
                                        int x = img.getRight();
                                        int y = img.getTop();
                                        int z = img.getLeft();
                                        Log.e("", "alex" + x + "" + y);
                                        if (position < 3) {
                                            horizontalScrollView1.smoothScrollTo(z, 0);
                                        } else if (position >= data.size() - 3) {
                                            horizontalScrollView1.smoothScrollTo(((x * 5) + width), 0);
                                        } else {
                                            horizontalScrollView1.smoothScrollTo(((x * 2) + width), 0);
                                        }
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                            img.getViewTreeObserver()
                                                    .removeGlobalOnLayoutListener(
                                                            this);
                                        } else {
                                            img.getViewTreeObserver()
                                                    .removeOnGlobalLayoutListener(
                                                            this);
                                        }
                                    }
                                });

                    } else {
                        imageviews_[i].setVisibility(View.INVISIBLE);
                        textviews_[i].setTextColor(getResources().getColor(R.color.white));
                        textviews_[i]
                                .setBackgroundColor(getResources().getColor(R.color.bg_app));
                    }
                }

            }
        });

    }

    /**
     * Builds the same tab row as setInner_tabs, from VOD categories, and ties it to
     * VODFragment.viewPager. Scrolling here has two cases: the first three positions scroll to the
     * tab's left edge, and the last three to five times its right edge plus its width. Positions
     * in between leave the strip where it is.
     */
    public void setInner_tabsVOD(ArrayList<VOD> itemsVOD, int type) {
        horizontalScrollView1.setVisibility(View.VISIBLE);
        line_tab.setVisibility(View.VISIBLE);
        inner_tabs.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        inner_tabs.setLayoutParams(params);

        dataVOD = new ArrayList<VOD>();
        dataVOD = itemsVOD;

        LayoutInflater li = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ImageView imageviews_[] = new ImageView[dataVOD.size()];
        TextView textviews_[] = new TextView[dataVOD.size()];

        for (int i = 0; i < dataVOD.size(); i++) {

            View tempView = li.inflate(R.layout.dynamic_tabs, null);
            final RelativeLayout relativeview = (RelativeLayout) tempView
                    .findViewById(R.id.relativeview);
            final TextView tab_name = (TextView) tempView
                    .findViewById(R.id.tab_name);

            VOD settingitem = dataVOD.get(i);

            tab_name.setText(settingitem.getVideo_cat().toUpperCase());

            tab_name.setTag(Integer.valueOf(i));

            final ImageView imagehover = (ImageView) tempView
                    .findViewById(R.id.imagehover);
            imagehover.setVisibility(View.INVISIBLE);
            imageviews_[i] = imagehover;
            textviews_[i] = tab_name;

            // Tab 0 starts highlighted; its position reads 0 before layout, so the strip returns
            // to its start.
            if (i == 0) {
                imagehover.setVisibility(View.INVISIBLE);
                tab_name.setTextColor(getResources().getColor(R.color.white));
                tab_name.setBackgroundResource(R.drawable.tab_bg);

                final ImageView img = imageviews_[i];
                final int position = i;
                final int width = img.getWidth();
                final int x = img.getRight();
                final int y = img.getTop();
                final int z = img.getLeft();

                Log.e("", "alex" + x + "" + y);

                if (position < 3) {
                    horizontalScrollView1.smoothScrollTo(z, 0);
                } else if (position >= data.size() - 3) {
                    horizontalScrollView1.smoothScrollTo(((x * 5) + width), 0);
                }
            } else {
                imagehover.setVisibility(View.INVISIBLE);
                tab_name.setTextColor(getResources().getColor(R.color.white));
                tab_name.setBackgroundColor(getResources().getColor(R.color.bg_app));
            }

            tab_name.setGravity(Gravity.CENTER);

            relativeview.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f));

            inner_tabs.addView(tempView);
            tab_name.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View view) {

                    for (int i = 0; i < dataVOD.size(); i++) {
                        if (view.getTag().equals(i)) {
                            // Page index and tab index are the same, so the pager and the tab row
                            // stay in step.
                            VODFragment.viewPager.setCurrentItem(i);
                            imageviews_[i].setVisibility(View.INVISIBLE);
                            textviews_[i].setTextColor(getResources().getColor(R.color.white));
                            tab_name.setBackgroundResource(R.drawable.tab_bg);
                            final ImageView img = imageviews_[i];
                            final int position = i;
                            img.getViewTreeObserver().addOnGlobalLayoutListener(
                                    new ViewTreeObserver.OnGlobalLayoutListener() {

                                        public void onGlobalLayout() {
                                            int width = img.getWidth();
                                            int x = img.getRight();
                                            int y = img.getTop();
                                            int z = img.getLeft();
                                            Log.e("", "alex" + x + "" + y);
                                            if (position < 3) {
                                                horizontalScrollView1.smoothScrollTo(z, 0);
                                            } else if (position >= dataVOD.size() - 3) {
                                                horizontalScrollView1.smoothScrollTo(((x * 5) + width), 0);
                                            }
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                                img.getViewTreeObserver()
                                                        .removeGlobalOnLayoutListener(
                                                                this);
                                            } else {
                                                img.getViewTreeObserver()
                                                        .removeOnGlobalLayoutListener(
                                                                this);
                                            }
                                        }
                                    });

                        } else {
                            imageviews_[i].setVisibility(View.INVISIBLE);
                            textviews_[i].setTextColor(getResources().getColor(R.color.white));
                            textviews_[i].setBackgroundColor(getResources().getColor(R.color.bg_app));
                        }
                    }
                }
            });
        }
        // Moves the highlight and scroll to follow swiped VOD pages.
        VODFragment.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int Pageposition) {
                for (int i = 0; i < dataVOD.size(); i++) {
                    if (Pageposition == i) {
                        imageviews_[i].setVisibility(View.INVISIBLE);
                        textviews_[i].setTextColor(getResources().getColor(R.color.white));
                        textviews_[i].setBackgroundResource(R.drawable.tab_bg);
                        final ImageView img = imageviews_[i];
                        final int position = i;
                        img.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {

                                    public void onGlobalLayout() {
                                        int width = img.getWidth();
                                        int x = img.getRight();
                                        int y = img.getTop();
                                        int z = img.getLeft();
                                        Log.e("", "alex" + x + "" + y);
                                        if (position < 3) {
                                            horizontalScrollView1.smoothScrollTo(z, 0);
                                        } else if (position >= dataVOD.size() - 3) {
                                            horizontalScrollView1.smoothScrollTo(((x * 5) + width), 0);
                                        }
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                            img.getViewTreeObserver()
                                                    .removeGlobalOnLayoutListener(
                                                            this);
                                        } else {
                                            img.getViewTreeObserver()
                                                    .removeOnGlobalLayoutListener(
                                                            this);
                                        }
                                    }
                                });

                    } else {
                        imageviews_[i].setVisibility(View.INVISIBLE);
                        textviews_[i].setTextColor(getResources().getColor(R.color.white));
                        textviews_[i]
                                .setBackgroundColor(getResources().getColor(R.color.bg_app));
                    }
                }

            }
        });

    }

    /**
     * Builds the cricket tab row from the series in Match_FixtureFragment.alSeries, centred and
     * without the underline, highlighting the tab at Util.cricTabs. A tab click selects that
     * series and shows the fragment its status and view type call for.
     */
    public void setinnerTabs_cricket() {
        horizontalScrollView1.setVisibility(View.VISIBLE);
        line_tab.setVisibility(View.INVISIBLE);
        inner_tabs.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);

        params.gravity = Gravity.CENTER_HORIZONTAL;
        inner_tabs.setLayoutParams(params);

        LayoutInflater li = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ImageView imageviews_[] = new ImageView[Match_FixtureFragment.alSeries.size()];
        TextView textviews_[] = new TextView[Match_FixtureFragment.alSeries.size()];

        for (int i = 0; i < Match_FixtureFragment.alSeries.size(); i++) {

            HashMap<String, String> data = new HashMap<String, String>();
            data = Match_FixtureFragment.alSeries.get(i);

            View tempView = li.inflate(R.layout.dynamic_tabs, null);
            final RelativeLayout relativeview = (RelativeLayout) tempView
                    .findViewById(R.id.relativeview);
            final TextView tab_name = (TextView) tempView
                    .findViewById(R.id.tab_name);
            tab_name.setText(data.get("SeriesName"));
            tab_name.setTag(Integer.valueOf(i));
            // Series tabs use the heading font.
            BaseActivity.TypeFace_headingFont(tab_name, getAssets());
            final ImageView imagehover = (ImageView) tempView
                    .findViewById(R.id.imagehover);
            imagehover.setVisibility(View.INVISIBLE);
            imageviews_[i] = imagehover;
            textviews_[i] = tab_name;
            // The highlighted tab follows Util.cricTabs, which displayView also sets.
            if (i == Util.cricTabs) {
                imagehover.setVisibility(View.INVISIBLE);
                tab_name.setTextColor(getResources().getColor(R.color.White));
                tab_name.setBackgroundResource(R.drawable.tab_bg);
            } else {
                tab_name.setTextColor(getResources().getColor(R.color.white));
                tab_name.setBackgroundColor(getResources().getColor(R.color.bg_app));
            }

            tab_name.setGravity(Gravity.CENTER);

            // Tabs take their content width, with equal weight.
            android.widget.LinearLayout.LayoutParams params1 = new android.widget.LinearLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            relativeview.setLayoutParams(params1);
            inner_tabs.addView(tempView);
            tab_name.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View view) {

                    HashMap<String, String> data = new HashMap<String, String>();
                    // The tag is the tab's index in alSeries, set when the tab was built.
                    data = Match_FixtureFragment.alSeries.get((int) view.getTag());
                    // The chosen series is published through Match_FixtureFragment's static fields
                    // before any fragment is shown.
                    Match_FixtureFragment.seriesID = data.get("SeriesId");
                    Match_FixtureFragment.seriesName = data.get("SeriesName");
                    Match_FixtureFragment.seriesType = data.get("SeriesType");

                    for (int i = 0; i < Match_FixtureFragment.alSeries.size(); i++) {
                        if (view.getTag().equals(i)) {
                            Util.cricTabs = i;
                            imageviews_[i].setVisibility(View.INVISIBLE);
                            textviews_[i].setTextColor(getResources().getColor(R.color.White));
                            textviews_[i].setBackgroundResource(R.drawable.tab_bg);
                            final ImageView img = imageviews_[i];
                            final int position = i;
                            img.getViewTreeObserver().addOnGlobalLayoutListener(
                                    new ViewTreeObserver.OnGlobalLayoutListener() {

                                        public void onGlobalLayout() {
                                            int width = img.getWidth();
                                            int x = img.getRight();
                                            int z = img.getLeft();
                                            // The first two tabs scroll to their left edge, and
                                            // later ones to their right edge plus their width,
                                            // clamped by the scroll view.
                                            if (position < 2) {
                                                horizontalScrollView1.smoothScrollTo(z, 0);
                                            } else {
                                                horizontalScrollView1.smoothScrollTo(x + width, 0);
                                            }
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                                img.getViewTreeObserver()
                                                        .removeGlobalOnLayoutListener(
                                                                this);
                                            } else {
                                                img.getViewTreeObserver()
                                                        .removeOnGlobalLayoutListener(
                                                                this);
                                            }
                                        }
                                    });


                        } else {
                            imageviews_[i].setVisibility(View.INVISIBLE);
                            textviews_[i].setTextColor(getResources().getColor(R.color.white));
                            textviews_[i].setBackgroundColor(getResources().getColor(R.color.bg_app));
                        }
                    }

                    // Fragment choice, checked in order: a "Videos" child whose status is not
                    // "CommingSoon" opens the highlights; any "CommingSoon" status opens the
                    // coming-soon screen; everything else opens fixtures. Each call clears the
                    // back stack, and displayView then sets Util.cricTabs to 0 for fixtures or 1
                    // for the other two.
                    if (data.get("ChildViewType").equalsIgnoreCase("Videos") && !data.get("Status").equalsIgnoreCase("CommingSoon")) {
                        Util.is_specialVideo = "YES";
                        Util.content_menu = "Videos";
                        displayView(Util.content_menu, "", false);
                    } else if (data.get("Status").equalsIgnoreCase("CommingSoon")) {
                        Util.content_menu = "ComingSoon";
                        displayView(Util.content_menu, "", false);
                    } else {
                        Util.content_menu = "CRICKET";
                        displayView(Util.content_menu, "", false);
                    }
                }
            });

            // Runs on every pass of the loop, so once the row is built the current series is the
            // first entry. With an empty list the loop does not run, and these fields keep their
            // values.
            HashMap<String, String> data1 = new HashMap<String, String>();
            data1 = Match_FixtureFragment.alSeries.get(0);
            Match_FixtureFragment.seriesID = data1.get("SeriesId");
            Match_FixtureFragment.seriesName = data1.get("SeriesName");
            Match_FixtureFragment.seriesType = data1.get("SeriesType");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause.
        registerReceiver(mReceiver, new IntentFilter("ShowSubsDialog"));
        // A return from match details rebuilds the section tabs and shows the section named in
        // Util.content_menu, clearing the back stack. This Global_tabs is a new local one, and the
        // field Tabs_G keeps its earlier value.
        if (Util.commingFrmMatchdetail) {
            Util.commingFrmMatchdetail = false;
            if (Util.content_menu != null) {
                Global_tabs Tabs_G = new Global_tabs(this, horizontalScrollView1, line_tab, CONTENT, horizontalScrollViewTabs, header_app, Util.content_menu, "Home");
                Tabs_G.setTabs();
                displayView(Util.content_menu, "", false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver registered in onResume; the two calls must stay paired.
        unregisterReceiver(mReceiver);
    }

    /**
     * Showing google speech input dialog
     */

    public static void promptSpeechInput() {
        // Asks for free-form speech in the device's default language. The result returns to
        // onActivityResult on the stored activity with REQ_CODE_SPEECH_INPUT.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                activity.getString(R.string.speech_prompt));
        try {
            activity.startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(activity,
                    activity.getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled result or one without data is ignored.
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    Log.i("speak", "speak");
                    Log.i("result.get", "result.get" + result);

                    Log.i("result.get(0)", "result.get(0)" + result.get(0));
                    // Only the top match is used, in lower case; it is stored in Header.seachVal
                    // and searched at once.
                    Header.seachVal = result.get(0).toLowerCase();
                    header.search(Header.seachVal);
                }
                break;
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The power key sets RadioFragment.powerBtnPressed, and the event is consumed; every other
        // key goes to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_POWER) { // power button
            RadioFragment.powerBtnPressed = true;
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
