/*
 * Lets the seller replace the shop photo with a camera shot or a gallery image, then uploads it
 * and saves it on the server. The album and camera buttons start an activity with request code 1
 * or 0, and goCamera first records the output path in theLarge. onActivityResult then starts a
 * worker thread that resolves the source path and decodes a preview bitmap. The same thread
 * prepares a scaled file in the album directory, sets photoUri and posts the bitmap to handler. On
 * its own thread, handler shows the preview and uploads photoUri to QiNiu. It sends the returned
 * key to updateShopInfo, and updateHandle updates the cached user and broadcasts the change.
 * theLarge is the only state kept across recreation. onViewStateRestored rebuilds the preview,
 * imgFile and photoUri from it, but does not upload.
 */
package cn.evranor.fruitseller.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.bean.User;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.service.ServerTaskUtils;
import cn.evranor.fruitseller.util.CameraUtil;
import cn.evranor.fruitseller.util.FileUtil;
import cn.evranor.fruitseller.util.ImageUtils;
import cn.evranor.fruitseller.util.StringUtils;
import cn.evranor.fruitseller.util.TLog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qiniu.utils.QiNiuUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;

public class MyShopResetShopPhotoFragment extends BaseFragment{
	public static final String TAG = MyShopResetShopPhotoFragment.class.getName();
	/**
	 * Action of the broadcast sent once the server accepts the new shop image key.
	 */
	public static final String BROADCAST_RESET_SHOP_PHOTO="brocastshopphoto";

	
	@InjectView(R.id.btn_camera)Button cameraBtn;
	@InjectView(R.id.iv_reset_photo)ImageView imageSmall;
	@InjectView(R.id.btn_album)Button albumBtn;
	
	
	/**
	 * imgFile is the scaled file that gets uploaded, and photoUri is its file Uri, which handler
	 * reads for the upload.
	 */
	private File imgFile;
	private Uri photoUri;
	    
	/**
	 * theLarge is the full-size source path, which is the camera output file or the resolved
	 * gallery path. theThumbnail is the path of the scaled copy in the album directory.
	 */
	private String theThumbnail;
	private String theLarge;
	
	/**
	 * Not the request codes used with startActivityForResult, which are 0 for the camera and 1 for
	 * the album.
	 */
	public static final int ACTION_TYPE_ALBUM = 0;
	public static final int ACTION_TYPE_PHOTO = 1;
	private KJBitmap kjb;
	/**
	 * The key QiNiu returns, sent in the update request and written to the cached user only after
	 * the server confirms.
	 */
	private String shopImg;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_reset_photo, container,false);
		ButterKnife.inject(this, view);
		kjb=new KJBitmap();
		// A QiNiu token is fetched only when onTimeRefresh returns true for this action, so the
		// upload depends on a token obtained earlier or by this call.
		boolean isRequest = AppContext.onTimeRefresh("cn.evranor.fruitseller.ACTION_QINIU_TOKEN");
		if (isRequest) {
			ServerTaskUtils.getQiNiuToken(getActivity());
		}
		initView(view);
		initData();
		return view;
	}
	
	@Override
	public void initView(View view){
		albumBtn.setOnClickListener(this);
		cameraBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_album://图库
			startImagePick();
			break;
		case R.id.btn_camera://拍摄
			goCamera();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void initData() {
		User user = AppContext.getInstance().getLoginUser();
		// Shows the current image at shopUrl + "/" + shopImage; for example, base "img" and image
		// "a.jpg" give "img/a.jpg".
		kjb.display(imageSmall, user.getShopUrl()+"/"+user.getShopImage());
	}

	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment. The
	 * worker thread posts here so the ImageView is touched and the upload starts on that thread.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1 && msg.obj != null) {
				imageSmall.setImageBitmap((Bitmap) msg.obj);
				QiNiuUtils instance = QiNiuUtils.getInstance(getActivity());
				String path = photoUri.getPath();
				// The upload key is the last path segment, so "/a/b/_p.jpg" gives "_p.jpg".
				String key = path.substring(path.lastIndexOf("/") + 1);
				showWaitDialog("正在上传头像...");
				instance.doUploadPrivate(photoUri, key, new QiNiuUtils.QiniuCallback() {
					@Override
					public void onSuccess(JSONObject resp) {
						HashMap<String, String> hashMap = new HashMap<String, String>();
						shopImg = resp.optString("key");
						// An empty returned key is routed to onFailure, so the wait dialog still
						// closes and an error toast appears.
						if (!StringUtils.isEmpty(shopImg)) {
							hashMap.put("shopImage", shopImg);
							EvranorApi.updateShopInfo(hashMap, updateHandle);
						} else {
							onFailure(null);
						}
					}

					@Override
					public void onProcess(long current, long total) {

					}

					@Override
					public void onFailure(Exception ex) {
						hideWaitDialog();
						AppContext.showToast("上传错误!");
					}
				});

			}
		}
	};
	
	/**
	 * Both outcomes hide the wait dialog that handler opened before the upload.
	 */
	public AsyncHttpResponseHandler updateHandle = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			hideWaitDialog();
			try {
				Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
				// 响应成功
				if (res.OK()) {
					AppContext.showToast(R.string.goods_online_ok);
					// 更新本地缓存的用户数据
					AppContext.getInstance().updateUserInfo("user.shopImage", shopImg);
					// 发送广播，更新店铺信息
					Intent intent = new Intent();
					// Other components listening for this action can refresh the shop display.
					intent.setAction(BROADCAST_RESET_SHOP_PHOTO);
					AppContext.getInstance().sendBroadcast(intent);
				} else {// 响应失败
					AppContext.showToast(res.getResult_msg());
				}
			} catch (Exception e) {
				// Any exception while parsing or applying the result runs the failure path, which
				// also hides the dialog and logs.
				onFailure(statusCode, headers, responseBody, e);
				TLog.log(TAG, "解析Json发生异常：" + e.getMessage());
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			hideWaitDialog();
			TLog.log(TAG, "解析Json发生异常：" + error.getMessage());
		}
	};
	
	/*
	 * 开始选择图像
	 */
	private void startImagePick() {
		// Before KitKat, ACTION_GET_CONTENT is used; from KitKat on, ACTION_PICK is used on
		// external images. Both use request code 1, which onActivityResult treats as the gallery.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
		}
	}

	private File setUpPhotoFile() throws IOException {
        // CameraUtil builds the file from the logged-in user's getTel value.
        return CameraUtil.getInstance(getActivity()).createImageFileSa(AppContext.getInstance().getTel());
    }
	
    private void goCamera(){
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File f = null;
        try {
           f = setUpPhotoFile();
           // The path is stored before launch because the camera branch of onActivityResult reads
           // theLarge, not the result intent. If file creation fails, theLarge is null, no output
           // extra is set, and the result yields no bitmap.
           theLarge = f.getAbsolutePath();
           takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        } catch (IOException e) {
            e.printStackTrace();
            theLarge = null;
        }
        startActivityForResult(takePictureIntent, 0);
	}
	@Override
	public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		// Canceled results are ignored, and theLarge keeps whatever it held.
		if (resultCode == Activity.RESULT_OK) {

			// Decoding and thumbnail writing run off the calling thread; the result returns only
			// through handler.
			new Thread() {
				private String selectedImagePath;

				public void run() {
					Bitmap mImageBitmap = null;

					// 1：图库，0：拍照
					if (requestCode == 1) {
						// A gallery result without data ends the thread with no preview and no
						// upload.
						if (data == null) {
							return;
						}

						Uri selectedImageUri = data.getData();
						if (selectedImageUri != null) {
							selectedImagePath = ImageUtils.getImagePath(selectedImageUri,
									MyShopResetShopPhotoFragment.this.getActivity());
						}

						if (selectedImagePath != null) {
							if (selectedImagePath.startsWith("file:///android_asset/")) {
								selectedImagePath = selectedImagePath.replaceFirst("file:///android_asset/", "");
							} else if (selectedImagePath.startsWith("file:///")
									|| selectedImagePath.startsWith("/")) {
								selectedImagePath = selectedImagePath.replaceFirst("file:///", "/");
							}
							theLarge = selectedImagePath;

						} else {
							// When no path resolves, the bitmap is loaded straight from the Uri
							// and theLarge is left unchanged.
							mImageBitmap = ImageUtils.loadPicasaImageFromGalley(selectedImageUri,
									MyShopResetShopPhotoFragment.this.getActivity());
						}

						// On ECLAIR_MR1 and later, a MediaStore micro thumbnail looked up by file
						// name replaces the bitmap whenever FileUtil returns a name.
						if (AppContext.isMethodsCompat(Build.VERSION_CODES.ECLAIR_MR1)) {
							String imaName = FileUtil.getFileName(theLarge);
							if (imaName != null)
								mImageBitmap = ImageUtils.loadImgThumbnail(getActivity(), imaName,
										MediaStore.Images.Thumbnails.MICRO_KIND);
						}

						// Falls back to decoding the file itself at 200x200.
						if (mImageBitmap == null && !StringUtils.isEmpty(theLarge))
							mImageBitmap = ImageUtils.loadImgThumbnail(theLarge, 200, 200);
					} else if (requestCode == 0 && !StringUtils.isEmpty(theLarge)) {
						mImageBitmap = ImageUtils.loadImgThumbnail(theLarge, 200, 200);
					}
					// A file is prepared and a message is sent only when some preview bitmap was
					// obtained.
					if (mImageBitmap != null) {
						String path = CameraUtil.getInstance(getActivity()).getAlbumDir().getPath() + File.separator;
						File file = new File(path);
						if(!file.exists())
							file.mkdirs();
						// 保存原始文件名
						String originalPath = FileUtil.getFileName(theLarge);
						String oPath = path+originalPath;
						// A name starting with "fruitseller" that already exists in the album
						// directory is used as it is. Otherwise "/x/p.jpg" maps to
						// albumDir/"_p.jpg", which is reused if present and otherwise created at
						// 800 with quality argument 80.
						if(originalPath.startsWith("fruitseller") && new File(oPath).exists()){
							theThumbnail = oPath;
							imgFile = new File(theThumbnail);
						}else{
							String fileName = "_"+originalPath;
							theThumbnail = path+fileName;
							if(new File(theThumbnail).exists()){
								imgFile = new File(theThumbnail);
							}else{
								try {
									ImageUtils.createImageThumbnail(getActivity(), theLarge, theThumbnail, 800, 80);
									imgFile = new File(theThumbnail);
								} catch (IOException e) {
									e.printStackTrace();
									// upload neither a missing file nor the earlier one
									return;
								}
							}
							
						}
						
						// photoUri is set before sendMessage, so handler reads the new Uri.
						photoUri = Uri.fromFile(imgFile);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = mImageBitmap;
						handler.sendMessage(msg);
					}
				}
			}.start();
		}
	}
    
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only theLarge is saved; imgFile and photoUri are rebuilt from it on restore.
		if (!StringUtils.isEmpty(theLarge))
			outState.putString("theLarge", theLarge);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			if (!StringUtils.isEmpty(savedInstanceState.getString("theLarge"))) {
				theLarge = savedInstanceState.getString("theLarge");
				// Restoring shows a 100x100 preview of the saved source.
				Bitmap bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
				imageSmall.setImageBitmap(bitmap);
				// The thumbnail is rebuilt only if the preview decoded and no file is set yet.
				// Here the prefix is "thumb_", so "/x/p.jpg" maps to albumDir/"thumb_p.jpg", and a
				// name already starting with "thumb_" that exists is reused.
				if(bitmap!= null && imgFile==null){
					String path = CameraUtil.getInstance(getActivity()).getAlbumDir().getPath() + File.separator;
					File file = new File(path);
					if(!file.exists())
						file.mkdirs();
					// 保存原始文件名
					String originalPath = getFileName(theLarge);
					String oPath = path+originalPath;
					if(originalPath.startsWith("thumb_") && new File(oPath).exists()){
						theThumbnail = oPath;
						imgFile = new File(theThumbnail);
					}else{
						String fileName = "thumb_"+originalPath;
						theThumbnail = path+fileName;
						if(new File(theThumbnail).exists()){
							imgFile = new File(theThumbnail);
						}else{
							try {
								ImageUtils.createImageThumbnail(getActivity(), theLarge, theThumbnail, 800, 80);
								imgFile = new File(theThumbnail);
							} catch (IOException e) {
								e.printStackTrace();
								return;
							}
						}
						
					}
					photoUri = Uri.fromFile(imgFile);
				}
			}
		}
	}
	
    /**
     * Returns "" for input StringUtils treats as empty, otherwise the text after the last
     * separator. "/a/b.jpg" gives "b.jpg", and a string with no separator comes back whole, since
     * lastIndexOf gives -1.
     */
    public static String getFileName(String pathandname){ 
        if(StringUtils.isEmpty(pathandname)){
        	return "";
        }
        int start=pathandname.lastIndexOf(File.separator); 
        return pathandname.substring(start+1); 
    }
	
}
