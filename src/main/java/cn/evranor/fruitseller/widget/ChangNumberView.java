/*
 * A quantity stepper laid out as minus button, count and plus button, with the value held in
 * currentNumber, which neither the buttons nor setCurrentNumber take below 0. refreshView hides
 * the minus button and the count while the value is 0, and INVISIBLE keeps their space in the row.
 * Button clicks notify whichever optional listeners are set, while setCurrentNumber changes the
 * value without notifying them.
 */
package cn.evranor.fruitseller.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.util.UiUtils;

public class ChangNumberView extends LinearLayout {

	private Context ctx;
	private ImageView addIv;
	private ImageView cutIv;
	private TextView currentTv;
	private int currentNumber = 0;
	private CutNumberListener cutListener;
	private AddNumberListener addListener;
	private ChangeNumberListener changeListener;
	
	public ChangNumberView(Context context) {
		super(context);
		init();
	}
	
	public ChangNumberView(Context context,AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	
	private void init(){
		ctx = getContext();
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		addIv = new ImageView(ctx);
		cutIv = new ImageView(ctx);
		currentTv = new TextView(ctx);
		
		addIv.setImageResource(R.drawable.good_add);
		cutIv.setImageResource(R.drawable.good_cut);
		
		// Both buttons are 30dp square, converted to pixels by UiUtils.dip2px, and each gets its
		// own params object.
		LinearLayout.LayoutParams alp = new LayoutParams(UiUtils.dip2px(30), UiUtils.dip2px(30));
		addIv.setLayoutParams(alp);
		LinearLayout.LayoutParams clp = new LayoutParams(UiUtils.dip2px(30), UiUtils.dip2px(30));
		cutIv.setLayoutParams(clp);
		
		currentTv.setGravity(Gravity.CENTER);
		currentTv.setTextColor(Color.BLACK);
		currentTv.setPadding(10, 0, 10, 0);
		
		addIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// There is no upper bound; the change listener hears the new value before the add
				// listener.
				currentNumber++;
				refreshView();
				if(changeListener!=null){
					changeListener.onChange(currentNumber);
				}
				if(addListener!=null){
					addListener.onAdd(currentNumber);
				}
			}
		});
		
		cutIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// At 0 the click does nothing and no listener fires.
				if(currentNumber>0){
					currentNumber--;
					refreshView();
					if(changeListener!=null){
						changeListener.onChange(currentNumber);
					}
					// Going from 1 to 0 calls onChange(0), then onCutFinish(), then onCut(0).
					if(currentNumber == 0){
						if(cutListener!=null){
							cutListener.onCutFinish();
						}
					}
					
					if(cutListener!=null){
						
						cutListener.onCut(currentNumber);
					}
					
				}
			}
		});
		// Applies the starting value of 0, so a new view shows only the plus button.
		refreshView();
		addView(cutIv);
		addView(currentTv);
		addView(addIv);
	}
	
	 
	
	
	private void refreshView(){
		if(currentNumber<=0){
			cutIv.setVisibility(View.INVISIBLE);
			currentTv.setVisibility(View.INVISIBLE);
		}else{
			cutIv.setVisibility(View.VISIBLE);
			currentTv.setVisibility(View.VISIBLE);
			currentTv.setText(String.valueOf(currentNumber));
		}
	}
	
	public int getCurrentNumber(){
		return currentNumber;
	}
	
	/**
	 * 设置当前数量
	 * @param number
	 */
	public void setCurrentNumber(int number){
		// Negative values are ignored, and no listener is told of an accepted change.
		if(number>=0){
			currentNumber = number;
			refreshView();
		}
	}
	
	public int[] getWindowsLocation(){
		// Gives the plus button's x and y in window coordinates, filled in by getLocationInWindow.
		int[] location = new int[2];
		addIv.getLocationInWindow(location);
		return location;
	}
	/**
	 * 减号事件监听
	 */
	public interface CutNumberListener{
		public void onCut(int number);
		public void onCutFinish();
	}
	
	/**
	 * 加号事件监听
	 */
	public interface AddNumberListener{
		public void onAdd(int number);
	}
	
	/**
	 * 数量变化事件
	 */
	public interface ChangeNumberListener{
		public void onChange(int number);
	}
	public void setCutNumberListener(CutNumberListener cutListener) {
		this.cutListener = cutListener;
	}

	public void setAddNumberListener(AddNumberListener addListener) {
		this.addListener = addListener;
	}
	public void setChangeNumberListener(ChangeNumberListener changeListener) {
		this.changeListener = changeListener;
	}
	 
	
}
