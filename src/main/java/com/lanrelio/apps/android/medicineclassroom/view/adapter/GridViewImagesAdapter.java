/*
 * Binds a list of image paths to square grid cells and treats the last entry as the add-picture
 * cell, which gets its own placeholder. The cell side length comes from width and is applied when
 * a cell view is first inflated. setImagesNoAdd appends newly picked images while keeping one
 * trailing entry in last place.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelio.apps.android.medicineclassroom.R;

import java.util.List;

public class GridViewImagesAdapter extends BaseAdapter{
    private Context context;
    private List<String> images;
    private int width;

    public GridViewImagesAdapter(Context context,List<String> images,int wd) {
        this.context = context;
        this.images = images;
        this.width=wd;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty grid.
        return images==null?0:(images.size());
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a null list or an index past the end.
        return images!=null&&i<images.size()?images.get(i):null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView hv;
        // Sizing happens only for freshly inflated views. Reused views keep their earlier size, so
        // setWidth affects only cells inflated afterwards.
        if(view==null){
            hv=new HolderView();
            view=LayoutInflater.from(context).inflate(R.layout.images_grid_view_item,null);
            hv.imageView=view.findViewById(R.id.ivItemImage);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width,width);
            hv.imageView.setLayoutParams(ll);
            view.setTag(hv);
        }else{
            hv= (HolderView) view.getTag();
        }
        Log.e("刷新图片","图片路径"+images.get(i));
        // The last position is the add-picture cell and gets the add placeholder. Every other cell
        // gets the loading placeholder.
        if(i==getCount()-1){
            Glide.with(context)
                    .load(images.get(i))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.gridview_addpic))       //占位符图片
                    .into(hv.imageView);
        }else{
            Glide.with(context)
                    .load(images.get(i))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.icon_img_loading))   //占位符图片
                    .into(hv.imageView);
        }
        return view;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }
    /**
     * Unlike setImages, this does not notify, so the caller must call notifyDataSetChanged itself.
     */
    public void setImageData(List<String> images) {
        this.images = images;
    }

    class HolderView{
        ImageView imageView;
    }

    public void removeImage(int pos){
        images.remove(pos);
        notifyDataSetChanged();
    }

    public void setImagesNoAdd(List<String> images) {
        // With more than one entry, the old trailing entry is dropped and the new images are
        // appended. For example, [a, b, ""] plus [c] becomes [a, b, c] and then [a, b, c, ""].
        // Otherwise the incoming list itself becomes the backing list.
        if(this.images!=null&&this.images.size()>1){
            this.images.remove(this.images.size()-1);
            this.images.addAll(images);
        }else{
            this.images = images;
        }
        // Puts a trailing entry back in last place so getView draws it as the add cell.
        this.images.add("");
        notifyDataSetChanged();
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
