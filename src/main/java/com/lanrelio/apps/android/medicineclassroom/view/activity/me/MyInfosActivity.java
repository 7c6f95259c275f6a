/*
 * Shows the logged-in user's profile and lets them edit the name, sex, school or hospital, major
 * or department, description and avatar. Each change is written at once to the shared UserInfo
 * object and sets the isModify dirty flag. Nothing is uploaded until the user saves. Field editors
 * are dialogs opened from click handlers set in initEvent. The avatar comes from a PictureSelector
 * camera or gallery flow whose result arrives in onActivityResult and sets headIconPath. Saving
 * sends the current fields and the avatar file as multipart parts through Retrofit. An accepted
 * reply is copied into the shared user, persisted and broadcast, and usually closes the screen.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.me;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.event.ImagesEvent;
import com.lanrelio.apps.android.medicineclassroom.api.event.UserInfoEvent;
import com.lanrelio.apps.android.medicineclassroom.api.model.UserInfoItemResult;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.utils.FileManager;
import com.lanrelio.apps.android.medicineclassroom.utils.ImageFilePath;
import com.lanrelio.apps.android.medicineclassroom.utils.ImageUtils;
import com.lanrelio.apps.android.medicineclassroom.utils.SDCardUtil;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.HeaderView;
import com.lanrelio.apps.android.medicineclassroom.view.MenuItemView;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.LoginActivity;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.EditDialog;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.ImagePhotoDialog;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.SexDialog;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.TipDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MyInfosActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; PHOTOZOOM has the
     * same value, 2, as requestCode_Photograph.
     */
    public static final int PHOTORESOULT = 3;
    public static final int PHOTOZOOM = 2;

    private ImageView my_infos_head;
    private TextView my_infos_name, my_infos_fans, my_infos_desc;
    private MenuItemView my_infos_sex, my_infos_school, my_infos_major;
    /**
     * Assigned from UserInfo.getUserInfo() in initData, so every editor below changes the shared
     * user in memory before any upload happens.
     */
    private UserInfo userInfo;
    /**
     * Local file path of the chosen avatar. It is null until a picture is picked, and while it is
     * null or empty a save sends no file part.
     */
    private String headIconPath;
    /**
     * Set by every confirmed editor and by a picked avatar. It decides whether the header button
     * saves and whether back asks to save. Nothing in this class clears it, so after a failed
     * upload the screen still counts as modified.
     */
    private boolean isModify = false;
    private Intent intent = null;
    private File currentPhotoFile;
    private final int requestCode_Camera = 1;
    private final int requestCode_Photograph = 2;
    private final int requestCode_ChangePhoto = 3;
    private Uri tempFileUri;
    /**
     * Obtained in onCreate before any listener can fire; modifyUserInfo depends on it being set.
     */
    private RestService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_infos);
        // Registering lets onEventMainThread receive ImagesEvent; onDestroy holds the matching
        // unregister.
        EventBus.getDefault().register(this);
        service = ServiceBuilder.getInstance().getRestService();
        // The listeners installed by initEvent dereference userInfo, which initData assigns
        // afterwards. This only works because clicks can't arrive before onCreate returns.
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        my_infos_head = (ImageView) findViewById(R.id.my_infos_head);
        my_infos_name = (TextView) findViewById(R.id.my_infos_name);
        my_infos_fans = (TextView) findViewById(R.id.my_infos_fans);
        my_infos_desc = (TextView) findViewById(R.id.my_infos_desc);
        my_infos_sex = (MenuItemView) findViewById(R.id.my_infos_sex);
        my_infos_school = (MenuItemView) findViewById(R.id.my_infos_school);
        my_infos_major = (MenuItemView) findViewById(R.id.my_infos_major);
    }

    /**
     * Wires every editable row to its editor dialog, and the header's right button to save. Each
     * editor follows the same pattern: prefill the dialog with the current value, then write to
     * both the view and userInfo on confirm.
     */
    private void initEvent() {
        my_infos_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPhoto();
            }
        });

        //性别
        my_infos_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen sex goes to the row and the shared user, and marks the screen dirty.
                // No upload happens until save.
                final SexDialog sexDialog = new SexDialog(MyInfosActivity.this);
                sexDialog.showDialog(new SexDialog.ListOnItemClickListener() {
                    @Override
                    public void onItemClickListener(String sex) {
                        my_infos_sex.setRightText(sex);
                        userInfo.setSex(sex);
                        isModify = true;
                    }
                }, MyInfosActivity.this);
            }
        });

        //学校/医院
        my_infos_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditDialog editDialog = new EditDialog(MyInfosActivity.this);
                editDialog.showDialog("修改学校/医院", userInfo.getSchool(), "请输入学校/医院", new EditDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Empty input is refused with a toast and the dialog stays open, so a
                        // field can never be cleared to blank from here. Only a non-empty value
                        // reaches the row, userInfo and the dirty flag.
                        if (TextUtils.isEmpty(editDialog.getContentStr())) {
                            ToastUtil.shortShow(MyInfosActivity.this, "请输入学校/医院");
                        } else {
                            // MenuItemView rows are written through getRightText(), unlike the
                            // plain TextViews used for the name and the description.
                            my_infos_school.getRightText().setText(editDialog.getContentStr());
                            userInfo.setSchool(editDialog.getContentStr());
                            isModify = true;
                            editDialog.dismiss();
                        }
                    }
                }, MyInfosActivity.this);
            }
        });

        //专业/科室
        my_infos_major.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditDialog editDialog = new EditDialog(MyInfosActivity.this);
                editDialog.showDialog("修改专业/科室", userInfo.getMajor(), "请输入专业/科室", new EditDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        if (TextUtils.isEmpty(editDialog.getContentStr())) {
                            ToastUtil.shortShow(MyInfosActivity.this, "请输入专业/科室");
                        } else {
                            my_infos_major.getRightText().setText(editDialog.getContentStr());
                            userInfo.setMajor(editDialog.getContentStr());
                            isModify = true;
                            editDialog.dismiss();
                        }
                    }
                }, MyInfosActivity.this);
            }
        });

        //简介
        my_infos_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditDialog editDialog = new EditDialog(MyInfosActivity.this);
                editDialog.showDialog("修改简介", userInfo.getDesc(), "请输入简介", new EditDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        if (TextUtils.isEmpty(editDialog.getContentStr())) {
                            ToastUtil.shortShow(MyInfosActivity.this, "请输入简介");
                        } else {
                            // The description view replaces the 暂无简介 placeholder with the real
                            // text once one is confirmed.
                            my_infos_desc.setText(editDialog.getContentStr());
                            userInfo.setDesc(editDialog.getContentStr());
                            isModify = true;
                            editDialog.dismiss();
                        }
                    }
                }, MyInfosActivity.this);
            }
        });

        //姓名
        my_infos_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditDialog editDialog = new EditDialog(MyInfosActivity.this);
                editDialog.showDialog("修改姓名", userInfo.getName(), "请输入姓名", new EditDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        if (TextUtils.isEmpty(editDialog.getContentStr())) {
                            ToastUtil.shortShow(MyInfosActivity.this, "请输入姓名");
                        } else {
                            my_infos_name.setText(editDialog.getContentStr());
                            userInfo.setName(editDialog.getContentStr());
                            isModify = true;
                            editDialog.dismiss();
                        }
                    }
                }, MyInfosActivity.this);
            }
        });

        // The header's right button saves and closes when anything changed. Otherwise it behaves
        // like back, which with isModify false simply finishes.
        HeaderView headerView = (HeaderView) findViewById(R.id.my_infos_head_view);
        headerView.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isModify) {
                    modifyUserInfo(true, userInfo, true);
                } else {
                    onBackPressed();
                }
            }
        });

    }

    private void initData() {
        // When the user is not logged in, no field is filled. Instead, tapping the whole layout
        // opens LoginActivity, while the field listeners from initEvent stay attached.
        userInfo = UserInfo.getUserInfo();
        if (userInfo.isLoged()) {
            my_infos_name.setText(userInfo.getName());

            // School and major show 未设置 when null or empty. The placeholder is only displayed, and
            // userInfo keeps its empty value, so the placeholder is never uploaded.
            String schooleMsg = "未设置";
            if (userInfo.getSchool() != null && !userInfo.getSchool().equalsIgnoreCase("")) {
                schooleMsg = userInfo.getSchool();
            }

            String majorMsg = "未设置";
            if (userInfo.getMajor() != null && !userInfo.getMajor().equalsIgnoreCase("")) {
                majorMsg = userInfo.getMajor();
            }
            my_infos_desc.setText(TextUtils.isEmpty(userInfo.getDesc()) ? "暂无简介" : userInfo.getDesc());
            // The avatar loads from the stored icon address, centre-cropped, with the tab icon
            // shown until it arrives.
            Glide.with(MyInfosActivity.this).load(userInfo.getIcon()).apply(new RequestOptions().centerCrop().placeholder(R.drawable.ic_tab_me_off)).into(my_infos_head);
            // Sex shows 男 when unset, but only on screen; userInfo stays empty until the sex
            // dialog sets a value.
            my_infos_sex.getRightText().setText(TextUtils.isEmpty(userInfo.getSex()) ? "男" : userInfo.getSex());
            my_infos_school.getRightText().setText(schooleMsg);
            my_infos_major.getRightText().setText(majorMsg);
        } else {
            findViewById(R.id.my_infos_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(MyInfosActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super keeps the bus from delivering ImagesEvent to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Uploads the whole current profile, not just the changed fields. Each text field becomes one
     * multipart part and the avatar becomes a file part. isFinsh chooses between closing the
     * screen after an accepted save and staying with the avatar reloaded.
     */
    private void modifyUserInfo(boolean isShowDialog, UserInfo userInfo, final boolean isFinsh) {
        Map<String, RequestBody> map = new HashMap<String, RequestBody>();
        putMapRequestBody(map, "user_id", userInfo.getUser_id());
        putMapRequestBody(map, "psw", userInfo.getPsw());
        putMapRequestBody(map, "name", userInfo.getName());
        putMapRequestBody(map, "account", userInfo.getAccount());
        putMapRequestBody(map, "sex", userInfo.getSex());
        putMapRequestBody(map, "age", userInfo.getAge());
        putMapRequestBody(map, "desc", userInfo.getDesc());
        putMapRequestBody(map, "school", userInfo.getSchool());
        putMapRequestBody(map, "major", userInfo.getMajor());
        // Every argument is a RequestBody, so a swapped order still compiles. Keep this order
        // (user_id, psw, name, sex, major, school, account, desc, file) matching
        // modifyUserInfoUpdate's parameters. A null field or empty avatar path yields a null part,
        // which Retrofit leaves out.
        Call<UserInfoItemResult> call = service.modifyUserInfoUpdate(getRequstBodyForData(userInfo.getUser_id()),
                getRequstBodyForData(userInfo.getPsw()),
                getRequstBodyForData(userInfo.getName()),
                getRequstBodyForData(userInfo.getSex()),
                getRequstBodyForData(userInfo.getMajor()),
                getRequstBodyForData(userInfo.getSchool()),
                getRequstBodyForData(userInfo.getAccount()),
                getRequstBodyForData(userInfo.getDesc()),
                getRequstBodyForFile(headIconPath));
        // Retrofit delivers these callbacks on the Android main thread, so views and toasts are
        // used directly. The isDestroy checks skip toasts once the activity is gone.
        call.enqueue(new Callback<UserInfoItemResult>() {
            @Override
            public void onResponse(Call<UserInfoItemResult> call, Response<UserInfoItemResult> response) {
                // A missing body, for example from a non-2xx status, is routed through onFailure,
                // so the user sees the HttpException message.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A refused save shows the server's message, and the screen stays with the edits.
                if (!"200".equals(response.body().getCode())) {
                    if (!isDestroy) ToastUtil.shortShow(MyInfosActivity.this, response.body().getMsg());
                    return;
                }
                // The returned item overwrites the shared user, which is then saved and posted as
                // a UserInfoEvent so other screens listening on the bus can refresh.
                if (response.body().getItem() != null) {
                    response.body().getItem().toUserInfo(UserInfo.getUserInfo());
                    UserInfo.getUserInfo().saveUserInfo(MyInfosActivity.this);
                    EventBus.getDefault().post(new UserInfoEvent(UserInfo.getUserInfo()));
                }
                // This runs for any accepted save, whether or not the body held an item.
                if (isFinsh) {
                    // After toUserInfo, so a picked avatar's local path replaces the icon it set.
                    if (!TextUtils.isEmpty(headIconPath)) UserInfo.getUserInfo().setIcon(headIconPath);
                    // RESULT_OK tells a caller that used startActivityForResult that the profile
                    // was saved.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Staying on screen, the avatar view is reloaded from the local picked file;
                    // isModify stays true.
                    Glide.with(MyInfosActivity.this).load(headIconPath).into(my_infos_head);
                }
            }

            @Override
            public void onFailure(Call<UserInfoItemResult> call, Throwable t) {
                // String.valueOf turns a null message into text for Log.e; the toast gets the
                // message as it is.
                Log.e("Http_log", String.valueOf(t.getMessage()));
                if (!isDestroy) ToastUtil.shortShow(MyInfosActivity.this, t.getMessage());
            }
        });
    }

    /**
     * With unsaved edits, "yes" uploads and finishes when the response arrives. "No" finishes
     * without uploading and drops the edits.
     */
    @Override
    public void onBackPressed() {
        if (isModify) {
            final TipDialog tipDialog = new TipDialog(this);
            tipDialog.showDialog("保存资料", "修改资料未保存，是否保存？", new TipDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // The dialog closes before the upload starts. If the upload fails, onFailure
                    // only toasts, so the screen stays open with the edits and the next back asks
                    // again.
                    tipDialog.dismiss();
                    modifyUserInfo(true, userInfo, true);
                }
            }, new TipDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    tipDialog.dismiss();
                    // The edits were made on the shared user; the saved one is put back.
                    UserInfo.getUserInfo().restoreUserInfo(MyInfosActivity.this);
                    finish();
                }
            }, this);
        } else {
            // Nothing changed, so back takes the normal path and finishes without a dialog.
            super.onBackPressed();
        }
    }

    /**
     * EventBus calls this on the main thread because of its method name. Only the first image of a
     * non-empty list is shown, and only in the view. headIconPath and isModify are untouched, so
     * that image is not uploaded by a later save.
     */
    public void onEventMainThread(ImagesEvent event) {
        if (event != null && event.getImages() != null && event.getImages().size() > 0 && event.getImages().get(0) != null) {
            Glide.with(context).load(event.getImages().get(0)).into(my_infos_head);
        }
        Log.e("onEventMainThread", "ImagesEvent图片选择完成后刷新");
    }

    /**
     * Camera and gallery both launch PictureSelector with cropping, a circular dimmed overlay, one
     * image at most and the same CHOOSE_REQUEST code, so onActivityResult handles both in one
     * branch. The dialog is cancelled before the picker opens.
     */
    public void onClickPhoto() {
        final ImagePhotoDialog dialog = new ImagePhotoDialog(this, R.layout.photo_layout);
        LinearLayout layout = (LinearLayout) dialog.getLayout();
        TextView takePhoto = (TextView) layout.findViewById(R.id.take_photo);
        TextView pickPhoto = (TextView) layout.findViewById(R.id.pick_photo);
        TextView cancelPhoto = (TextView) layout.findViewById(R.id.cancel_photo);
        dialog.show();
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                PictureSelector.create(MyInfosActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .enableCrop(true)// 是否裁剪 true or false
                        .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                        .maxSelectNum(1)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        pickPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                PictureSelector.create(MyInfosActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .enableCrop(true)// 是否裁剪 true or false
                        .maxSelectNum(1)
                        .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        cancelPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored, leaving the
        // previous avatar and dirty state as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Resolves the returned content Uri to a file path through the MediaStore DATA
                // column and only displays it. headIconPath is not set here, so this image is not
                // part of a save.
                case PHOTOZOOM:
                    // 照片的原始资源地址
                    SDCardUtil.isCameraPermission(this);
                    String picturePath = "";
                    if (data != null) {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                        cursor.close();
                        Glide.with(this).load(picturePath).apply(new RequestOptions().centerCrop()).into(my_infos_head);
                    }
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // The selection is read from the result Intent. Only the first item is used,
                    // which matches maxSelectNum(1).
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        LocalMedia media = selectList.get(0);
                        // isCut reports whether the crop step produced its own file. That cropped
                        // path is preferred, so the square-cropped image, not the original,
                        // becomes the uploaded avatar.
                        if (media.isCut()){
                            headIconPath = media.getCutPath();
                        }else {
                            headIconPath = media.getPath();
                        }
                        // Setting isModify here makes the next save, or the back prompt, send this
                        // file as the avatar part.
                        Glide.with(this).load(headIconPath).into(my_infos_head);
                        isModify = true;
                    }
                    break;
            }
        }
    }

    private void cameraOver() {
        Uri fileUri = Uri.fromFile(currentPhotoFile);
        if (fileUri != null) {
            goChangePhotoByCamera(fileUri);
        }
    }

    //    裁剪图片
    private void goChangePhoto(Uri contentUri) {

        try {
            Intent cameraIntent = new Intent("com.android.camera.action.CROP");

            if (Build.VERSION.SDK_INT >= 19) {
                cameraIntent.setDataAndType(Uri.fromFile(new File(ImageFilePath.getPath(this, contentUri))), "image/*");
            } else {
                cameraIntent.setDataAndType(contentUri, "image/*");
            }

            tempFileUri = ImageUtils.converUri(getApplication(), contentUri);

            cameraIntent.putExtra("crop", "true");

            cameraIntent.putExtra("aspectX", 1); // 裁剪框比例

            cameraIntent.putExtra("aspectY", 1);

            cameraIntent.putExtra("outputX", 80);// 输出图片大小

            cameraIntent.putExtra("outputY", 80);

            cameraIntent.putExtra("output", tempFileUri); // 保存路径

            cameraIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); //压缩

            cameraIntent.putExtra("return-data", false); // 不需要返回值

            headIconPath = cameraIntent.getDataString();

            startActivityForResult(cameraIntent, PHOTORESOULT); // 启动裁剪程序
        } catch (Exception e) {
            Log.d("photo", "启动修剪照片的软件出错");
            Glide.with(this).load(headIconPath).into(my_infos_head);
            isModify = true;
            e.printStackTrace();
        }
    }

    //    裁剪图片
    private void goChangePhotoByCamera(Uri contentUri) {
        Log.d("photo", "启动修剪照片的uri是：" + contentUri);

        try {
            Intent cameraIntent = new Intent("com.android.camera.action.CROP");

            cameraIntent.setDataAndType(contentUri, "image/*");

            cameraIntent.putExtra("crop", "true");

            cameraIntent.putExtra("aspectX", 1); // 裁剪框比例

            cameraIntent.putExtra("aspectY", 1);

            cameraIntent.putExtra("outputX", 80);// 输出图片大小

            cameraIntent.putExtra("outputY", 80);

            cameraIntent.putExtra("scale", true); // 去黑边

            File headIconFile = FileManager.getPhotoFile("headicon_" + System.currentTimeMillis() + ".png");
            Uri uri = Uri.fromFile(headIconFile);

            cameraIntent.putExtra("output", uri); // 保存路径

            cameraIntent.putExtra("return-data", false); // 不需要返回值

            cameraIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); //压缩

            cameraIntent.putExtra("noFaceDetection", true); //是否去除脸部支持

            startActivityForResult(cameraIntent, PHOTORESOULT); // 启动裁剪程序
        } catch (Exception e) {
            Log.d("photo", "启动修剪照片的软件出错");
            e.printStackTrace();
        }
    }

    /**
     * Null or empty content becomes an empty string part with no media type. Unlike
     * getRequstBodyForData, it never yields null.
     */
    public void putMapRequestBody(Map<String, RequestBody> map, String key, String content) {
        map.put(key, RequestBody.create(null, TextUtils.isEmpty(content) ? "" : content));
    }

    /**
     * Returns null for null data, so the caller passes a null part that Retrofit skips. Any
     * non-null string, even an empty one, yields a part.
     */
    public static RequestBody getRequstBodyForData(String data) {
        return (data!=null)?RequestBody.create(MediaType.parse("multipart/form-data"), data):null;
    }

    /**
     * A null or empty path returns null, so a save without a new avatar carries no file. Otherwise
     * the body reads the file only when the request is written, so a missing file fails then and
     * reaches onFailure.
     */
    public static RequestBody getRequstBodyForFile(String path) {
        return (path!=null&&!path.equals(""))?RequestBody.create(MediaType.parse("multipart/form-data"), new File(path)):null;
    }

}
