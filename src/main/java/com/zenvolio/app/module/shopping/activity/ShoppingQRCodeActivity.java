/*
 * Shows a shop's QR code and lets the user save or share it. The role id, interest id, name,
 * description and avatar URL come from the launching intent. Glide loads the avatar as a
 * circle-cropped bitmap, and only when that bitmap arrives does the code build a download link
 * carrying a JSON payload, encode it as a QR bitmap and draw the avatar in its centre. The
 * resulting bitmap and link are stored in fields that the save and share buttons read, so neither
 * button does anything until that callback has run and encoding has succeeded.
 */
package com.zenvolio.app.module.shopping.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zenvolio.app.bean.QcCode;
import com.zenvolio.app3030.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.config.FileSaveDir;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.ImageBmUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.util.share.ShareDialogManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.Hashtable;

import org.json.JSONObject;

public class ShoppingQRCodeActivity  extends AppBarActivity {

    private ImageView ivQrCode;
    /**
     * Stays null until the Glide callback encodes a QR bitmap successfully; both save and share
     * check it first.
     */
    private Bitmap qcCodeBitmap;
    /**
     * The link encoded into the QR image, reused as the "url" of the share card's click payload.
     */
    private String qcCodecontent;
    /**
     * Role id from the intent, -1 when the extra is missing; it also names the saved file.
     */
    private long rid;
    private ImageView ivMyShop;
    private TextView tvMyShopName;
    private TextView tvMyShopDesc;
    private String roleHeadImagePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("二维码");
        setContentView(R.layout.activity_qrcode);
        ivQrCode = (ImageView) findViewById(R.id.iv_qr_code);
        ivMyShop = (ImageView) findViewById(R.id.iv_my_shop);
        tvMyShopName = (TextView) findViewById(R.id.tv_my_shop_name);
        tvMyShopDesc = (TextView) findViewById(R.id.tv_my_shop_desc);
        // Both ids default to -1 when the extra is absent; iid is not stored in a field and is
        // captured by the Glide callback through createBitmap's final parameter.
        rid = getIntent().getLongExtra("role_id", -1);
        long iid = getIntent().getLongExtra("intrest_id", -1);
        tvMyShopName.setText(getIntent().getStringExtra("name"));
        tvMyShopDesc.setText(getIntent().getStringExtra("club_desc"));
        roleHeadImagePath = getIntent().getStringExtra("imageUrl");
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        // The QR image is only produced inside the avatar load's setResource callback, so it
        // appears after the avatar bitmap is delivered.
        createBitmap(rid, iid, roleHeadImagePath);
    }

    private void save() {
        if (qcCodeBitmap != null) {
            // The file name is built from the role id, e.g. rid 42 gives "code42.png" and a
            // missing role id gives "code-1.png".
            String path = "code" + rid + ".png";
            ImageBmUtils.saveBitmap(FileSaveDir.SAVE_IMAGE,
                    path, qcCodeBitmap);
            // The same concatenated directory-plus-name path is handed to notifyScanFile and shown
            // in the toast.
            BaseUtils.notifyScanFile(this, FileSaveDir.SAVE_IMAGE + path);
            Toast.makeText(this, "图片已保存到" + FileSaveDir.SAVE_IMAGE + path,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.save) {
            save();
        } else if (v.getId() == R.id.share) {
            // Sharing needs both the bitmap and the link; the link is set before encoding, so a
            // failed encode leaves the link but still blocks sharing.
            if (qcCodeBitmap != null && !TextUtils.isEmpty(qcCodecontent)) {
                try {
                    CommonCard shareCommonCard = new CommonCard();
                    shareCommonCard.setCardTitle(tvMyShopName.getText().toString());
                    shareCommonCard.setCardType(2002);
                    shareCommonCard.setCardDescr(tvMyShopDesc.getText().toString());
                    // The click payload is a JSON object with a single "url" key holding the QR
                    // link.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", qcCodecontent);
                    shareCommonCard.setCardImage(roleHeadImagePath);
                    shareCommonCard.setCardClick(jsonObject.toString());
                    ShareDialogManager.getShareDialog().show(this, shareCommonCard);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void createBitmap(final long rid,final long iid, String imagePath) {
        Glide.with(this).load(imagePath).asBitmap()
                .transform(new CircleCropTransformation(this))
                .into(new BitmapImageViewTarget(ivMyShop) {

                    // Receives the circle-cropped avatar; super shows it in ivMyShop, and the rest
                    // of the method builds the QR image from it.
                    @Override
                    protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                            String company_interest_id = getResources().getString(R.string.company_interest_id);
                            // Stays 0 when the resource string is empty; a non-numeric value also
                            // leaves 0 because the parse exception is caught.
                            long downIid = 0;
                            try {
                                if (TextUtils.isEmpty(company_interest_id)) {
                                    downIid = 0;
                                } else {
                                    downIid = Long.valueOf(company_interest_id);
                                }
                            } catch (Exception e) {

                            }
                            QcCode qcCode = new QcCode();
                            qcCode.setType(2);
                            // The scheme name appends the raw resource string, whereas the link's
                            // iid parameter uses the parsed downIid.
                            qcCode.setSchemeName("com.zenvolio.app-" + getResources().getString(R.string.company_interest_id));
                            QcCode.Info info = new QcCode.Info();
                            info.setIid(iid);
                            info.setRid(rid);
                            qcCode.setData(info);
                            String json = MyGsonUtils.toJson(qcCode);
                            // downIid + "" turns the long into text for %s; the serialized QcCode
                            // JSON becomes the info parameter as-is.
                            qcCodecontent = String.format("https://m.shop.example/app/info/down?iid=%s&channel=%s&info=%s",
                                    downIid + "", "company", json);
                            LogUtils.e("QcImageActivity", "createBitmap content=" + qcCodecontent);
                            Bitmap bitmap = null;
                            try {
                                Hashtable<EncodeHintType, Object> hintMap = new Hashtable<EncodeHintType, Object>();
                                // Level H error correction gives the most redundancy, which lets
                                // the code still scan with its centre covered by the avatar.
                                hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                                hintMap.put(EncodeHintType.MARGIN, 1);
                                // Both sides use the same 146.6 dp converted to pixels, so the QR
                                // bitmap is square.
                                bitmap = new BarcodeEncoder().encodeBitmap(qcCodecontent, BarcodeFormat.QR_CODE,
                                        DeviceUtils.dip2px(146.6f),
                                        DeviceUtils.dip2px(146.6f),
                                        hintMap);
                                // Draw the scaled avatar in the center of the QR code
                                Canvas canvas = new Canvas(bitmap);
                                // The scale is relative to the loaded avatar, not to the QR size,
                                // e.g. a 100 px avatar becomes 70 px.
                                Matrix matrix = new Matrix();
                                matrix.setScale(0.7f, 0.7f);
                                Bitmap dstbmp = Bitmap.createBitmap(resource,
                                        0, 0, resource.getWidth(), resource.getHeight(), matrix,
                                        false);
                                // Centres the avatar, e.g. a 440 px QR and a 70 px avatar give
                                // left = (440 - 70) / 2 = 185.
                                int left = (bitmap.getWidth() - dstbmp.getWidth()) / 2;
                                int top = (bitmap.getHeight() - dstbmp.getHeight()) / 2;
                                canvas.drawBitmap(dstbmp, left, top, new Paint());
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                            // qcCodeBitmap is replaced only on success, so save and share keep
                            // their guard when encoding fails.
                            if (bitmap != null) {
                                qcCodeBitmap = bitmap;
                                ivQrCode.setImageBitmap(bitmap);
                            } else {
                                BaseUtils.showToast(ShoppingQRCodeActivity.this, "二维码生成失败");
                            }
                    }
                });

    }
}
