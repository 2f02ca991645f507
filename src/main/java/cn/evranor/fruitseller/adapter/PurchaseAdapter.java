/*
 * Supplies row views for a list of Purchase items through ListBaseAdapter's getRealView, each row
 * showing one image loaded by a static KJBitmap that every instance shares. Rows are reused
 * through the ViewHolder kept as the view's tag.
 */
package cn.evranor.fruitseller.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.ListBaseAdapter;
import cn.evranor.fruitseller.bean.Purchase;

import org.kymjs.kjframe.KJBitmap;

/**
 * 采购adapter
 */
public class PurchaseAdapter extends ListBaseAdapter<Purchase> {

    private static KJBitmap kjb = new KJBitmap();

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A row is reused only when it carries a tag; a tagless view is inflated afresh.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_purchase, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Purchase item = mDatas.get(position);
        // The address is the plain joining of getImageUrl and getImage_title with no separator; a
        // null part is joined as the text "null".
        kjb.display(vh.img, item.getImageUrl() + item.getImage_title());
        return convertView;
    }

    static class ViewHolder {

        @InjectView(R.id.purchase_list_img)
        public ImageView img;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
