/*
 * Lets the user pick images from the device's media store, grouped by the folder each image sits
 * in. onCreate reads the intent extras, builds the views and starts a background scan (getImages,
 * then getImageFiles) that queries JPEG and PNG rows, groups them into one ImageFloder per parent
 * directory and remembers the folder holding the most images. When the scan completes, the thread
 * posts SCAN_FILES_SUCCESS to mHandler, which fills the grid and builds the folder popup on the
 * main thread. Choosing a folder in the popup calls selected, which reloads the grid through the
 * single adapter created by setGridViewAdapter. The done button or, in single-pick mode, a
 * selection change posts an ImagesEvent on EventBus and finishes; isDestroy is shared with the
 * scan thread so it can stop early.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.event.ImagesEvent;
import com.lanrelio.apps.android.medicineclassroom.data.dao.Constants;
import com.lanrelio.apps.android.medicineclassroom.data.model.ImageFloder;
import com.lanrelio.apps.android.medicineclassroom.utils.FileUtils;
import com.lanrelio.apps.android.medicineclassroom.utils.ImageLoader;
import com.lanrelio.apps.android.medicineclassroom.utils.SDCardUtil;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.HeaderView;
import com.lanrelio.apps.android.medicineclassroom.view.ListImageDirPopupWindow;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.ImageFileListAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class ImageSelectActivity extends BaseActivity implements
        ListImageDirPopupWindow.OnImageDirSelected {

    private GridView mGirdView;
    /**
     * Image files of the folder currently shown, sorted newest first by setGridViewAdapter.
     */
    private List<File> mImgFiles;

    /**
     * 存储文件夹中的图片数量
     */
    private int mPicsSize;

    /**
     * 图片数量最多的文件夹
     */
    private File mImgDir;
    /**
     * One entry per distinct folder, in the order folders are first met in the cursor; maxIndex is
     * a position in this list.
     */
    private List<ImageFloder> mImageFloders;

    /**
     * Directories already turned into an ImageFloder during the scan, so each folder is counted
     * once; set to null after a successful scan.
     */
    private HashSet<String> mDirPaths;
    private RelativeLayout mBottomLy;

    private TextView mChooseDir;

    private TextView mImageCount;
    private ListImageDirPopupWindow mListImageDirPopupWindow;
    private HeaderView selectImageHead;
    private boolean isRadio; //单选还是多选
    private MyDialog myDialog;

    private ImageFileListAdapter mAdapter;
    private int imgNumber = 9; //可选择照片的数量
    private int maxImgNumber; //最多选择的数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDirPaths = new HashSet<>();
        mImageFloders = new ArrayList<>();

        setContentView(R.layout.activity_layout_image_select);
        isRadio = getIntent().getBooleanExtra("SELECT_IMAGE_IS_RADIO", false);
        // The "data" extra is how many images the caller already holds; for example 3 gives 9 - 3
        // = 6 more picks, and a missing extra gives 9.
        maxImgNumber = imgNumber - getIntent().getIntExtra("data", 0);
        // isRadio and maxImgNumber must be read first because initView uses them for the header
        // text, and initEvent needs the views that initView looks up.
        initView();
        getImages();
        initEvent();

    }

    /**
     * 为View绑定数据
     */
    private void data2View() {
        // mImgDir stays null when the scan found no image, the query threw SecurityException or
        // returned no cursor.
        if (mImgDir == null) {
            Toast.makeText(getApplicationContext(), "没有搜索到图片", Toast.LENGTH_SHORT).show();
            return;
        }

        setGridViewAdapter();

        // mPicsSize is the image count of the largest folder, the same folder the grid shows
        // first.
        mImageCount.setText(mPicsSize + "张");
        mChooseDir.setText("/" + mImgDir.getName());
    }

    /**
     * Position of the largest folder in mImageFloders, handed to the popup through setIndex.
     */
    int maxIndex;

    /**
     * 初始化展示文件夹的popupWindw
     */
    private void initListDirPopupWindw() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Full width and 70% of the screen height; on a 1920-pixel-high screen that is (int)(1920
        // * 0.7) = 1344 pixels.
        mListImageDirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (outMetrics.heightPixels * 0.7), mImageFloders,
                LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_image_list_dir, null));

        mListImageDirPopupWindow.setIndex(maxIndex);
        // Undoes the 0.3 dimming applied when the popup is shown from the bottom bar.
        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        mListImageDirPopupWindow.setOnImageDirSelected(this);
    }

    /**
     * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中
     * 完成图片的扫描，最终获得jpg最多的那个文件夹
     */
    private void getImages() {
        //判断SDCard是否存在
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog object is created once and reused on later calls.
        if (myDialog == null) {
            myDialog = new MyDialog();
        }
        myDialog.createLoadingDialog(context, false, "加载中").show();
        // The result of the permission check is not used here; if the query then throws
        // SecurityException, getImageFiles treats it as no images.
        SDCardUtil.isGrantExternalRW(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The success message is sent only when the scan ran to the end and the activity
                // is still alive; a scan stopped by onDestroy sends nothing.
                if (!isDestroy && getImageFiles()) {
                    mDirPaths = null;
                    mHandler.sendEmptyMessage(Constants.SCAN_FILES_SUCCESS);
                }
            }
        }).start();

    }

    private void initView() {
        mGirdView = (GridView) findViewById(R.id.id_gridView);
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mImageCount = (TextView) findViewById(R.id.id_total_count);
        selectImageHead = (HeaderView) findViewById(R.id.selectImageHead);
        // In single-pick mode no counter is shown, because the first selection change closes the
        // screen.
        if (!isRadio) {
            selectImageHead.setRightText("完成(0/" + maxImgNumber + ")");
        }

        mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
    }

    private void initEvent() {
        /**
         * 为底部的布局设置点击事件，弹出popupWindow
         */
        mBottomLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListImageDirPopupWindow
                        .setAnimationStyle(R.style.anim_popup_dir);
                mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);

                // 设置背景颜色变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = .3f;
                getWindow().setAttributes(lp);
            }
        });
        selectImageHead.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAdapter is null until the scan has finished and the grid was filled, so the
                // count defaults to 0.
                int size = 0;
                if (mAdapter != null && mAdapter.getmSelectedImage() != null) {
                    size = mAdapter.getmSelectedImage().size();
                }
                if (size <= 0) {
                    ToastUtil.shortShow(ImageSelectActivity.this, "没有选择照片");
                } else {
                    // The selection leaves this screen through EventBus rather than setResult.
                    EventBus.getDefault().post(new ImagesEvent(mAdapter.getmSelectedImage()));
                    ImageSelectActivity.this.finish();
                }
            }
        });
    }

    /**
     * 选择文件夹的回调
     *
     * @param floder
     */
    @Override
    public void selected(ImageFloder floder) {

        // setGridViewAdapter keeps the existing adapter instance and only swaps its file list.
        mImgDir = new File(floder.getDir());
        setGridViewAdapter();
        mImageCount.setText(floder.getCount() + "张");
        mChooseDir.setText(floder.getName());
        mListImageDirPopupWindow.dismiss();

    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Runs on the main thread after the scan thread has finished filling
                // mImageFloders, so the popup is built with the full folder list.
                case Constants.SCAN_FILES_SUCCESS:
                    //关闭进度条
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    data2View();
                    initListDirPopupWindw();
                    break;
                // Returns the selection through setResult under the "data" key instead of
                // EventBus.
                case Constants.SELECT_FILES_SUCCESS:
                    Intent data = new Intent();
                    if (mAdapter != null && mAdapter.getmSelectedImage() != null) {
                        data.putStringArrayListExtra("data", mAdapter.getmSelectedImage());
                    }
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
                // The handler is handed to the adapter in setGridViewAdapter; this case updates
                // the "done (n/max)" header, or in single-pick mode finishes at once.
                case Constants.SELECT_FILES_SIZE_REF:
                    //选择的照片变化
                    if (mAdapter != null && mAdapter.getmSelectedImage() != null) {
                        if (isRadio) {
                            EventBus.getDefault().post(new ImagesEvent(mAdapter.getmSelectedImage()));
                            finish();
                        } else {
                            int size = mAdapter.getmSelectedImage().size();
                            selectImageHead.setRightText("完成(" + size + "/" + maxImgNumber + ")");
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Set before the fields are cleared so the scan thread, which checks it between steps,
        // returns false instead of touching them.
        isDestroy = true;
        mImgDir = null;
        mImgFiles = null;
        mImageFloders = null;
        mDirPaths = null;
        mAdapter = null;
        mGirdView = null;
        mListImageDirPopupWindow = null;
        // Empties the shared image cache held by the ImageLoader singleton.
        ImageLoader.getInstance().clearLruCache();
        super.onDestroy();
        System.gc();
    }

    boolean isDestroy = false;

    /**
     * Returns false only when stopped by isDestroy; an empty or missing cursor still returns true
     * so the UI can report that no image was found.
     */
    public boolean getImageFiles() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();

        String firstImage = null;
        // onDestroy会置空这些字段，扫描线程使用自己的引用
        HashSet<String> dirPaths = mDirPaths;
        List<ImageFloder> imageFloders = mImageFloders;

        // 只查询jpeg和png的图片
        if (isDestroy) {
            return false;
        }
        Cursor mCursor;
        try {
            // Rows come sorted by DATE_MODIFIED ascending, so the path stored as each folder's
            // first image is the earliest-modified row from that folder.
            mCursor = mContentResolver.query(mImageUri, null,
                    MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
        } catch (SecurityException e) {
            // 存储权限尚未授予
            mCursor = null;
        }
        if (mCursor == null) {
            // 没有可读的图片，界面提示没有搜索到图片
            return true;
        }
        Log.e("TAG", mCursor.getCount() + "");
        // Kept equal to imageFloders.size() - 1 so maxIndex matches the folder's list position.
        int index = -1;
        while (mCursor.moveToNext()) {
            if (isDestroy) {
                mCursor.close();
                return false;
            }
            // 获取图片的路径
            String path = mCursor.getString(mCursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));

            Log.e("TAG", path);
            // 拿到第一张图片的路径
            if (firstImage == null)
                firstImage = path;
            // 获取该图片的父路径名
            File parentFile = new File(path).getParentFile();
            if (parentFile == null)
                continue;
            String dirPath = parentFile.getAbsolutePath();
            if (isDestroy) {
                mCursor.close();
                return false;
            }
            if (dirPaths.contains(dirPath)) {
                continue;
            } else {
                if (isDestroy) {
                    mCursor.close();
                    return false;
                }
                dirPaths.add(dirPath);
                // 初始化imageFloder
                ImageFloder imageFloder = new ImageFloder();
                imageFloder.setDir(dirPath);
                imageFloder.setFirstImagePath(path);
                // The count comes from listing the directory itself with FileUtils.isImagePath,
                // not from cursor rows, so it can include files the media query did not return.
                int picSize = parentFile.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        if (FileUtils.isImagePath(filename))
                            return true;
                        return false;
                    }
                }).length;
                imageFloder.setCount(picSize);
                if (isDestroy) {
                    mCursor.close();
                    return false;
                }
                imageFloders.add(imageFloder);
                index++;
                // Strict comparison keeps the earlier folder on ties; with counts 5, 12, 12 the
                // second folder wins and maxIndex becomes 1.
                if (picSize > mPicsSize) {
                    mPicsSize = picSize;
                    mImgDir = parentFile;
                    maxIndex = index;
                }
            }

        }
        mCursor.close();

        return true;
    }

    /**
     * Orders files newest first: an older pre returns 1 and is placed after next.
     */
    public class FileComparator implements Comparator<File> {

        @Override
        public int compare(File pre, File next) {

            if (pre.lastModified() < next.lastModified())
                return 1;
            else if (pre.lastModified() > next.lastModified())
                return -1;
            else
                return 0;
        }
    }

    public void setGridViewAdapter() {
        // Arrays.asList yields a fixed-size list backed by the array, which Collections.sort can
        // still reorder in place.
        mImgFiles = Arrays.asList(mImgDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return FileUtils.isImagePath(pathname.getName());
            }
        }));
        List<String> mSelectImages = null;
        if (mAdapter != null) {
            mSelectImages = mAdapter.getmSelectedImage();
        } else {
            mSelectImages = new ArrayList<>();
        }

        /**
         * 对文件进行最后保存时间的排序
         */
        Collections.sort(mImgFiles, new FileComparator());
        // The adapter is created only once, with the remaining-pick limit and this activity's
        // handler; later calls just replace its data.
        if (mAdapter == null) {
            mAdapter = new ImageFileListAdapter(getApplicationContext(), mImgFiles,
                    R.layout.layout_image_grid_item, maxImgNumber);
            mAdapter.setmHandler(mHandler);
            mGirdView.setAdapter(mAdapter);
        } else {
            mAdapter.setmDatas(mImgFiles);
        }
    }
}
