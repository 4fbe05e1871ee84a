/*
 * Lists news items and opens a detail screen for a tapped one. onCreateView sends the news
 * request, shows the progress bar and disables the home drawer. The reply comes back through
 * onTaskComplete, which parses the JSON array into News objects, binds them through
 * NewsListAdapter and installs the click listener. A tap passes the row's News to a new
 * NewsDetailFragment and replaces the current content with it on the back stack.
 */
package com.telnerix.mobilemediahub;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telnerix.dto.News;
import com.telnerix.dto.Tag_Webservice;
import com.telnerix.utilities.URLs;
import com.telnerix.utilities.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFragment extends BaseFragment {
    ListView lvNews;
    ProgressBar pbNews;
    com.telnerix.utilities.CommonRequest webRequest;
    ArrayList<News> newsItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = null;
        try {
            rootView = inflater.inflate(R.layout.news_fragment, container,
                    false);
            lvNews = (ListView) rootView.findViewById(R.id.lvnews);
            pbNews = (ProgressBar) rootView.findViewById(R.id.pbnews);
            // The reply is routed to this fragment's onTaskComplete under the key "key_news".
            webRequest = new com.telnerix.utilities.CommonRequest(getActivity());
            webRequest.setUrl(URLs.getNews(Util.getMSISDNMD5(getActivity())));
            webRequest.setKey("key_news");
            webRequest
                    ._setFragment(NewsFragment.this);
            webRequest.execute();
            pbNews.setVisibility(View.VISIBLE);
            // for disable drawer
            ((HomeActivity) getActivity()).disableDrawer();
        } catch (Exception er) {
            er.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus on every resume, including on return from the detail screen.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
    }

    @Override
    public void onTaskComplete(String result, String key, Tag_Webservice tag) {
        // The base class sees every reply first; only "key_news" is handled below.
        super.onTaskComplete(result, key, tag);
        if (key.equalsIgnoreCase("key_news")) {

            // Hidden before parsing, so it disappears on success and failure alike.
            pbNews.setVisibility(View.GONE);
            try {
                // JSON null values become "-" before parsing; text that merely contains "null" is
                // kept.
                result = Util.jsonNullsToDash(result);
                JSONArray jsonMainNode = new JSONArray(result);
                newsItems = new ArrayList<News>();
                // Each element must carry every key read below. One missing key throws, so no
                // adapter is set and the error toast is shown.
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject c = jsonMainNode.getJSONObject(i);
                    News news = new News();
                    news.setTop_news_id(c.getString(Util.KEY_TOPNEWSID));
                    news.setTop_news(c.getString(Util.KEY_TOPNews));
                    news.setNews_type(c.getString(Util.KEY_NEWSTYPE));
                    news.setTop_pub_date(c.getString(Util.KEY_TOPPUBDATE));
                    news.setTop_news_created(c.getString(Util.KEY_TOPNEWSCREATED));
                    news.setTop_news_title(c.getString(Util.KEY_TOPNEWSTITLE));
                    news.setTop_photo_title(c.getString(Util.KEY_TOPPHOTOTITLE));
                    news.setTop_photo_link(c.getString(Util.KEY_TOPPHOTOLINK));
                    news.setTop_video_title(c.getString(Util.KEY_TOPVIDEOTITLE));
                    news.setTop_video_link(c.getString(Util.KEY_TOPVIDEOLINK));
                    news.setTop_hd_video_link(c.getString(Util.KEY_TOPHDVIDEOLINK));
                    news.setTop_hd_video_title(c.getString(Util.KEY_TOPHDVIDEOTITLE));
                    news.setMenu_id(c.getString(Util.KEY_MENUID));
                    news.setOperator(c.getString(Util.KEY_OPERATOR));
                    news.setSource(c.getString(Util.KEY_SOURCE));
                    news.setImage(c.getString(Util.KEY_IMAGE));
                    news.setCategory(c.getString(Util.KEY_CATEGORY));
                    Log.d("Zong Tv", "Top news " + news.getTop_news());
                    newsItems.add(news);
                }
                // The list adapter and its click listener are replaced on each reply.
                NewsListAdapter adapter = new NewsListAdapter(getActivity(),
                		newsItems);
                lvNews.setAdapter(adapter);
                lvNews.setOnItemClickListener(NewsOnItemClickListner);
            } catch (Exception e) {
                e.printStackTrace();
                // Unless the list was already left, a reply that cannot be read is reported as a
                // failed load instead of showing an empty list.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), R.string.network_error_message_3g, Toast.LENGTH_LONG).show();
            }
        }

    }

    AdapterView.OnItemClickListener NewsOnItemClickListner = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            try {
                // The News comes from the tag of the row's newsImg view, not from newsItems by
                // position. A null tag opens a detail screen with no parent, which then sends no
                // request.
                News news = (News) view.findViewById(R.id.newsImg)
                        .getTag();
                NewsDetailFragment fragment = new NewsDetailFragment();
                // Set before the transaction because the detail fragment reads it in onCreateView
                // to build its request.
                fragment.setParentNews(news);

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // addToBackStack lets the detail screen's back handler, which pops the back stack,
                // return to this list.
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom)
                        .addToBackStack(null)
                        .replace(R.id.frame_container, fragment)
                        .commit();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
