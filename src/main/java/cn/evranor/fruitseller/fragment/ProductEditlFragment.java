/*
 * Edits an existing product or creates a new one. It fills a form from a Product passed in the
 * activity's intent, lets the seller pick a category, unit and picture, and saves through
 * EvranorApi. onCreateView injects the views, reads the intent and starts the category request;
 * categoryHandler then fills the lookups that the category wheel reads. A picture goes from the
 * camera or album to the system cropper and then to a Qiniu upload. The upload key is saved at
 * once when editing, or held in shopImg until the product is added. checkEdit caches the form
 * strings that updateProduct sends and that updateHandle copies onto the product before it
 * broadcasts the change and finishes the activity.
 */
package cn.evranor.fruitseller.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.api.ApiHttpClient;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.Product;
import cn.evranor.fruitseller.bean.ProductCategory;
import cn.evranor.fruitseller.bean.ProductCategoryList;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.service.ServerTaskUtils;
import cn.evranor.fruitseller.ui.dialog.CommonDialog;
import cn.evranor.fruitseller.ui.dialog.DialogHelper;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.apache.http.Header;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;

public class ProductEditlFragment extends BaseFragment {

	public static final String TAG = ProductEditlFragment.class.getName();

	/**
	 * ACTION_TYPE_PHOTO is the camera's request code; onActivityResult also handles the literals 2
	 * for album picks and 0 for crop results.
	 */
	public static final int ACTION_TYPE_ALBUM = 0;
	public static final int ACTION_TYPE_PHOTO = 1;
	/**
	 * Keys read from the "BUNDLE_KEY_ARGS" bundle in initData; PRODUCT_POSITION is also put back
	 * into the refresh broadcast.
	 */
	public static final String PRODUCT_KEY = "product_detail";
	public static final String PRODUCT_CATEGORY = "categoryId";
	public static final String PRODUCT_POSITION = "position";
	/**
	 * Action of the broadcast that updateHandle sends after a successful save.
	 */
	public static String BROADCAST_REFRESH = "productrefresh";
	/**
	 * Crop output size in pixels; uploadNewPhoto loads its thumbnail at this same size.
	 */
	private static final int CROPX = 200;
	private static final int CROPY = 150;


	@InjectView(R.id.product_detail_img_edt)
	ImageView proImg;
	@InjectView(R.id.product_detail_name)
	EditText proName;
	@InjectView(R.id.product_detail_unit_price)
	EditText proUnitPrice;
	@InjectView(R.id.product_detail_class)
	TextView proClass;
	@InjectView(R.id.product_detail_standard_num)
	EditText proStandardNum;
	@InjectView(R.id.product_detail_standard_unit)
	Spinner proStandardUnit;
	@InjectView(R.id.product_detail_standard_descrip)
	EditText proStandardDes;
	@InjectView(R.id.product_detail_descrip)
	EditText proDes;
	@InjectView(R.id.product_detail_down)
	Button downLine;
	@InjectView(R.id.product_category_rl)
	RelativeLayout proClassRl;
	@InjectView(R.id.product_detail_btn_seeview)
	Button seeView;
	@InjectView(R.id.product_detail_btn_ok)
	Button comBtn;
	/**
	 * 客户端预览
	 */
	@InjectView(R.id.show_product_img)
	ImageView showImg;
	@InjectView(R.id.show_product_name)
	TextView productName;
	@InjectView(R.id.show_product_standard)
	TextView productStandard;
	@InjectView(R.id.show_product_price)
	TextView productPrice;
	@InjectView(R.id.show_product_cancle_btn)
	Button showBtnCancle;
	@InjectView(R.id.view_show_product_layout)
	LinearLayout showRootView;
	
	
	/**
	 * Set by goCamera as the camera's output file and handed to the cropper when the photo
	 * returns.
	 */
	private Uri origUri;
	/**
	 * cropUri, protraitPath and protraitFile are all set together by getUploadTempFile and then
	 * read by uploadNewPhoto and the preview.
	 */
	private Uri cropUri;
	private Bitmap protraitBitmap;
	private String protraitPath;
	private File protraitFile;
	/**
	 * Filled only by a passing checkEdit; updateProduct and updateHandle read them.
	 */
	private String nameStr, desStr, unitPriceStr, productUnitStr;
	private ArrayAdapter<String> adapter;
	private Product product;
	/**
	 * True when no product came in the bundle; it chooses addProduct over updateProduct and
	 * decides when an uploaded image key is saved.
	 */
	private boolean isAdd = false;
	/**
	 * Qiniu key of the last successful upload; stays empty until an upload succeeds.
	 */
	String shopImg = "";
	
	private int categoryId = 0;
	/**
	 * 1 means listed and 0 means delisted; the down button flips between the two.
	 */
	private int status = 1;
	private int updatePosition;
	private ArrayList<String> categoryNameList = new ArrayList<String>();
	/**
	 * idMap maps a category id to its position in categoryNameList; categoryMap maps a name back
	 * to its id.
	 */
	private HashMap<Integer, Integer> idMap = new HashMap<Integer, Integer>();
	private HashMap<String, Integer> categoryMap = new HashMap<String, Integer>();// 分类

	/**
	 * Position chosen in the unit spinner, kept up to date by SpinnerSelectedListener.
	 */
	private int standardUnitIndex = 0;
	private String curCategoryName;
	/**
	 * Static, so one image loader is shared by every instance of this fragment.
	 */
	private static KJBitmap kjb = new KJBitmap();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_product_detail,
				container, false);
		// Views must be injected first because initView uses them, and initData must run before
		// initView because initView reads product.
		ButterKnife.inject(this, rootView);
		initData(); // 刷新Qiniu Token
		initView(rootView);
		requestProductCategory();
		return rootView;
	}

	@Override
	public void initData() {
		// A Qiniu token request starts only when AppContext.onTimeRefresh returns true.
		boolean isRequest = AppContext.onTimeRefresh("cn.evranor.fruitseller.ACTION_QINIU_TOKEN");
	    if(isRequest)
	    {
	    ServerTaskUtils.getQiNiuToken(getActivity());
	    }
		Bundle bundle = getActivity().getIntent().getBundleExtra(
				"BUNDLE_KEY_ARGS");
		// Without a bundle, product stays null and initView switches to add mode.
		if (bundle != null) {
			product = (Product) bundle.getSerializable(PRODUCT_KEY);
			categoryId = bundle.getInt(PRODUCT_CATEGORY, 0);
			updatePosition = bundle.getInt(PRODUCT_POSITION, 0);
		}

	}

	@Override
	public void initView(View view) {
		String[] mItems = getResources().getStringArray(
				R.array.product_unit_standard);
		adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.select_dialog_item, mItems);
		proStandardUnit.setAdapter(adapter);
		proStandardUnit
				.setOnItemSelectedListener(new SpinnerSelectedListener());

		if (product != null) {
			kjb.display(proImg, product.getImage1());
			// The product's own category replaces any categoryId that came in the bundle.
			categoryId = product.getProduct_category_id();
			proName.setText(product.getProduct_name());
			// Appending "" turns the double into text, for example 12.5 becomes "12.5".
			proUnitPrice.setText(product.getUnit_price() + "");
			proDes.setText(product.getDescription());
			this.parseProductStandard(product.getProduct_unit());
			this.status = product.getStatus();
		} else {
			// An empty Product is created so the preview and upload code can set values on it
			// without null checks.
			product = new Product();
			this.isAdd = true;
		}
		dealUpOrDown();

		seeView.setOnClickListener(this);
		comBtn.setOnClickListener(this);
		proImg.setOnClickListener(this);
		proClassRl.setOnClickListener(this);
		downLine.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_category_rl:
			// Until the categories have loaded there is nothing to choose from.
			if (!categoryNameList.isEmpty()) {
				showCategoryDialog(handleClassChoose());
			}
			break;
		case R.id.product_detail_img_edt:
			handleSelectPicture();
			break;
		case R.id.product_detail_down:
			// Only the values 0 and 1 are toggled; any other status leaves the button unchanged.
			if (status == 0) {
				status = 1;
				dealUpOrDown();
			} else if (status == 1) {
				status = 0;
				dealUpOrDown();
			}
			break;
		case R.id.product_detail_btn_seeview:
			if (checkEdit()) {
				// A non-empty protraitPath means a cropped file exists, so the preview shows that
				// local file. The preview changes this in-memory product even if the seller never
				// saves.
				if(!StringUtils.isEmpty(protraitPath)){
					product.setImage1(protraitPath);
				}
				product.setProduct_name(proName.getText().toString().trim());
				product.setProduct_unit(productUnitStr);
				product.setUnit_price(Double.valueOf(proUnitPrice.getText()
						.toString().trim()));
				showClientLayout(product);
			}
			break;
		case R.id.product_detail_btn_ok:
			// Save runs only after checkEdit has cached the strings that updateProduct sends.
			if (checkEdit()) {
				updateProduct();
			}
			break;
		}
	}

	private void dealUpOrDown() {
		if (status == 1) {
			downLine.setBackgroundResource(R.drawable.green_bg);
			downLine.setText("已上架");
		} else if (status == 0) {
			downLine.setBackgroundResource(R.drawable.red_bg);
			downLine.setText("已下架");
		}
	}

	private void requestProductCategory() {
		showWaitDialog("正在加载分类");
		EvranorApi.getProductCategory(categoryHandler);
	}

	private void updateProduct() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("product_name", nameStr);
		hashMap.put("description", desStr);
		hashMap.put("unit_price", unitPriceStr);
		hashMap.put("product_unit", productUnitStr);
		hashMap.put("category_id", categoryId + "");
		hashMap.put("status", status + "");
		// An edit sends no image field, because an uploaded image is saved right away through
		// upImgHandle. An add sends shopImg, which is "" if no upload succeeded.
		if (!isAdd) {
			hashMap.put("product_id", product.getId() + "");
			EvranorApi.updateProduct(AppContext.getInstance().getTel(), AppContext
					.getInstance().getToken(), hashMap, updateHandle);
		} else {

			hashMap.put("image1", shopImg);
			EvranorApi.addProduct(AppContext.getInstance().getTel(), AppContext
					.getInstance().getToken(), hashMap, updateHandle);
		}
	}

	/**
	 * 检测编辑框
	 */
	public boolean checkEdit() {

		// Besides validating, this caches nameStr, unitPriceStr, productUnitStr and desStr.
		// updateProduct and updateHandle read those values, so this must pass first. The price must
		// be a plain decimal number such as "12", "12.5" or ".5", which Double.valueOf reads.
		boolean isEdit = false;
		nameStr = proName.getText().toString().trim();
		if (StringUtils.isEmpty(nameStr)) {
			AppContext.showToast("商品名不能为空！");
		} else {
			unitPriceStr = proUnitPrice.getText().toString().trim();
			if (StringUtils.isEmpty(unitPriceStr)) {
				AppContext.showToast("商品价格不能为空！");
			} else if (!unitPriceStr.matches("\\d+\\.?\\d*|\\.\\d+")) {
				AppContext.showToast("商品价格格式不正确！");
			} else {
				if (StringUtils.isEmpty(proStandardNum.getText().toString()
						.trim())) {
					AppContext.showToast("规格数量不能为空！");
				} else {
					// Builds "number unit description" joined by spaces, for example "500", the
					// unit at standardUnitIndex and "fresh" give "500 <unit> fresh".
					// parseProductStandard later splits this same format.
					productUnitStr = new StringBuffer()
							.append(proStandardNum.getText().toString().trim())
							.append(" ").append(adapter.getItem(standardUnitIndex))
							.append(" ")
							.append(proStandardDes.getText().toString().trim())
							.toString();
					desStr = proDes.getText().toString().trim();
					isEdit = true;
				}
			}
		}
		return isEdit;
	}

	/**
	 * 修改图片
	 */

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnIntent) {
		// Cancelled results are ignored. Codes 1 (camera) and 2 (album) both lead to the cropper,
		// whose result, code 0, starts the upload.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case ACTION_TYPE_PHOTO:
				startActionCrop(origUri);// 拍照后裁剪
				break;
			case 2:
				startActionCrop(imageReturnIntent.getData());// 选图后裁剪
				break;
			case 0:
				uploadNewPhoto();// 裁剪后上传
				break;
			}
		}
	}
	 




	private View handleClassChoose() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_product_class_wheel, null);
		final WheelView parent = (WheelView) view.findViewById(R.id.parent);
		parent.setVisibleItems(5);

		ArrayWheelAdapter<String> adatper = new ArrayWheelAdapter<String>(
				getActivity(), categoryNameList.toArray(new String[categoryNameList.size()]));
		parent.setViewAdapter(adatper);
		parent.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// curCategoryName follows the wheel only when a scroll ends; the dialog's OK
				// button reads it.
				curCategoryName = categoryNameList.get(parent
						.getCurrentItem());
			}
		});
		// A categoryId that is not in idMap, such as the default 0, selects the first entry.
		// curCategoryName is then set to match the wheel, so confirming without scrolling keeps
		// that choice.
		if (idMap.get(categoryId) == null) {
			parent.setCurrentItem(0);
			curCategoryName = categoryNameList.get(0);
		} else {
			parent.setCurrentItem(idMap.get(categoryId));
			curCategoryName = categoryNameList.get(idMap.get(categoryId));
		}
		proClass.setText(curCategoryName);
		return view;
	}

	private void showCategoryDialog(View view) {
		CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(getActivity());
		dialog.setTitle(R.string.product_class_choose);
		dialog.setNegativeButton(R.string.cancle, null);
		dialog.setPositiveButton(R.string.btn_ok, productChooseClass());
		dialog.setContent(view);
		dialog.show();
	}

	private android.content.DialogInterface.OnClickListener productChooseClass() {

		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Turns the name chosen on the wheel back into an id through categoryMap.
				categoryId = categoryMap.get(curCategoryName);
				proClass.setText(curCategoryName);
				dialog.dismiss();
			}
		};
	}
	private void handleSelectPicture(){
		final CommonDialog dialog=DialogHelper.getPinterestDialogCancelable(getActivity());
		dialog.setTitle(R.string.choose_picture);
		dialog.setNegativeButton(R.string.cancle,null);
		dialog.setItemsWithoutChk(getResources().getStringArray(R.array.choose_picture), new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			    // Item position 0 opens the album and 1 opens the camera; see goToSelectPicture.
			    dialog.dismiss();
			    goToSelectPicture(position);
			}
		});
		dialog.show();
	}
	private void goToSelectPicture(int position){
		switch(position){
		case 0:
			goPhotoAlbum();
			break;
		case 1:
			goCamera();
			break;
		}
	}


	private File setUpPhotoFile() throws IOException {
		return CameraUtil.getInstance(getActivity()).createImageFilePr(AppContext.getInstance().getTel());
	}

	/**
	 * 打开照相机
	 */
	private void goCamera(){
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// On IOException the camera is not started: it would have no EXTRA_OUTPUT, and the crop
			// would read origUri's previous value.
			origUri = Uri.fromFile(setUpPhotoFile());// 用户保存原始图片的uri
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					origUri);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		startActivityForResult(takePictureIntent, ACTION_TYPE_PHOTO);
	}
	
	
	private void goPhotoAlbum() {
		// Below API 19 a generic GET_CONTENT chooser is used; from 19 up, a PICK on the external
		// image store. Both return under request code 2.
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(
					Intent.createChooser(intent, "选择图片"),
					2);
		} else {
			Intent intent = new Intent(
					Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(
					Intent.createChooser(intent, "选择图片"),
					2);
		}
	}
	/**
	 * 获取USER TMP File
	 */
	private Uri getUploadTempFile(Uri uri) {
		// The timestamp has one-second resolution and keeps each crop file name distinct, for
		// example "pr_crop_<timestamp>.png".
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
		.format(new Date());
		String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
		if (StringUtils.isEmpty(thePath)) {
			thePath = ImageUtils.getAbsoluteImagePath(getActivity(), uri);
		}
		// The extension comes from the source image's resolved path; when it is empty the file
		// falls back to "jpg".
		String ext = FileUtil.getFileFormat(thePath);
		ext = StringUtils.isEmpty(ext) ? "jpg" : ext;
		String cropFileName = "pr_crop_" + timeStamp + "." + ext;
        protraitPath = CameraUtil.getInstance(getActivity()).getAlbumDir().getPath() + File.separator+ cropFileName;
		protraitFile = new File(protraitPath);

		cropUri = Uri.fromFile(protraitFile);
		return cropUri;
	}

	private void startActionCrop(Uri data) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		// Calling getUploadTempFile here also sets the crop path fields that uploadNewPhoto reads
		// once the crop returns.
		intent.putExtra("output", this.getUploadTempFile(data));
		intent.putExtra("crop", "true");
		// A 4:3 ratio matches the 200 x 150 output size (200 / 150 = 4 / 3). The cropper reads
		// both as ints.
		intent.putExtra("aspectX", 4);// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectY", 3);
		
		intent.putExtra("outputX", CROPX);// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputY", CROPY);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded",  true);	
		startActivityForResult(intent, 0);
	}

	/**
	 * 上传新照片
	 */
	private void uploadNewPhoto() {
		showWaitDialog("正在上传图片...");
		// 获取头像缩略图
		if (!StringUtils.isEmpty(protraitPath) && protraitFile.exists()) {
			protraitBitmap = ImageUtils.loadImgThumbnail(protraitPath,CROPX,CROPY);
			
		} else {
			hideWaitDialog();
			AppContext.showToast("图像不存在，上传失败");
			// An older bitmap must not send the missing file on.
			protraitBitmap = null;
		}
		if (protraitBitmap != null) {
			QiNiuUtils qnu = QiNiuUtils.getInstance(getActivity());
			// The upload key is the crop file's name, the text after the last "/".
			String key = cropUri.getPath();
			key = key.substring(key.lastIndexOf("/") + 1);
			qnu.doUploadPrivate(cropUri, key, new QiNiuUtils.QiniuCallback() {
				@Override
				public void onSuccess(JSONObject resp) {
					hideWaitDialog();
					// The key returned by Qiniu is kept in shopImg, and the product's image
					// becomes its absolute URL for the preview.
					shopImg = resp.optString("key");
					product.setImage1(String.format(
							ApiHttpClient.getAbsoluteApiImgUrl(shopImg)));
					// When editing, only image1 and product_id are sent now. When adding, the
					// bitmap is just shown, and the key goes out later with addProduct.
					if (isAdd == false) {
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("image1", shopImg);
						hashMap.put("product_id", product.getId() + "");
						EvranorApi.updateProduct(AppContext.getInstance()
								.getTel(), AppContext.getInstance().getToken(),
								hashMap, upImgHandle);
					} else {
						proImg.setImageBitmap(protraitBitmap);
					}
				}

				@Override
				public void onProcess(long current, long total) {

				}

				@Override
				public void onFailure(Exception ex) {
					hideWaitDialog();
					AppContext.showToast("上传图片错误，请重新上传!");
				}
			});
		} else {
			// Closes the wait dialog when no thumbnail could be loaded.
			hideWaitDialog();
		}
	}

	private void parseProductStandard(String standard) {
		if (!StringUtils.isEmpty(standard)) {
			// For example, "500 <unit> fresh" splits into three parts: the number, a unit compared
			// with two literals (index 1 or 2, otherwise the current index) and the description.
			// Only the third part is restored, and a trailing empty part from an empty description
			// is dropped by split.
			String[] result = standard.split(" ");
			if (result.length >= 2) {
				proStandardNum.setText(result[0]);
				if (result[1].equals("个")) {
					standardUnitIndex = 1;
				} else if (result[1].equals("份")) {
					standardUnitIndex = 2;
				}
				proStandardUnit.setSelection(standardUnitIndex);
				if (result.length > 2) {
					proStandardDes.setText(result[2]);
				}
			}
		}
	}

	private class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Records the position so checkEdit can build the unit text from adapter.getItem.
			standardUnitIndex = position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/******************************************** 回调 *******************************************/
	public AsyncHttpResponseHandler updateHandle = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			try {
				Result result = Result.parseResult(new ByteArrayInputStream(
						responseBody));
				// The cached form strings go onto the product only after the server accepts them.
				// unitPriceStr already passed the format check in checkEdit.
				if (result.OK()) {
					product.setProduct_name(nameStr);
					product.setDescription(desStr);
					product.setProduct_unit(productUnitStr);
					product.setUnit_price(Double.valueOf(unitPriceStr));
					product.setStatus(status);
					product.setProduct_category_id(categoryId);
					if (isAdd) {
						// In add mode the new product's id is parsed from the same response body.
						product.setId(Product.parseProduct(new ByteArrayInputStream(responseBody)).getId());
						AppContext.showToast("添加成功");
					} else {
						AppContext.showToast(R.string.goods_online_ok);
					}

					// 发送广播通知数据改变
					Intent intent = new Intent();
					// Listeners receive isAdd, the list position and the updated product, so they
					// can insert or replace the entry.
					intent.setAction(ProductEditlFragment.BROADCAST_REFRESH);
					intent.putExtra("isDIY", true);
					intent.putExtra("isAdd", isAdd);
					intent.putExtra(PRODUCT_POSITION, updatePosition);
					intent.putExtra("product", product);
					AppContext.getInstance().sendBroadcast(intent);
					// getActivity is null if the fragment was detached before the response
					// arrived.
					if (getActivity() != null)
						getActivity().finish();
				} else {
					AppContext.showToast(result.getResult_msg());
				}
			} catch (Exception e) {
				// A parse error goes to onFailure, which logs it and tells the user.
				onFailure(statusCode, headers, responseBody, e);
				TLog.log(TAG, "解析Json发生异常：" + e.getMessage());
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable e) {
			TLog.log(TAG, "解析Json发生异常：" + e.getMessage());
			AppContext.showToast("保存失败，请重试");
		}
	};

	public AsyncHttpResponseHandler upImgHandle = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			hideWaitDialog();
			try {
				Result result = Result.parseResult(new ByteArrayInputStream(
						responseBody));
				if (result.OK()) {
					// The new picture is shown only after the server has stored the image key.
					proImg.setImageBitmap(protraitBitmap);
					AppContext.showToast("修改图片成功");
				} else {
					AppContext.showToast(result.getResult_msg());
				}
			} catch (Exception e) {
				onFailure(statusCode, headers, responseBody, e);
				TLog.log(TAG, "解析Json发生异常：" + e.getMessage());
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable e) {
			hideWaitDialog();
			TLog.log(TAG, "解析Json发生异常：" + e.getMessage());
		}
	};
	
	public AsyncHttpResponseHandler categoryHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			hideWaitDialog();
			Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
			try {
				if(result.OK()){
					ProductCategoryList productCategoryList = ProductCategoryList
							.parseSimpleProductCategoryList(new ByteArrayInputStream(
									responseBody));
					parseResult(productCategoryList.getList());
					// Called so that proClass shows the current category name at once; the
					// returned view is not used.
					handleClassChoose();
				}else{
					AppContext.showToast(result.getResult_msg());
				}
			} catch (Exception e) {
				onFailure(statusCode, headers, responseBody, e);
				AppContext.showToast("解析Json发生异常：");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable e) {
			hideWaitDialog();
			TLog.log(TAG, "categoryHandler 发生异常："+e.getMessage());
		}
	};

	public void parseResult(ArrayList<ProductCategory> result) {
		if (result != null) {
			// For example, [{id 7, "A"}, {id 9, "B"}] gives the list [A, B], idMap {7:0, 9:1} and
			// categoryMap {A:7, B:9}. With duplicate names, categoryMap keeps the last id. Entries
			// are appended on each call.
			for (int i = 0; i < result.size(); i++) {
				ProductCategory category = result.get(i);
				categoryNameList.add(category.getCategoryName());
				idMap.put(category.getId(), i);
				categoryMap.put(category.getCategoryName(), category.getId());
			}
		}
	}
	private void showClientLayout(Product product){
		// Shows the client preview on top of the form; its cancel button hides it again.
		showRootView.setVisibility(View.VISIBLE);
		productName.setText(product.getProduct_name());
		productStandard.setText(StringUtils.arrayToString(product.getProduct_unit().split(" ")));
		// The price is formatted through the string resource product_unit_price_fh.
		productPrice.setText(getString(R.string.product_unit_price_fh, product.getUnit_price()));
		kjb.display(showImg, product.getImage1());
		showBtnCancle.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showRootView.setVisibility(View.GONE);
			}
		});
	}

	

}
