/*
 * Shows the detail pages of one news item in a swipeable pager. The caller must set the parent
 * News with setParentNews before the view is created. onCreateView uses its menu id to request the
 * detail list, and each page uses its category as the heading. The reply comes back through
 * onTaskComplete, which hides the progress bar, parses the JSON array into NewsDetail objects and
 * installs a new NewsDetailVPAdapter that inflates one page per item. While the fragment is
 * resumed, releasing the back key pops the fragment back stack.
 */
package com.telnerix.mobilemediahub;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telnerix.dto.News;
import com.telnerix.dto.NewsDetail;
import com.telnerix.dto.Tag_Webservice;
import com.telnerix.utilities.URLs;
import com.telnerix.utilities.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDetailFragment extends BaseFragment {
    ViewPager vpnewsdetail;
    ProgressBar pbNewsDetail;
    com.telnerix.utilities.CommonRequest webRequest;
    ArrayList<NewsDetail> newsdetailItems;
    NewsDetailVPAdapter vpnewsdetailAdapter;
    /**
     * The activity captured in onCreateView; the adapter casts it to Activity for its inflater,
     * and the error toast uses it as context.
     */
    Context ctx;
    private News parentNews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = null;
        try {
            rootView = inflater.inflate(R.layout.newsdetail_fragment, container,
                    false);
            ctx = getActivity();
            vpnewsdetail = (ViewPager) rootView.findViewById(R.id.vpnewsdetail);

            pbNewsDetail = (ProgressBar) rootView.findViewById(R.id.pbnewsdetail);

            webRequest = new com.telnerix.utilities.CommonRequest(getActivity());
            // Without a parent News, getParentNews() returns null and this line throws. The catch
            // logs it, no request is sent, and the progress bar is never made visible here.
            webRequest.setUrl(URLs.getNewsDetail(
                    Util.getMSISDNMD5(getActivity()), getParentNews()
                            .getMenu_id()));
            webRequest.setKey("key_news_detail");
            webRequest
                    ._setFragment(NewsDetailFragment.this);
            webRequest.execute();
            // Shown once execute has been called; onTaskComplete hides it again for the
            // news-detail key.
            pbNewsDetail.setVisibility(View.VISIBLE);

        } catch (Exception er) {
            er.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must hold focus, even in touch mode, for the key listener below to receive
        // the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only ACTION_UP is handled, so one press pops one entry. Returning true consumes
                // the key, so the activity's own back handling does not run as well.
                if (event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().getSupportFragmentManager()
                            .popBackStack();
                    Log.d("Fragment", "Fragment Back in");
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public News getParentNews() {
        return parentNews;
    }

    public void setParentNews(News parentNews) {
        this.parentNews = parentNews;
    }

    @Override
    public void onTaskComplete(String result, String key, Tag_Webservice tag) {
        Log.d("Zong Tv", "Key " + key + " Response " + result);
        // The pager is made visible for every key, before the key is checked.
        vpnewsdetail.setVisibility(View.VISIBLE);
        if (key.equalsIgnoreCase("key_news_detail")) {

            // Hiding the progress bar before parsing means it disappears whether or not parsing
            // succeeds.
            pbNewsDetail.setVisibility(View.GONE);
            try {
                // JSON null values become "-"; a title or text containing "null" is kept as it is.
                result = Util.jsonNullsToDash(result);

                JSONArray jsonMainNode = new JSONArray(result);
                newsdetailItems = new ArrayList<NewsDetail>();
                // Each array element becomes one page. A missing key in any element makes
                // getString throw, so no adapter is set and the toast below appears instead.
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject c = jsonMainNode.getJSONObject(i);
                    NewsDetail newsdetail = new NewsDetail();
                    newsdetail.setNews_id(c.getString(Util.KEY_NEWSID));
                    newsdetail.setNews(c.getString(Util.KEY_NEWS));
                    newsdetail.setNews_title(c.getString(Util.KEY_NEWSTITLE));
                    newsdetail.setNews_publish_date(c
                            .getString(Util.KEY_NEWSPUBDATE));
                    newsdetail.setNews_created(c
                            .getString(Util.KEY_NEWCREATED));
                    newsdetail.setHd_video_title(c
                            .getString(Util.KEY_NEWSHDVIDEOTITLE));
                    newsdetail.setHd_video_link(c
                            .getString(Util.KEY_NEWSHDVIDEOLINK));
                    newsdetail.setPic_title(c.getString(Util.KEY_NEWSPICTITLE));
                    newsdetail.setPic_link(c.getString(Util.KEY_NEWSPICLINK));
                    newsdetail.setVideo_title(c
                            .getString(Util.KEY_NEWSVEDIOTILTE));
                    newsdetail.setVideo_link(c
                            .getString(Util.KEY_NEWSVEDIOLINK));
                    newsdetail.setCategory(c.getString(Util.KEY_CATEGORY));
                    newsdetail.setType(c.getString(Util.KEY_TYPE));
                    newsdetail.setSub_type(c.getString(Util.KEY_NEWSSUBTYPE));

                    newsdetail.setMenu_id(c.getString(Util.KEY_MENUID));
                    newsdetail.setFav_id(c.getString(Util.KEY_NEWSFAVID));

                    newsdetailItems.add(newsdetail);
                }

                // A fresh adapter is built for each reply because it reads the page count only
                // once, in its constructor, from newsdetailItems.
                vpnewsdetailAdapter = new NewsDetailVPAdapter();
                vpnewsdetail.setAdapter(vpnewsdetailAdapter);
            } catch (Exception e) {
                e.printStackTrace();
                // A reply that cannot be read is a failed load, not a story without pages.
                Toast.makeText(ctx, R.string.network_error_message_3g, Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Pager adapter over newsdetailItems. Each page's view is also its key object, so
     * isViewFromObject compares by identity.
     */
    private class NewsDetailVPAdapter extends PagerAdapter {
        int NumberOfPages;
        LayoutInflater inflater;
        ImageLoader imageLoader;
        DisplayImageOptions options;

        public NewsDetailVPAdapter() {
            try {
                inflater = ((Activity) ctx)
                        .getLayoutInflater();

                // The count is fixed here; later changes to newsdetailItems are not reflected
                // without a new adapter.
                NumberOfPages = newsdetailItems.size();
                imageLoader = ImageLoader.getInstance();
                // ImageLoader keeps the first configuration it received, so this default one
                // applies only if no screen has initialised the loader before.
                imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
                // White is shown while loading, for an empty link and on failure, so the image
                // area stays white until a picture arrives.
                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.color.white)
                        .showImageForEmptyUri(R.color.white)
                        .showImageOnFail(R.color.white).cacheInMemory(true)
                        .cacheOnDisc(true).considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return NumberOfPages;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            try {
                NewsDetail newsdetail = newsdetailItems.get(position);

                // Inflated without a parent and added to the container below, because PagerAdapter
                // expects instantiateItem to add its own page view.
                view = inflater.inflate(R.layout.vp_newsdetail, null);

                TextView tvNewsHeading = (TextView) view
                        .findViewById(R.id.tvnewsheading);
                TextView tvNewsHeadingDetail = (TextView) view
                        .findViewById(R.id.tvnewsheadingdetail);
                TextView tvNewsHeadingDetailTitle = (TextView) view
                        .findViewById(R.id.tvnewsheadingdetailtilte);
                TextView tvNewsDetail = (TextView) view
                        .findViewById(R.id.tvnewsdetail);
                ImageView imgNewsDetail = (ImageView) view
                        .findViewById(R.id.imgnewsdetail);

                // Every page uses the parent item's category as its heading, not a field of the
                // detail item; the two title views below both show news_title.
                tvNewsHeading.setText(getParentNews().getCategory());

                tvNewsHeadingDetail.setText(newsdetail.getNews_title());

                tvNewsHeadingDetailTitle.setText(newsdetail.getNews_title());
                tvNewsDetail.setText(newsdetail.getNews());

                // Uses the shared ImageLoader with this adapter's options; pic_link is "-" when
                // the JSON value was null.
                ImageLoader.getInstance().displayImage(
                        newsdetail.getPic_link(), imgNewsDetail, options,
                        new SimpleImageLoadingListener());

                container.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }

    }
}
