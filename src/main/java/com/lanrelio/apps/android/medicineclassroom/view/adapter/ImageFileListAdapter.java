/*
 * Binds image files to grid cells with a tap-to-select marker. Selection is kept as a shared list
 * of absolute paths and capped at maxImgNumber. Each bind resets the cell to unselected and then
 * reapplies the selected look if the file's path is in the list. Every tap sends
 * Constants.SELECT_FILES_SIZE_REF to the optional Handler so the owner can refresh its selected
 * count.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.data.dao.Constants;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageFileListAdapter extends CommonAdapter<File>
{
    /**
     * Absolute paths of selected files, shared by all rows. A row looks selected exactly when its
     * path is in this list.
     */
    private ArrayList<String> mSelectedImage = new ArrayList<String>();
    private Handler mHandler;
    /**
     * Upper bound on how many paths may be selected.
     */
    private int maxImgNumber;

    public ImageFileListAdapter(Context context, List<File> mDatas,
                         int itemLayoutId,int maxImgNumber)
    {
        super(context, mDatas, itemLayoutId);
        this.maxImgNumber=maxImgNumber;
    }

    @Override
    public void convert(final ViewHolder helper, final File item, int position)
    {
        // Cell views are recycled, so the image, marker and color filter are reset before the
        // selected state is reapplied below.
        helper.setImageResource(R.id.id_item_image, R.drawable.icon_img_loading);
        helper.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);
        helper.setImageByUrl(R.id.id_item_image, item.getAbsolutePath());
        final ImageView imageView = helper.getView(R.id.id_item_image);
        final ImageView selectView = helper.getView(R.id.id_item_select);

        imageView.setColorFilter(null);
        //设置ImageView的点击事件
        imageView.setOnClickListener(new View.OnClickListener()
        {
            //选择，则将图片变暗，反之则反之
            @Override
            public void onClick(View v)
            {
                // Recreates the list if setmSelectedImage stored null.
                if(mSelectedImage==null){
                    mSelectedImage=new ArrayList<String>();
                }
                if (mSelectedImage.contains(item.getAbsolutePath()))
                {
                    mSelectedImage.remove(item.getAbsolutePath());
                    selectView.setImageResource(R.drawable.picture_unselected);
                    imageView.setColorFilter(null);
                } else
                {
                    // size > max-1 means the list is already full. With maxImgNumber 9 and 9 paths
                    // selected, a tenth tap shows the toast and selects nothing.
                    if(mSelectedImage.size()> maxImgNumber -1){
                        ToastUtil.shortShow(mContext,"最多选择"+maxImgNumber+"张图片");
                    }else{
                        mSelectedImage.add(item.getAbsolutePath());
                        selectView.setImageResource(R.drawable.pictures_selected);
                        imageView.setColorFilter(Color.parseColor("#77000000"));
                    }
                }
                // Sent after every tap, including a tap refused at the cap.
                if(mHandler!=null){
                    mHandler.sendEmptyMessage(Constants.SELECT_FILES_SIZE_REF);
                }
            }
        });

        /**
         * 已经选择过的图片，显示出选择过的效果
         */
        if (mSelectedImage.contains(item.getAbsolutePath()))
        {
            // Reapplies the selected marker and the translucent dark filter for paths selected
            // earlier.
            selectView.setImageResource(R.drawable.pictures_selected);
            imageView.setColorFilter(Color.parseColor("#77000000"));
        }

    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public ArrayList<String> getmSelectedImage() {
        return mSelectedImage;
    }

    /**
     * Replaces the selection list by reference, so later taps add to and remove from the list the
     * caller passed in.
     */
    public void setmSelectedImage(ArrayList<String> mSelectedImage) {
        this.mSelectedImage = mSelectedImage;
    }
}
