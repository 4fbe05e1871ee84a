/*
 * Builds a horizontal strip of tabs in header_app, one for each entry of
 * HomeActivity.CONTENT_VIEWTYPE, labelled from CONTENT, and highlights the tab that matches the
 * shared static Util.content_menu. setTabs must run first. It clears the header, inflates each
 * tab, scrolls the strip to the highlighted tab once layout is done, and attaches click listeners
 * that write the chosen type back into Util.content_menu. When Type is anything other than
 * "Cricket", a click asks the HomeActivity context to display that content; when it is "Cricket",
 * a click finishes the activity instead. setfavtab drives the last tab's listener to make a
 * selection by tag.
 */
package com.telnerix.mobilemediahub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerix.utilities.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class Global_tabs {

/**
 * The context is cast to HomeActivity and Activity below, so it must be a HomeActivity for the
 * display and finish paths to work.
 */
Context cxt;
 HorizontalScrollView horizontalScrollView1;
 View line_tab;
 String[] CONTENT;
 HorizontalScrollView horizontalScrollViewTabs;
 LinearLayout header_app;
 /**
  * Compared case-insensitively with "Cricket" to choose between finishing the activity and
  * displaying content in place.
  */
 String Type;
 /**
  * Reassigned on each pass of the build loop, so after setTabs it holds the last tab's TextView,
  * which is the one setfavtab clicks.
  */
 TextView tab_name;
 /**
  * Only stores references; no views are built until setTabs is called.
  */
 public Global_tabs(Context _cxt,HorizontalScrollView _horizontalScrollView1,View _line_tab,String[] _CONTENT, HorizontalScrollView _horizontalScrollViewTabs,LinearLayout _header_app,String _content_menu,String _Type) {
     cxt=_cxt;
     horizontalScrollView1=_horizontalScrollView1;
     line_tab=_line_tab;
     CONTENT=_CONTENT;
     horizontalScrollViewTabs=_horizontalScrollViewTabs;
     header_app=_header_app;
     Type=_Type;
 }

    public  void setTabs()
    {
        try {
            // Clearing first means calling setTabs again replaces the tabs instead of adding a
            // second set.
            header_app.removeAllViews();
            horizontalScrollView1.setVisibility(View.GONE);
            line_tab.setVisibility(View.GONE);
            final ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < HomeActivity.CONTENT_VIEWTYPE.length; i++) {
                map = new HashMap<String, String>();
                // adding each child node to HashMap key => value
                map.put("content", HomeActivity. CONTENT_VIEWTYPE[i]);
                menuItems.add(map);
            }
            map = new HashMap<String, String>();
            LayoutInflater li;
            li = (LayoutInflater) cxt.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Sized by CONTENT but indexed up to CONTENT_VIEWTYPE.length, so CONTENT needs at
            // least as many entries; otherwise indexing throws and the catch at the end leaves
            // only the tabs built so far.
            final ImageView[] imageviews_ = new ImageView[CONTENT.length];
            final TextView[] textviews_ = new TextView[CONTENT.length];
            for (int i = 0; i < HomeActivity. CONTENT_VIEWTYPE.length; i++) {
               final View tempView = li.inflate(
                        R.layout.dynamic_tabs_inner, null);

                RelativeLayout relativeview = (RelativeLayout) tempView.findViewById(R.id.relativeview);
                tab_name = (TextView) tempView.findViewById(R.id.tab_name);

                map = menuItems.get(i);
                tab_name.setText(CONTENT[i]);
                // The tag carries the view-type string, and the click handler matches on the tag,
                // not on the tab's position.
                tab_name.setTag(HomeActivity. CONTENT_VIEWTYPE[i]);
                ImageView imagehover = (ImageView) tempView.findViewById(R.id.imagehover);
                imagehover.setVisibility(View.INVISIBLE);
                imageviews_[i] = imagehover;
                textviews_[i] = tab_name;
                // If no entry matches Util.content_menu (ignoring case), no tab is highlighted and
                // nothing is scrolled into view.
                if (Util.content_menu.equalsIgnoreCase(HomeActivity. CONTENT_VIEWTYPE[i])) {
                    imagehover.setVisibility(View.VISIBLE);
                    tab_name.setTextColor(cxt.getResources().getColor(R.color.tab_hover));

                    // scroll the tab strip to the selected tab once it has been laid out
                    ViewTreeObserver vto = imageviews_[i].getViewTreeObserver();
                    final ImageView img = imageviews_[i];
                    final int position=i;
                    // Child coordinates are zero until layout has run, so the scroll is deferred
                    // to the first global layout pass.
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressLint("NewApi")
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onGlobalLayout() {
                            int x = 0;
                            int width = img.getWidth();

                            x = img.getRight();

                            int z = img.getLeft();
                            // The first two tabs scroll to their left edge, and later tabs scroll
                            // past their right edge. For example, a tab with left 300, right 400
                            // and width 100 requests a scroll to 500.
                            if (position<2) {
                                horizontalScrollViewTabs.smoothScrollTo(z, 0);
                            } else {
                                horizontalScrollViewTabs.smoothScrollTo(x + width, 0);
                            }
                            // Removing the listener makes it fire only once; below API 16 only the
                            // deprecated method name exists.
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                img.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
                }else {
                    imagehover.setVisibility(View.INVISIBLE);
                    tab_name.setTextColor(cxt.getResources().getColor(R.color.black_text_color));
                }

                tab_name.setGravity(Gravity.CENTER);
                // Weight 1 in LinearLayout params, so tabs share the header's width evenly when
                // they fit.
                relativeview.setLayoutParams(new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT, 1));
                header_app.addView(tempView);
                // For types other than Cricket, the selected content is shown right away while the
                // strip is built; Cricket shows nothing until a tab is clicked.
                if (!Type.equalsIgnoreCase("Cricket"))
                    {
                    if (Util.content_menu.equalsIgnoreCase(HomeActivity. CONTENT_VIEWTYPE[i])) {
                        ((HomeActivity) cxt).displayView(Util.content_menu, "", false);
                    }
                }
                tab_name.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Cricket only records the chosen type in the static field and then closes
                        // the activity with the transition animation suppressed.
                        if(Type.equalsIgnoreCase("Cricket"))
                        {
                            for (int j = 0; j < HomeActivity. CONTENT_VIEWTYPE.length; j++) {
                                // Matching here is case-sensitive, while the initial highlight
                                // used equalsIgnoreCase, so a tag that differs only in case
                                // selects nothing.
                                if (view.getTag().equals(HomeActivity. CONTENT_VIEWTYPE[j])) {
                                    Util.content_menu = HomeActivity. CONTENT_VIEWTYPE[j];

                                }

                            }
                            ((Activity)cxt).overridePendingTransition(0, 0);
                            ((Activity)cxt).finish();
                        }

                        else {
                            // Hidden again on every click, because another path may have made it
                            // visible since setTabs ran.
                            horizontalScrollView1.setVisibility(View.GONE);
                            line_tab.setVisibility(View.GONE);
                            // Each pass either selects tab j, if its type equals the clicked tag,
                            // or resets it, so a single loop both moves the highlight and clears
                            // the old one.
                            for (int j = 0; j < HomeActivity. CONTENT_VIEWTYPE.length; j++) {
                                if (view.getTag().equals(HomeActivity. CONTENT_VIEWTYPE[j])) {
                                    Util.content_menu = HomeActivity. CONTENT_VIEWTYPE[j];
                                    Log.i("Util.content_menu", "Util.content_menu " + Util.content_menu);
                                    imageviews_[j].setVisibility(View.VISIBLE);
                                    textviews_[j].setTextColor(cxt.getResources().getColor(R.color.tab_hover));

                                    ViewTreeObserver vto = imageviews_[j].getViewTreeObserver();
                                    final ImageView img = imageviews_[j];
                                    final int position = j;
                                    // Registered again for each click because the scroll target
                                    // depends on the newly selected position; it runs on the next
                                    // layout pass.
                                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @SuppressLint("NewApi")
                                        @SuppressWarnings("deprecation")
                                        @Override
                                        public void onGlobalLayout() {
                                            int x = 0;
                                            int y = 0;
                                            int width = img.getWidth();

                                            x = img.getRight();
                                            y = img.getTop();

                                            int z = img.getLeft();
                                            Log.e("", "tabpos" + x + y);

                                                if (position < 2) {
                                                    horizontalScrollViewTabs.smoothScrollTo(z, 0);
                                                } else {
                                                    horizontalScrollViewTabs.smoothScrollTo(x + width, 0);
                                                }
                                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                                    img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                } else {
                                                    img.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                }
                                            }
                                    });
                                    ((HomeActivity)cxt).displayView(HomeActivity. CONTENT_VIEWTYPE[j], "", false);
                                } else {
                                    imageviews_[j].setVisibility(View.INVISIBLE);
                                    textviews_[j].setTextColor(cxt.getResources().getColor(R.color.black_text_color));
                                }
                            }
                        }
                    }
                });

            }
        }
        catch (Exception e)
        {
            // Any failure stops building partway; tabs already added stay in the header.
            e.printStackTrace();
        }
    }
    /**
     * This retags the last tab built as "LIVE TV", clicks it and gives it back its own tag. It
     * selects Live TV only if that string is one of CONTENT_VIEWTYPE. It must run after setTabs has
     * created at least one tab, or tab_name is null.
     */
    public void setfavtab(){
        Object ownTag = tab_name.getTag();
        tab_name.setTag("LIVE TV");
        // performClick runs the listener synchronously with this view, so the handler reads the
        // temporary tag.
        tab_name.performClick();
        // Restoring the tag lets later real clicks on this tab select its own type again.
        tab_name.setTag(ownTag);
    }
}
