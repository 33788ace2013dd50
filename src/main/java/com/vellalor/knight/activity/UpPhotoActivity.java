/*
 * Lets the user photograph an item for an order and returns the saved file's path to the calling
 * screen. initDatas reads type, order_id and the caller's request code from the starting intent.
 * The take button opens a camera activity, and onActivityResult saves the returned bitmap under a
 * name built from those three values and records its path. The confirm button then returns that
 * path in a result extra, and it is refused until a save has set photopath.
 */
package com.vellalor.knight.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalor.knight.R;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.PhotoUtils;

/**
 * 物品照片：拍照，保存为 order_id+type+requestCode+".png"，确定后把文件路径返回给上一页
 */
public class UpPhotoActivity extends BaseActivity {
    /**
     * Request code for the camera launch; onActivityResult checks it to pick out the camera's
     * result.
     */
    private static final int TAKE_PHOTO = 100;
    @BindView(R.id.upphoto_iv)
    ImageView upphotoIv;
    private String type = "", order_id = "";
    /**
     * The result extra is type+requestCode; the caller's request code comes as an extra.
     */
    private int requestCode;
    private String photopath = "";

    @Override
    protected int bindLayout() {
        return R.layout.upphoto_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        order_id = intent.getStringExtra("order_id");
        requestCode = intent.getIntExtra("requestCode", 0);
        // type may be empty but not null, while order_id must be non-empty.
        if (type == null || order_id == null || order_id.equals("")) {
            showMessage("订单有误....");
            finish();
        }
    }

    @OnClick({R.id.upphoto_back, R.id.upphoto_take, R.id.upphoto_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.upphoto_back:
                finish();
                break;
            case R.id.upphoto_take://拍照
                try {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    showMessage("没有可用的相机");
                }
                break;
            case R.id.upphoto_ok:
                if (photopath.equals("")) {
                    showMessage("请先拍摄物品照片");
                    break;
                }
                Intent data = new Intent();
                // The key is type followed by the request code, e.g. type "goods" with request
                // code 2 gives key "goods2", so a caller that asks for several photos can tell the
                // results apart.
                data.putExtra(type + requestCode, photopath);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            // The bitmap is read from the "data" extra of the camera result; a missing intent,
            // missing extras or a missing bitmap all end in the failure message.
            if (data != null && data.getExtras() != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            if (bitmap == null) {
                showMessage("拍照失败");
                return;
            }
            // this.requestCode is the caller's code, not the parameter; e.g. order_id "A1", type
            // "goods" and code 2 give "A1goods2.png", so a retake is saved under the same name.
            String path = PhotoUtils.savePhoto(bitmap, order_id + type + this.requestCode + ".png");
            LogUtil.showELog(TAG, "物品照片>>" + path);
            if (path == null || path.equals("")) {
                showMessage("照片保存失败");
                return;
            }
            photopath = path;
            upphotoIv.setImageBitmap(bitmap);
        }
    }
}
