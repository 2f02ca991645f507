/*
 * Transaction details screen: server totals above a paged list of income and withdrawal records.
 * initData shows a wait dialog and requests page 1. MyHandler sends the first page to fillUI,
 * which sets the totals and creates the adapter, and sends later pages to fillData, which appends
 * to infoList. The adapter adds one footer row after the records, and drawing that footer is what
 * asks for the next page, with page and hasMore as the state shared between the adapter and the
 * handler.
 */
package cn.evranor.fruitseller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.bean.TransDetailInfo;
import cn.evranor.fruitseller.bean.TransDetailListItemInfo;
import cn.evranor.fruitseller.remote.EvranorApi;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.apache.http.Header;

/**
 * 交易明细
 */
public class GetCrashTransFragment extends BaseFragment {

	@InjectView(R.id.trans_total_online_money)
	TextView onlineTotalMoyTv;
	@InjectView(R.id.trans_getable_money)
	TextView couldMoyTv;
	@InjectView(R.id.trans_total_orders)
	TextView ordersTv;
	@InjectView(R.id.trans__get_money)
	TextView getMoyTv;
	@InjectView(R.id.trans_total_has)
	TextView totalTv;
	@InjectView(R.id.lv_transdetail_list)
	ListView listView;

	/**
	 * Stays null until fillUI, and the adapter reads its size, so the adapter is only created
	 * there.
	 */
	private List<TransDetailListItemInfo> infoList ;
	private MyAdapter adapter;
	/**
	 * Number of the last page requested; the adapter raises it before sending, so any reply with
	 * page above 1 goes to fillData.
	 */
	private int page = 1;
	private TextView lastTv;
	/**
	 * Nothing in this class sets it back to true once it is cleared, so paging stops for the life
	 * of the fragment.
	 */
	private Boolean hasMore = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_getcrash_trans,
				container, false);
		ButterKnife.inject(this, view);
		initData();
		return view;
	}

	@Override
	public void initData() {
		showWaitDialog();
		EvranorApi.getTransDetail(new MyHandler(), page);
	}
	
	//界面填充
	public void fillUI(TransDetailInfo info){
		if (info != null) {
			totalTv.setText(info.getAll_price()+" 元");
			ordersTv.setText(info.getOrder_num()+" 个");
			onlineTotalMoyTv.setText(info.getOn_price()+" 元");
			getMoyTv.setText(info.getGet_price()+" 元");
			couldMoyTv.setText(info.getCould_price()+" 元");
		}
		infoList = info.getList();
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}
	//填充加载数据
	public void fillData(TransDetailInfo info){
		List<TransDetailListItemInfo> list = info.getList();
		// An empty page stops paging; notifyDataSetChanged redraws the footer, which then shows no
		// more data.
		if (list == null || list.size() == 0) {
				hasMore = false;
		}else{
			infoList.addAll(list);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	private class MyAdapter extends BaseAdapter{
		@Override
		public int getViewTypeCount() {
			// Type 0 is a record row and type 1 the footer, so ListView recycles record rows only
			// into record rows.
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			if (position == infoList.size()) {
				return 1;
			}else{
				return 0;
			}
		}
		@Override
		public int getCount() {
			// One extra slot for the footer: 20 records give 21 rows, with the footer at position
			// 20.
			return infoList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// Every call first inflates the footer layout; record rows then replace it with a
			// recycled or newly inflated row.
			view = View.inflate(getActivity(), R.layout.view_loading_more,null);
			lastTv = (TextView) view.findViewById(R.id.getcrash_trans_last_item_tv);
			
			//根据状态动态变化
			if (infoList.size() == 0) {
				lastTv.setText("无更多数据");
			} else {
				if (getItemViewType(position) == 1) {
					// A footer position that is a multiple of 20 is taken as a full page, so the
					// next page is requested. For example, 40 rows request page 3, while 35 rows
					// show no more data. An empty page clears hasMore and ends the requests, and a
					// footer redrawn while its page is loading asks for no other page.
					if (position%AppContext.PAGE_SIZE == 0 && hasMore) {
						hasMore = true;
						lastTv.setText("正在加载数据...");
						// The footer's position equals the record count, and page times the page
						// size is the count expected when every requested page came back full;
						// after page++ the same position no longer matches until fillData grows
						// the list.
						if (position == page * AppContext.PAGE_SIZE) {
							page++;
							EvranorApi.getTransDetail(new MyHandler(), page);
						}
					}else{
						// Reached when the record count is not a whole number of pages or hasMore
						// is already cleared; both show the end label.
						hasMore = false;
						lastTv.setText("无更多数据");
					}
				}else{
					if (convertView != null ) {
						view = convertView;
						Holder tag = (Holder)view.getTag();
					}else{
						//在列表项中装入信息
						view = View.inflate(getActivity(), R.layout.list_item_trans_detail,null);
						Holder h = new Holder();
						h.tv1 = (TextView) view.findViewById(R.id.tv_transdetail_item_h1);
						h.tv2 = (TextView) view.findViewById(R.id.tv_transdetail_item_h2);
						h.tv3 = (TextView) view.findViewById(R.id.tv_transdetail_item_h3);
						h.tv4 = (TextView) view.findViewById(R.id.tv_transdetail_item_h4);
						view.setTag(h);
					}
					Holder holder = (Holder) view.getTag();
				
					TransDetailListItemInfo info = infoList.get(position);
					//1收入2提现
					int type = Integer.valueOf(info.getType());
					//1申请;2已支付;3转账中;4审核失败;5转账失败;6通过审核
					int status = Integer.valueOf(info.getStatus());
					
					//判断是那种状态
					if (type == 1) {
						holder.tv1.setText("收入");
						holder.tv2.setText("订单号\n"+info.getCode());
					}else if(type == 2){
						if (status == 1) {
							holder.tv1.setText("申请");
						}else if (status == 2) {
							holder.tv1.setText("已支付");
						}else if (status == 3) {
							holder.tv1.setText("转账中");
						}else if (status == 4) {
							holder.tv1.setText("审核失败");
						}else if (status == 5) {
							holder.tv1.setText("转账失败");
						}else if (status == 6) {
							holder.tv1.setText("通过审核");
						}
						holder.tv2.setText("提现卡号\n"+info.getCode());
					}
					holder.tv3.setText(info.getCreate_datetime());
					holder.tv4.setText(info.getAmount());
				}
				
			}
			return view;
		}
	}
	
	public class Holder{
		/**
		 * Caches a row's four text views in its tag so recycled rows skip findViewById.
		 */
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
		public TextView tv4;
	}
	
	private class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			AppContext.showToast("获得数据失败");
			hideWaitDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			hideWaitDialog();
			Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
			if (result.OK()) {
				TransDetailInfo info  = TransDetailInfo.parseJson(new ByteArrayInputStream(responseBody));
				if (page == 1) {
					//第一次请求数据
					fillUI(info);
				}else{
					//填充下拉加载数据
					fillData(info);
				}
				
			}else{
				AppContext.showToast(result.getResult_msg());
			}
			
		}
	}

}
