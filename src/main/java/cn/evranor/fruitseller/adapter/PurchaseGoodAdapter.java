/*
 * Shows products as list rows. getRealView inflates or reuses a row, fills its title, unit and
 * price text from the Product at that position, and passes the image URL to showGoodImage. Images
 * load asynchronously through one KJBitmap that all adapter instances share. Its callbacks switch
 * the holder that started the load between the progress bar and the image view.
 */
package cn.evranor.fruitseller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.ListBaseAdapter;
import cn.evranor.fruitseller.bean.Product;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapCallBack;

public class PurchaseGoodAdapter extends ListBaseAdapter<Product> {

    /**
     * Static, so every adapter instance and every row use the same loader.
     */
    private static KJBitmap kjb = new KJBitmap();

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row without a tag is treated as new and inflated again; only a tagged row's holder is
        // reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_good_display, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Product pto = getData().get(position);
        // A null product leaves the row's views as they are.
        if (pto != null) {
            showGoodImage(viewHolder, pto.getImage1(), parent.getContext());
            viewHolder.goodTitle.setText(pto.getProduct_name());
            viewHolder.goodStandard.setText(pto.getProduct_unit());
            // The price is shown as String.valueOf text, with no currency sign or rounding
            // applied.
            viewHolder.goodPrice.setText(String.valueOf(pto.getUnit_price()));
        }
        return convertView;
    }

    private void showGoodImage(final ViewHolder vh, String imgSmall, Context context) {
        // An empty or null URL skips loading and shows the bundled placeholder drawable instead.
        if (!TextUtils.isEmpty(imgSmall)) {
            kjb.display(vh.goodImg, imgSmall, new BitmapCallBack() {
                @Override
                public void onPreLoad() {
                    super.onPreLoad();
                    // While loading, the image is hidden but keeps its space (INVISIBLE) and the
                    // spinner shows. onFinish reverses this and removes the spinner from the
                    // layout (GONE).
                    vh.goodImg.setVisibility(View.INVISIBLE);
                    vh.goodBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    vh.goodImg.setVisibility(View.VISIBLE);
                    vh.goodBar.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    super.onSuccess(bitmap);
                    // A null bitmap leaves whatever the image view already showed.
                    if (bitmap != null) {
                        vh.goodImg.setImageBitmap(bitmap);
                    }
                }

            });
        } else {
            vh.goodImg.setImageResource(R.drawable.smallimg);
        }
    }

    static class ViewHolder{
        @InjectView(R.id.tv_good_standard)
        public TextView goodStandard;
        @InjectView(R.id.tv_good_price)
        public TextView goodPrice;
        @InjectView(R.id.tv_good_title)
        public TextView goodTitle;
        @InjectView(R.id.iv_good_pic)
        public ImageView goodImg;
        @InjectView(R.id.img_loading_bar)
        public ProgressBar goodBar;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
