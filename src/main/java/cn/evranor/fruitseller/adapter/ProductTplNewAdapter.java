/*
 * Feeds a list where each row shows up to two products side by side: mDatas holds one inner list
 * per row, element 0 fills the left cell and any later element fills the right cell. Each cell
 * shows image, name, origin and price, and its check box reflects and toggles the product id in
 * isCheckSet, which stays the caller's set until refrushCheck replaces it. getView reuses rows
 * through the tagged ViewHolder; a row of exactly two products shows the right cell, any other
 * size shows rightView in its place. Every instance shares one static image loader.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.bean.Product;

import java.util.ArrayList;
import java.util.HashSet;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapCallBack;
import org.kymjs.kjframe.bitmap.BitmapHelper;

/**
 * 模板列表显示
 */
public class ProductTplNewAdapter extends BaseAdapter {

    /**
     * Static, so one loader serves every instance of this adapter for as long as the class is
     * loaded.
     */
    private static KJBitmap kjb = new KJBitmap();
    private HashSet<Integer> isCheckSet;
    /**
     * Outer index is the row; each inner list holds that row's products, read as left then right.
     */
    protected ArrayList<ArrayList<Product>> mDatas;
    private Context mContext;

    /**
     * Collections are stored as given; a null list makes getCount throw and a null set makes
     * getView throw.
     */
    public ProductTplNewAdapter(Context context, ArrayList<ArrayList<Product>> datas, HashSet<Integer> checkSet) {
        mContext = context;
        mDatas = datas;
        isCheckSet = checkSet;
    }

    /**
     * 刷新数据
     */
    public void refurbishData(ArrayList<ArrayList<Product>> datas) {
        // A null list becomes an empty one, giving zero rows.
        this.mDatas = datas == null ? new ArrayList<ArrayList<Product>>() : datas;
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
    public ArrayList<Product> getItem(int position) {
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
            // inflation.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(mContext, R.layout.list_cell_product_tpl_new, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            ArrayList<Product> lineProduct = mDatas.get(position);
            // Index 0 fills the left cell and every later index the right cell, so with three
            // products the third is what the right cell ends up showing. An empty inner list skips
            // the loop, so nothing in the row is set.
            for(int i=0;i<lineProduct.size();i++){
                if(i==0){
                    showProductImage(vh.leftImg, lineProduct.get(i).getImage1(),lineProduct.get(i).getImage1(), mContext);
                    vh.leftName.setText(lineProduct.get(i).getProduct_name());
                    vh.leftAddress.setText(lineProduct.get(i).getMade_in());
                    // The left price uses product_unit_price_fh and the right one
                    // product_unit_price, each formatted with the unit price as its only argument.
                    vh.leftPrice.setText(String.format(mContext.getString(R.string.product_unit_price_fh), lineProduct.get(i).getUnit_price()));
                    // The id travels on the box's tag so the listener acts on the product of the
                    // current binding.
                    vh.leftCheck.setTag(lineProduct.get(i).getId());
                    
                    // setChecked does not fire an OnClickListener, so restoring the state leaves
                    // isCheckSet untouched.
                    vh.leftCheck.setChecked(isCheckSet.contains(lineProduct.get(i).getId()));
                    vh.leftCheck.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // The tag's text is parsed back into the Integer key; a click flips
                            // membership, e.g. with set {5}, clicking product 5 removes it and
                            // clicking product 7 adds 7.
                            int proId = Integer.valueOf(v.getTag().toString());
                            if (isCheckSet.contains(proId)) {
                                isCheckSet.remove(proId);
                            } else {
                                isCheckSet.add(proId);
                            }
                        }
                    });
                }else{
                    showProductImage(vh.rightImg, lineProduct.get(i).getImage1(),lineProduct.get(i).getImage1(), mContext);
                    vh.rightName.setText(lineProduct.get(i).getProduct_name());
                    vh.rightAddress.setText(lineProduct.get(i).getMade_in());
                    vh.rightPrice.setText(String.format(mContext.getString(R.string.product_unit_price), lineProduct.get(i).getUnit_price()));
                    vh.rightCheck.setTag(lineProduct.get(i).getId());
                    
                    vh.rightCheck.setChecked(isCheckSet.contains(lineProduct.get(i).getId()));
                    vh.rightCheck.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            int proId = Integer.valueOf(v.getTag().toString());
                            if (isCheckSet.contains(proId)) {
                                isCheckSet.remove(proId);
                            } else {
                                isCheckSet.add(proId);
                            }
                        }
                    });
                }
                // Runs on every pass but depends only on the row size; e.g. a row of one product
                // shows rightView and hides the right cell.
                if (lineProduct.size() == 2) {
                    vh.rightView.setVisibility(View.GONE);
                    vh.rightLayout.setVisibility(View.VISIBLE);
                }else{
                    vh.rightView.setVisibility(View.VISIBLE);
                    vh.rightLayout.setVisibility(View.GONE);
                }
                
            }
        return convertView;
    }

    /**
     * 显示缩略图
     */
    private void showProductImage(final ImageView imgView, final String imgSmall, final String imgBig, Context context) {
        // With a url, product_img_default shows while loading and is then replaced by the loaded
        // bitmap; without one the default stays.
        if (imgSmall != null && !TextUtils.isEmpty(imgSmall)) {
            kjb.display(imgView, imgSmall, new BitmapCallBack() {
    
                @Override
                public void onPreLoad() {
                    super.onPreLoad();
                    imgView.setImageResource(R.drawable.product_img_default);
                }
    
                @Override
                public void onSuccess(Bitmap bitmap) {
                    super.onSuccess(bitmap);
                    if (bitmap != null) {
                        // The ratio is 300 divided by the bitmap height, e.g. a 600 px tall bitmap
                        // gets 0.5, aiming at a height of 300 px.
                        imgView.setImageBitmap(BitmapHelper.scaleWithXY(bitmap, 300f / bitmap.getHeight()));
                    }
                }
            });
            // Visibility is set only on this branch; the else branch leaves it as it was.
            imgView.setVisibility(View.VISIBLE);
        } else {
            // A recycled row must not keep the previous product's picture.
            imgView.setImageResource(R.drawable.product_img_default);
        }
    }
    
    static class ViewHolder {

        //右边产品
        @InjectView(R.id.product_list_right_view)
        View rightView;
        @InjectView(R.id.product_list_right_address)
        TextView rightAddress; //地址
        @InjectView(R.id.product_list_right_price)
        TextView rightPrice; //价格
        @InjectView(R.id.product_list_right_pic_name)
        TextView rightName; //产品名称
        @InjectView(R.id.product_list_right_image)
        ImageView rightImg; //图片
        @InjectView(R.id.product_list_right_img_choose)
        CheckBox rightCheck; // 选择
        @InjectView(R.id.product_list_right_layout)
        LinearLayout rightLayout;
        
        //左边产品
        @InjectView(R.id.product_list_left_address)
        TextView leftAddress;
        @InjectView(R.id.product_list_left_price)
        TextView leftPrice;
        @InjectView(R.id.product_list_left_pic_name)
        TextView leftName;
        @InjectView(R.id.product_list_left_image)
        ImageView leftImg;
        @InjectView(R.id.product_list_left_img_choose)
        CheckBox leftCheck;
        @InjectView(R.id.product_list_left_layout)
        LinearLayout leftLayout;
        
        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
            
            // Both boxes ignore direct touches; a click on a cell's layout reaches its box through
            // performClick, which toggles it and runs the listener from getView.
            leftCheck.setClickable(false);
            rightCheck.setClickable(false);
            leftLayout.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    leftCheck.performClick();
                }
            });
            rightLayout.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    rightCheck.performClick();
                }
            });
        }
    }
}
