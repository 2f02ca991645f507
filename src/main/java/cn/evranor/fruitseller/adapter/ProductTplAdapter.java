/*
 * Feeds a list with one row per Product, showing image, name, formatted price, unit text and a
 * check box that mirrors whether the product id is in a set of selected ids. getView reuses rows
 * through the ViewHolder stored as the row's tag, fills it from mDatas, and wires the check box so
 * a click toggles the id in isCheckSet; the row background passes its clicks to that box. The set
 * is the caller's own object until refrushCheck replaces it, so selections made here are seen by
 * whoever passed it in.
 */
package cn.evranor.fruitseller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.bean.Product;
import cn.evranor.fruitseller.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapCallBack;

/**
 * 模板列表显示
 */
public class ProductTplAdapter extends BaseAdapter {

    private KJBitmap kjb;
    /**
     * Selected product ids, changed in place by check box clicks and read back by getView to
     * restore each box.
     */
    private HashSet<Integer> isCheckSet;
    protected ArrayList<Product> mDatas;
    private Context mContext;

    /**
     * Arguments are stored as given: a null datas makes getCount throw, and a null checkSet makes
     * getView throw; only the refresh methods substitute empty collections.
     */
    public ProductTplAdapter(Context context, ArrayList<Product> datas, HashSet<Integer> checkSet) {
        mContext = context;
        mDatas = datas;
        isCheckSet = checkSet;
        kjb = new KJBitmap();
    }

    /**
     * 刷新数据
     */
    public void refurbishData(ArrayList<Product> datas) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.mDatas = datas == null ? new ArrayList<Product>() : datas;
        notifyDataSetChanged();
    }

    /**
     * 刷新选择
     */
    public void refrushCheck(HashSet<Integer> datas) {
        // A null set becomes an empty one, so no box shows checked and later clicks write to the
        // new set.
        this.isCheckSet = datas == null ? new HashSet<Integer>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A row is reused only when it carries a tag; a tagless view is replaced by a fresh
        // inflation, since its null tag would give no holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(mContext, R.layout.list_cell_product_tpl, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Product product = mDatas.get(position);
        // The same url is passed as both small and large image; showTweetImage only reads the
        // small one.
        showTweetImage(vh, product.getImage1(), product.getImage1(), mContext); // 显示图片
        vh.tplName.setText(product.getProduct_name()); // 产品名称
        vh.tplPrice.setText(mContext.getResources().getString(R.string.product_unit_price_fh, product.getUnit_price())); // 价格
        // The stored unit is split on '=' and the pieces handed to StringUtils.arrayToString for
        // display; a null unit throws here.
        vh.tplProductUnit.setText(StringUtils.arrayToString(product.getProduct_unit().split("="))); // 产品单位
        // The id rides on the check box so the listener reads the product of the current binding,
        // not of whichever position first created this recycled row.
        vh.tplCheck.setTag(product.getId()); // 设置 id
        // setChecked does not fire an OnClickListener, so restoring a recycled row's state leaves
        // isCheckSet untouched.
        vh.tplCheck.setChecked(isCheckSet.contains(product.getId())); // 放入产品id,判断是否选择
        vh.tplCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag's text is parsed back into the Integer key; a click flips membership,
                // e.g. with set {5}, clicking product 5 removes it and clicking product 7 adds 7.
                int proId = Integer.valueOf(v.getTag().toString());
                if (isCheckSet.contains(proId)) {
                    isCheckSet.remove(proId);
                } else {
                    isCheckSet.add(proId);
                }
            }
        });
        return convertView;
    }

    /**
     * 显示缩略图
     */
    private void showTweetImage(final ViewHolder vh, final String imgSmall, final String imgBig, Context context) {
        // A null or empty url shows the smallimg drawable at once; otherwise the progress bar
        // replaces the image until onFinish swaps them back.
        if (!TextUtils.isEmpty(imgSmall)) {
            kjb.display(vh.tplImg, imgSmall, new BitmapCallBack() {

                @Override
                public void onPreLoad() {
                    super.onPreLoad();
                    vh.tplImg.setVisibility(View.INVISIBLE);
                    vh.bar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    vh.tplImg.setVisibility(View.VISIBLE);
                    vh.bar.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    super.onSuccess(bitmap);
                    // A null bitmap leaves the image view as it was.
                    if (bitmap != null) {
                        vh.tplImg.setImageBitmap(bitmap);
                    }
                }
            });
        } else {
            vh.tplImg.setImageResource(R.drawable.smallimg);
        }
    }

    static class ViewHolder {

        @InjectView(R.id.goods_tpl_product_unit)
        TextView tplProductUnit; // 产品单位
        @InjectView(R.id.goods_tpl_name)
        TextView tplName; // 产品名称
        @InjectView(R.id.goods_img)
        ImageView tplImg; // 显示图片
        @InjectView(R.id.product_item_bg_rl)
        RelativeLayout bgRl;
        @InjectView(R.id.goods_check)
        CheckBox tplCheck;
        @InjectView(R.id.goods_tpl_price)
        TextView tplPrice;
        @InjectView(R.id.image_loading_bar)
        ProgressBar bar;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);

            // The box ignores direct touches; the background click reaches it through
            // performClick, which toggles it and runs the listener set in getView.
            tplCheck.setClickable(false);
            bgRl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tplCheck.performClick();
                }
            });
        }
    }
}
