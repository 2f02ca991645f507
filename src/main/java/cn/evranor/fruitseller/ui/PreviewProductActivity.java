/*
 * Shows a read-only preview of a Product passed as a serializable extra under FROM_KEY. The
 * boolean extra isResetImage chooses how the picture loads: from a local path as a 200 by 200
 * thumbnail, or through a shared KJBitmap loader. The overrides supply the layout, the back button
 * flag and the title. initView fills the text fields from the product through format strings, and
 * the confirm button closes the screen.
 */
package cn.evranor.fruitseller.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseActivity;
import cn.evranor.fruitseller.bean.Product;
import cn.evranor.fruitseller.util.ImageUtils;
import cn.evranor.fruitseller.util.StringUtils;

import org.kymjs.kjframe.KJBitmap;

public class PreviewProductActivity extends BaseActivity {

	public static String FROM_KEY = "product_preview_key";
	@InjectView(R.id.product_preview_btn)
	Button okBtn;
	@InjectView(R.id.product_preview_least_for)
	TextView proLeastFor;
	@InjectView(R.id.product_preview_name)
	TextView proName;
	@InjectView(R.id.product_preview_category)
	TextView proCategroy;
	@InjectView(R.id.product_preview_desc)
	TextView proDesc;
	@InjectView(R.id.product_preview_made_in)
	TextView proMadeIn;
	@InjectView(R.id.product_preview_unit_price)
	TextView proUnitPrice;
	@InjectView(R.id.product_preview_img)
	ImageView picImg;
	
	/**
	 * Static, so every instance of this activity shares one loader.
	 */
	private static KJBitmap kjb = new KJBitmap();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_preview;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.product_preview_title;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		// getExtras returns null when the intent has no extras, so callers must always pass a
		// bundle.
		Bundle b = getIntent().getExtras();
		Product product = (Product) (b.getSerializable(FROM_KEY));
		boolean fromLocal = b.getBoolean("isResetImage", false);
		// With no product, nothing is filled and the button gets no listener, so the button does
		// not close the screen.
		if (product != null) {
			if (fromLocal) {
				if (!StringUtils.isEmpty(product.getImage1())) {
					picImg.setImageBitmap(ImageUtils.loadImgThumbnail(product.getImage1(), 200, 200));
				}
			} else {
				kjb.display(picImg, product.getImage1());
			}
			proCategroy.setText(getString(R.string.product_for_category,product.getClassName()));
			proName.setText(product.getProduct_name());
			proMadeIn.setText(getString(R.string.product_for_made_in,product.getMade_in()));
			proUnitPrice.setText(getString(R.string.product_for_unit_price,product.getUnit_price()));
			proLeastFor.setText(getString(R.string.product_for_least_for,product.getLeast_for()));
			proDesc.setText("描述："+product.getDescription());
			okBtn.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_preview_btn:
			finish();
			break;

		default:
			break;
		}
	}

}
