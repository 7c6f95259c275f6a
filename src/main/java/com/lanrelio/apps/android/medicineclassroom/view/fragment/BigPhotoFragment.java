/*
 * Full-screen dialog fragment that shows one image from a URL in a zoomable PhotoView. newInstance
 * stores the URLs as arguments. onActivityCreated, which runs after onCreateView has returned the
 * layout, looks up the views, hides the progress indicator and has Glide load the big image URL
 * with a loading placeholder. Tapping the image dismisses the dialog.
 */
package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.view.CircleProgressbar;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class BigPhotoFragment extends BaseDialogFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    PhotoView photoView;
    CircleProgressbar progress;

    /**
     * Both URLs travel in the arguments Bundle, so they survive the fragment being recreated.
     */
    public static BigPhotoFragment newInstance(String image_url,String big_image_url) {
        BigPhotoFragment photoFrag = new BigPhotoFragment();
        Bundle b = new Bundle();
        b.putString("image_url", image_url);
        b.putString("big_image_url",big_image_url);
        photoFrag.setArguments(b);
        return photoFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_big_image, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is the view that onCreateView returned, so it is non-null by this point.
        photoView = ((PhotoView) getView().findViewById(R.id.photoview));
        progress = ((CircleProgressbar) getView().findViewById(R.id.progress));
        progress.setNormalBorderColor(Color.parseColor("#b1000000"));
        progress.setFinishedBorderColor(Color.parseColor("#b125ade1"));
        progress.setVisibility(View.GONE);

        String bigImageUrl = getBigImageUrl();

        // Glide ties the request to the activity's lifecycle and shows icon_img_loading until the
        // image arrives.
        Glide.with(getActivity()).load(bigImageUrl).apply(new RequestOptions().placeholder(R.drawable.icon_img_loading)).into(photoView);

        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v2) {
                dismiss();
            }
        });

    }

    private String getImageUrl() {
        return getArguments().getString("image_url");
    }


    private String getBigImageUrl() {
        return getArguments().getString("big_image_url");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    void log(String msg){
    }
}
