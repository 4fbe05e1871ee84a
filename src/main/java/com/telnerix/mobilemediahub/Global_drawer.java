/*
 * Sets up the left-side settings drawer for a BaseActivity. It styles the support action bar,
 * sizes the menu to a fraction of the screen width, wires an ActionBarDrawerToggle and fills a
 * ListView from the fixed settingsData labels. A click on a row first toggles the drawer, then
 * acts on the row index: favourites, an unsubscribe confirmation that sends a CommonRequest,
 * terms, feedback, store rating, about, or demo. setDrawer must run after the activity's layout is
 * set, because it looks up every view by ID. open_close_drawer needs setDrawer to have run first,
 * because it uses mDrawerLayout and rlSideMenu.
 */
package com.telnerix.mobilemediahub;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telnerix.utilities.CommonRequest;
import com.telnerix.utilities.URLs;
import com.telnerix.utilities.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class Global_drawer {
	DrawerLayout mDrawerLayout;
	ActionBarDrawerToggle mDrawerToggle;
	ArrayList<HashMap<String, String>> menuList ;
	
	ArrayList<HashMap<String, String>> settingsList ;
	SettingsListAdapter adapter;
	/**
	 * Each row map holds the label under KEY_SettHead, an empty sub-heading under KEY_SettSubHead
	 * and its index as a string under KEY_SettActiTag.
	 */
	public static String KEY_SettHead = "setheader";
	public static String KEY_SettSubHead = "setsubheader";
	public static String KEY_SettActiTag = "activitytag";
	ListView mDrawerSettings;
	
	 /**
	  * The click handler dispatches on the row index, so reordering these labels changes which
	  * action each row triggers; index 2, "Notifications", has no branch and only toggles the
	  * drawer.
	  */
	 String[] settingsData = { "Fav Channels", "Service Unsubscribe",
	 "Notifications", "Terms & Conditions", "Feedback & Support",
	 "Rate Zong Tv", "About Zong Tv", "Demo"};
	
	
	HashMap<String, String> map;
	RelativeLayout above,rlHeader,rlSideMenu;
	BaseActivity act;
	/**
	 * Compared with "Cricket" in the favourites branch to choose between finishing the activity
	 * and switching the view in HomeActivity.
	 */
	String Type;
	
	//get the ActionBarDrawerToggle
	public ActionBarDrawerToggle getmDrawerToggle() {
		return mDrawerToggle;
	}
	//Set the ActionBarDrawerToggle
	public void setmDrawerToggle(ActionBarDrawerToggle mDrawerToggle) {
	this.mDrawerToggle = mDrawerToggle;
	}
	//get the DrawerLayout
	public DrawerLayout getmDrawerLayout() {
		return mDrawerLayout;
	}
	//Set DrawerLayout
	public void setmDrawerLayout(DrawerLayout mDrawerLayout) {
		this.mDrawerLayout = mDrawerLayout;
	}
	//get the BaseActivity
	public BaseActivity getAct() {
		return act;
	}
	//SetBaseActivity value
	public void setAct(BaseActivity act) {
		this.act = act;
	}
	//get the side menu layout
	public RelativeLayout getRlSideMenu() {
		return rlSideMenu;
	}
	//Set the side menu layout
	public void setRlSideMenu(RelativeLayout rlSideMenu) {
		this.rlSideMenu = rlSideMenu;
	}
	//get the header layout
	public RelativeLayout getRlHeader() {
		return rlHeader;
	}
	//Set the header layout
	public void setRlHeader(RelativeLayout rlHeader) {
		this.rlHeader = rlHeader;
	}
	//get the above layout
	public RelativeLayout getAbove() {
		return above;
	}
	//Set the above layout
	public void setAbove(RelativeLayout above) {
		this.above = above;
	}
	//construct of Global_Drawer
	public Global_drawer(BaseActivity _act,String _Type){
		act=_act;
		Type=_Type;
	}
	//open and close sidemenu
	public  void open_close_drawer(){
		// Decides by whether rlSideMenu is currently open, closing the drawer at the left gravity
		// or opening it by view.
		if (mDrawerLayout.isDrawerOpen(rlSideMenu)) {
			mDrawerLayout.closeDrawer(Gravity.LEFT);	
		} 
		else {
			mDrawerLayout.openDrawer(rlSideMenu);
		}
	}
	//Set the sidemenu
	public void setDrawer(){
		
		rlHeader=(RelativeLayout)act.findViewById(R.id.rlHeader);
		above=(RelativeLayout)act.findViewById(R.id.above);
		mDrawerSettings=(ListView)act.findViewById(R.id.settingListView);
		rlSideMenu=(RelativeLayout)act.findViewById(R.id.rlSideMenu);
		// The bar is hidden first, so the options set below only take visible effect if it is
		// shown again.
		act.getSupportActionBar().hide();

		act.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		act.getSupportActionBar().setCustomView(R.layout.activity_main);
		act.getSupportActionBar().setDisplayShowHomeEnabled(true);

		act.getSupportActionBar().setTitle("");

		act.getSupportActionBar().setIcon(
				new ColorDrawable(act.getResources().getColor(android.R.color.transparent)));
		Drawable d = act.getResources().getDrawable(R.drawable.ic_launcher);
		act.getSupportActionBar().setBackgroundDrawable(d);  
		act.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		act.getSupportActionBar().setHomeButtonEnabled(true);
		act.getSupportActionBar().setDisplayShowCustomEnabled(true);
		act.getSupportActionBar().setDisplayUseLogoEnabled(true);
		act.getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		
		mDrawerLayout = (DrawerLayout) act.findViewById(R.id.drawer_layout);
		mDrawerSettings = (ListView) act.findViewById(R.id.settingListView);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDrawerSettings.getLayoutParams(); // Getting LayoutParams object of listview

		// side menu takes a fixed share of the screen width
		double menuWidth = BaseActivity.width*.842;



		// For example, with BaseActivity.width at 1080 the menu width is 909.36, cast down to 909
		// pixels for both the list and the above layout.
		lp.width = (int)menuWidth;

		Log.e("view wifth","view wifth"+(int)menuWidth);

		above.getLayoutParams().width = (int)menuWidth;

		mDrawerSettings.setLayoutParams(lp); // Setting the parameter to the listview




		// Swaps the home icon between ham_n and ham_h as the drawer closes and opens, and
		// invalidates the options menu each time so it is rebuilt.
		mDrawerToggle = new ActionBarDrawerToggle(act, mDrawerLayout,
		                R.drawable.ham_n, R.string.app_name) {
		    public void onDrawerClosed(View view) {
		        act.getSupportActionBar().setIcon(R.drawable.ham_n);
		        act.supportInvalidateOptionsMenu(); // creates call to
		        // onPrepareOptionsMenu()
		    }

		    public void onDrawerOpened(View drawerView) {
		        act.getSupportActionBar().setIcon(R.drawable.ham_h);
		        act.supportInvalidateOptionsMenu(); // creates call to
		        // onPrepareOptionsMenu()
		    }   
		    // Toggles the drawer when the home button is pressed but always returns false.
		    public boolean onOptionsItemSelected(MenuItem item) {


		            if (item != null && item.getItemId() == android.R.id.home) {

		                if (mDrawerLayout.isDrawerOpen(Gravity.LEFT))
		                    mDrawerLayout.closeDrawer(Gravity.LEFT);
		                else mDrawerLayout.openDrawer(Gravity.LEFT);
		        }

		                    return false;
		     }
		       };
		// Registering the toggle as the drawer listener is what makes the open and close callbacks
		// above fire.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		menuList = new ArrayList<HashMap<String, String>>();
		settingsList = new ArrayList<HashMap<String, String>>();
		
		  // Builds one row map per label in order, so each list position equals its label's index
		  // in settingsData.
		  for (int i=0;i<settingsData.length;i++) { map = new
		  HashMap<String, String>(); map.put(KEY_SettHead, settingsData[i]);
		  map.put(KEY_SettSubHead, ""); map.put(KEY_SettActiTag, ""+i);
		  settingsList.add(map); }

		adapter = new SettingsListAdapter(act, settingsList);
		mDrawerSettings.setAdapter(adapter);

		mDrawerSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The drawer is toggled before any action, so picking a row while it is open
				// closes it.
				open_close_drawer();

				if(position==0) { 

					// For "Cricket" this sets Util.content_menu to "Fav" and finishes without an
					// exit animation; otherwise the host is cast to HomeActivity, so that branch
					// needs the activity to be one.
					if(Type.equalsIgnoreCase("Cricket")){
						Util.content_menu="Fav";
						act.overridePendingTransition(0, 0);
						act.finish();
		    		}else{
				((HomeActivity)act).displayView("Fav","",true); }
				}
				else if(position == 1)
					{
						// Only a stored value of "Subscribed", ignoring case, leads to the
						// confirmation dialog; any other value just shows a toast.
						if(Util.loadSharedPref(act, "User_sub_check").equalsIgnoreCase("Subscribed")){
							AlertDialog.Builder builder = new AlertDialog.Builder(act);
							builder.setMessage("Are you sure you want to unsubscribe Zong Tv ?")
									.setTitle(R.string.dialog_name);

							// Add the buttons
							builder.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											final CommonRequest webRequest = new CommonRequest(
													act);
											// The request is tied to the activity through
											// setActivity and keyed "unsub", with a progress title
											// set before it executes.
											webRequest
													.setUrl(URLs.getMainURL(act)
															+ "UnSubscription_Package_Zong");
											webRequest
													.setProgressTitle("Loading...");
											Log.i("unsub url", "unsub url"
													+ URLs.getMainURL(act)
													+ "UnSubscription_Package_Zong");
											webRequest.setKey("unsub");
											webRequest.setActivity(act);
											webRequest.execute();

										}
									});
							builder.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											dialog.dismiss();
										}
									});

							// Create and show the AlertDialog
							AlertDialog alert = builder.create();
							alert.show();

						}
else{
	Toast.makeText(act, "You are not Subscribed", Toast.LENGTH_SHORT).show();
}
						
					}
					else if(position ==3){

						Intent in = new Intent(act, Setting_Details.class);
						in.putExtra("action", "Term");
						act.startActivity(in);}
					
					else if(position ==4){

						Intent feedbackIntent = new Intent(act, Feedback_activity.class);
						act.startActivity(feedbackIntent);}
					else if(position ==5){

						// Opens the store page through a market: URI; when no app can handle it,
						// ActivityNotFoundException is caught and a toast is shown instead.
						Uri uri = Uri.parse("market://details?id="+"com.telnerix.mobilemediahub");
						Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
						try {
							act.startActivity(myAppLinkToMarket);
						}
						catch (ActivityNotFoundException e) {
							Toast.makeText(act, " unable to find market app", Toast.LENGTH_LONG).show();
						}}
					else if(position ==6){

						Intent in = new Intent(act, Setting_Details.class);
						in.putExtra("action", "About_App");
						act.startActivity(in);}
					else if(position ==7){
						
						Intent in = new Intent(act, DemoActivity.class);
						
						act.startActivity(in);
						
							}
		    
			}
			
		});    

		

}
}
