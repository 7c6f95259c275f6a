/*
 * Full-screen dialog fragment that pages through a list of images in a ViewPager above a row of
 * indicator dots. newInstance puts the start index and the URL list in the arguments.
 * onActivityCreated builds one zoomable PhotoView per URL through initListViews, adds one dot
 * button per page that jumps to that page, then attaches MyPageAdapter and moves to the start
 * index. The page-change listener recolors the dots while scrolling, and tapping any image
 * dismisses the dialog.
 */
package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class BigPhotoFragmentManger extends BaseDialogFragment {

    private MyPageAdapter adapter;
    private ViewPagerFixed viewPagerFixed;
    private LinearLayout mNumLayout;
    private ArrayList<View> listViews = null;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public static BigPhotoFragmentManger newInstance(int clickIndex,ArrayList<String> big_image_urls) {
        BigPhotoFragmentManger photoFrag = new BigPhotoFragmentManger();
        Bundle b = new Bundle();
        b.putInt("click_index", clickIndex);
        b.putStringArrayList("image_urls", big_image_urls);
        b.putStringArrayList("big_image_urls",big_image_urls);
        photoFrag.setArguments(b);
        return photoFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_big_image_manager, null);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewPagerFixed = ((ViewPagerFixed) getView().findViewById(R.id.viewPagerFixed));
        mNumLayout = (LinearLayout) getView().findViewById(R.id.ll_pager_num);

        viewPagerFixed.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageSelected(int arg0) {
            }

            // During a scroll, position is the index of the leftmost visible page, so the
            // highlighted dot follows that page. With three dots and position 1, dot 1 gets
            // viewpager_dian_hot and dots 0 and 2 get viewpager_dian.
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // highlight the indicator dot of the current page
                for (int i = 0; i < mNumLayout.getChildCount(); i++) {
                    if (position == i) {
                        ((ImageButton) mNumLayout.getChildAt(i)).setImageResource(R.drawable.viewpager_dian_hot);
                    } else {
                        ((ImageButton) mNumLayout.getChildAt(i)).setImageResource(R.drawable.viewpager_dian);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        List<String> big_image_urls = getBigImageUrls();

        // Pages are built in URL order, so page i shows URL i.
        for (int i = 0; i < big_image_urls.size(); i++) {
            initListViews(big_image_urls.get(i));
        }

        // listViews is created by the first initListViews call, so this loop relies on at least
        // one URL having been added above.
        for (int i = 0; i < listViews.size(); i++) {
            ImageButton bt = new ImageButton(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            bt.setLayoutParams(params);
            bt.setPadding(6, 10, 6, 10);
            bt.setBackgroundColor(Color.TRANSPARENT);

            bt.setImageResource(R.drawable.viewpager_dian);
            // The loop value is copied into a final local because the anonymous listener can only
            // capture a final variable.
            final int index = i;
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPagerFixed.setCurrentItem(index);
                }
            });
            mNumLayout.addView(bt);
        }
        // The adapter is built after all pages exist because it records their count once, in its
        // constructor.
        adapter = new MyPageAdapter(listViews);

        viewPagerFixed.setAdapter(adapter);
        // This must follow setAdapter. For example, click_index 2 with five URLs opens on the
        // third image.
        viewPagerFixed.setCurrentItem(getClickIndex());

    }

    private int getClickIndex() {
        return getArguments().getInt("click_index");
    }

    private ArrayList<String> getImageUrls() {
        return getArguments().getStringArrayList("image_urls");
    }

    private ArrayList<String> getBigImageUrls() {
        return getArguments().getStringArrayList("big_image_urls");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    void log(String msg){
    }


    /**
     * 初始化滑动的View
     */
    private void initListViews(String big_imageUrl) {
        if (listViews == null){
            listViews = new ArrayList<View>();
        }
        PhotoView img = new PhotoView(getActivity());
        img.setBackgroundColor(0xff000000);
        img.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v2) {
                dismiss();
            }
        });

        // MATCH_PARENT in both directions makes each page fill the pager.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        img.setLayoutParams(lp);


        // Shows icon_img_loading while the image loads and icon_img_load_error if the load fails.
        Glide.with(getActivity())
                .load(big_imageUrl)
                .apply(new RequestOptions().placeholder(R.drawable.icon_img_loading).error(R.drawable.icon_img_load_error)).into(img);


        listViews.add(img);

    }


    class MyPageAdapter extends PagerAdapter {
        /**
         * Holds the same list object the fragment built, not a copy.
         */
        private ArrayList<View> listViews;
        /**
         * The page count is fixed when the list is set, so later changes to the list are not
         * counted until setListViews runs again.
         */
        private int size;

        public MyPageAdapter(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager treat every page as changed and re-instantiate it after
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        /**
         * Views are never removed from the pager, so each stays a child once it has been added.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {

        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Adding a page view that is already a child makes addView throw
            // IllegalStateException, which is swallowed here, so revisiting a page keeps the
            // existing child.
            try {
                ((ViewPagerFixed) container).addView(listViews.get(position % size), 0);
            } catch (Exception e) {
            }
            // position % size equals position for any index below size; for example, 3 with five
            // pages gives 3.
            return listViews.get(position % size);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity comparison identifies
            // it.
            return view == object;
        }

    }

}
