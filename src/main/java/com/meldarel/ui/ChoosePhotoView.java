/*
 * Photo picker tile: tapping the add image opens a bottom sheet offering gallery, camera or close,
 * and the chosen source is started for a result through the hosting Activity. The result must be
 * handed back to onActivityResult, which matches the request code against suffix plus a fixed
 * offset. That method decodes the picture at reduced size, turns it by its EXIF rotation and shows
 * it. It then writes it as a JPEG into a new FileUtils file and reports that file's path to the
 * listener. The delete button clears the shown picture and the stored path.
 */
package com.meldarel.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.framework.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 显示选择图片的相关操作并提供接口获取结果的地址
 * 
 * 
 */
public class ChoosePhotoView extends RelativeLayout implements OnClickListener,
        ActionSheet.OnActionSheetSelected {

    private Button btnDel;
    private ImageView ivAdd;
    private String imagePath = "";
    /**
     * Added to REQUEST_CAMERA (1) or REQUEST_PHOTO (2) to form request codes, so views sharing one
     * Activity need suffixes at least 2 apart: suffix 10 uses 11 and 12, and suffix 11 would reuse
     * 12.
     */
    private int suffix;
    private OnChoosePicListener listener;
    /**
     * Holds the last JPEG written by either decode path; the delete button does not reset it.
     */
    private File randomFile;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PHOTO = 2;

    /**
     * 设置结果监听
     * 
     * @param listener
     */
    public void setListener(OnChoosePicListener listener) {
        this.listener = listener;
    }

    public ChoosePhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ChoosePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChoosePhotoView(Context context) {
        super(context);
        initView();
    }

    /**
     * 获取此view的索引，因为可能需要多个控件同时选择，为了区分，每个控件必须有
     * 自己的序列号，用于计算请求码
     * 
     * @return
     */
    public int getSuffix() {
        return suffix;
    }

    /**
     * 设置此view的索引
     * 
     * @param suffix
     */
    public void setSuffix(int suffix) {
        this.suffix = suffix;
    }

    /**
     * 获取图片的路径
     * 
     * @return
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * 设置图片
     */
    public void setImagePath(String path) {
        this.imagePath = path;
    }
    
    /**
     * 获取图片文件
     * 
     * @return
     */
    public File getImageFile() {
        return randomFile;
    }

    public String getImageName() {
    	// Takes the text after the last separator: "dir/x.jpg" gives "x.jpg", and a path with no
    	// separator, including the empty default, gives "".
    	int index = imagePath.lastIndexOf(File.separator);
    	if (index == -1) {
    		return "";
    	} else {
    		return imagePath.substring(index+1);
    	}
    }

    /**
     * 初始化控件
     */
    private void initView() {
    	RelativeLayout rlmain = (RelativeLayout) LayoutInflater.from(
                getContext()).inflate(R.layout.view_choosephoto, this);
    	btnDel = (Button) rlmain.findViewById(R.id.btn_del);
    	ivAdd = (ImageView) rlmain.findViewById(R.id.iv_add);
        btnDel.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_add:
            choosePic();
            break;
        case R.id.btn_del:
            // Clearing restores the add icon and empties the path but does not call the listener.
            ivAdd.setImageResource(R.drawable.addphoto);
            imagePath = "";
            btnDel.setVisibility(View.INVISIBLE);
            break;
        }
    }

    /**
     *选择图片来源
     */
    private void choosePic() {
        final Dialog dialog = new Dialog(getContext(), R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.actionsheet, null);
        // The oversized minimum width makes the sheet take the full width the window allows.
        layout.setMinimumWidth(10000);

        TextView mContent = (TextView) layout.findViewById(R.id.content);
        TextView mCancel = (TextView) layout.findViewById(R.id.cancel);
        TextView dis = (TextView) layout.findViewById(R.id.dis);
        // Despite the ids, content opens the gallery and cancel opens the camera; dis only closes
        // the sheet.
        mContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
                dialog.dismiss();
            }
        });
        mCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                dialog.dismiss();
            }
        });
        dis.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        // 获得窗口属性
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        // Gravity BOTTOM anchors the sheet to the bottom edge of the screen.
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        dialog.show();
    }
    
    /**
     * 从相册中选择图片
     */
    private void selectPhoto() {   
        // Asks any app that can open JPEG content to return one; the chosen item comes back as a
        // URI in the result data.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The context must be an Activity, since the cast fails otherwise, and that Activity
        // receives the result.
        intent.setType("image/jpeg");
        ((Activity) getContext()).startActivityForResult(intent, suffix
                + REQUEST_PHOTO);
    }

    /**
     * 拍照获取图片
     */
    private void takePhoto() {
        // The camera writes its output to the FileUtils photo file, which decodeUriAsBitmap reads
        // back and then deletes.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                .fromFile(FileUtils.getPhotoFileC()));
        ((Activity) getContext()).startActivityForResult(intent, suffix
                + REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example with suffix 10: code 12 with RESULT_OK takes the gallery branch, and code 11
        // takes the camera branch.
        if (requestCode == suffix + REQUEST_PHOTO
                && resultCode == Activity.RESULT_OK) {
            String path = FileUtils.getPath(getContext(), data.getData());
            imagePath = compressImage(ivAdd, path);
            btnDel.setVisibility(View.VISIBLE);
        } else if ((requestCode == suffix + REQUEST_CAMERA)
                && (resultCode == Activity.RESULT_OK)) {
            // The camera branch rebuilds the URI from the same file given to the camera, so it
            // doesn't read data.
            Uri uri = Uri.fromFile(FileUtils.getPhotoFileC());
            if (uri != null) {
                imagePath = decodeUriAsBitmap(uri, ivAdd);
                btnDel.setVisibility(View.VISIBLE);
            }
        }
        // The listener runs for every result passed in, also cancelled or unmatched ones, and then
        // gets the current imagePath unchanged.
        if (listener != null) {
            listener.onChoosePic(imagePath);
        }
    }

    /**
     *  将从相机中取回的图片压缩并存放为本地随机生成的文件
     * @param uri 相机获得的图片
     * @param img 需要显示的控件
     * @return
     */
    private String decodeUriAsBitmap(Uri uri, ImageView img) {
    	String path="";
        // The new file is taken before decoding, so randomFile changes even if this path later
        // fails.
        randomFile = FileUtils.getRandomPhotoFile();
        Bitmap bitmap = null;
        BitmapFactory.Options op = new BitmapFactory.Options();
        // The first pass reads only the dimensions through the content resolver; the second
        // decodes the pixels from the camera file itself.
        op.inJustDecodeBounds = true;
        // Any exception, including one from a failed decode, goes to the empty catch and the
        // method returns "".
        try {
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, op);
            in.close();
            op.inJustDecodeBounds = false;
            float hh = 800f;
            float wh = 480f;

            // Sample size is the larger of height/800 and width/480, truncated, and at least 1. A
            // 2400 by 960 picture gives 3 and 2, so 3; a picture under 800 by 480 gives 0, raised
            // to 1.
            int hte = (int) (op.outHeight / hh);
            int wte = (int) (op.outWidth / wh);

            int be = hte >= wte ? hte : wte;
            be = be <= 0 ? 1 : be;
            op.inSampleSize = be;
            bitmap = BitmapFactory.decodeFile(
                    FileUtils.getPhotoFileC().getPath(), op);
            // The EXIF rotation is read from the original file, and the bitmap is turned before it
            // is written, so the saved JPEG needs no orientation tag.
            int degree=readPictureDegree(FileUtils.getPhotoFileC().getPath());
            bitmap=rotaingImageView(degree, bitmap);
            img.setImageBitmap(bitmap);
            FileOutputStream fos = new FileOutputStream(randomFile);
            // The picture shown and the one saved as quality 80 JPEG are the same turned,
            // downsampled bitmap.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)) {
                fos.flush();
                fos.close();
            }
            FileUtils.getPhotoFileC().delete();
            path = randomFile.getPath();
        } catch (Exception e) {
        }
        return path;
    }

    /**
     * 从本地选择图片，进行压缩然后存放在本地随机生成的图片文件中
     * @param img 显示图片的控件
     * @param path 所选图片的地址
     * @return
     */
    private String compressImage(ImageView img, String path) {
    	String result = "";
    	 BitmapFactory.Options op = new BitmapFactory.Options();
         op.inJustDecodeBounds = true;
         BitmapFactory.decodeFile(path, op);
         op.inJustDecodeBounds = false;
         float hh = 800f;
         float wh = 480f;

         // Same 800 by 480 sampling rule as the camera path, but both passes read the picked file
         // directly.
         int hte = (int) (op.outHeight / hh);
         int wte = (int) (op.outWidth / wh);

         int be = hte >= wte ? hte : wte;
         be = be <= 0 ? 1 : be;
         op.inSampleSize = be;
         Bitmap bitmap = BitmapFactory.decodeFile(path, op);
         // An unresolved path or an undecodable file gives no bitmap, and no image, like the camera path.
         if (bitmap == null) {
        	 return result;
         }
         int degree=readPictureDegree(path);
         bitmap=rotaingImageView(degree, bitmap);
         img.setImageBitmap(bitmap);
         // randomFile is only replaced here once decoding has succeeded.
         randomFile = FileUtils.getRandomPhotoFile();
         try {
        	 FileOutputStream fos = new FileOutputStream(randomFile);
        	 if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)) {
                 fos.flush();
                 fos.close();
             }
        	 result = randomFile.getPath();
         } catch (Exception e) {
        	 
         }
    	return result;
    }

    /**
     * 选择图片，拍照或者本地选择后回调此接口，并将图片的路径或者拍照后返回的地址传回给此接口
     * 
     */
    public interface OnChoosePicListener {
        void onChoosePic(String imagePath);
    }
    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees; flipped or missing orientations
     * and unreadable files give 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * @param angle 旋转的角度
     * @param bitmap 原始图
     * @return Bitmap 旋转过的图
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        /* 旋转图片动作 */
        Matrix matrix = new Matrix();
        // Filtered rotation about the origin; createBitmap shifts the result back into view, so 90
        // degrees swaps width and height.
        matrix.postRotate(angle);
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

	@Override
	public void onClick(int whichButton) {
	}
}
