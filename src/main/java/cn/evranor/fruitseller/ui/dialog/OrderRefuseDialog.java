/*
 * Dialog for refusing an order: three reason check boxes that behave like radio buttons, plus a
 * free-text field. Clicking a box checks only that box and clears the text, and getResult turns
 * the current state into a reason string.
 */
package cn.evranor.fruitseller.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.evranor.fruitseller.R;

public class OrderRefuseDialog extends CommonDialog implements View.OnClickListener{

	private CheckBox noProductCheck;
	private CheckBox noClientCheck;
	private CheckBox noShoperCheck;
	private EditText otherEdt;
	/**
	 * Overwritten on each getResult call; it holds only the most recent answer.
	 */
	private String result = "";
	public OrderRefuseDialog(Context context) {
		super(context);
		initViews(context);
	}
	
	/**
	 * Inflates the layout, wires all three boxes to this dialog's onClick, and hands the view to
	 * CommonDialog.setContent.
	 */
	private void initViews(Context context){
		View v = getLayoutInflater().inflate(R.layout.dialog_order_refuse, null);
		noProductCheck = (CheckBox) v.findViewById(R.id.order_refuse_reason_on_product_choose);
		noClientCheck = (CheckBox) v.findViewById(R.id.order_refuse_reason_on_client_choose);
		noShoperCheck = (CheckBox) v.findViewById(R.id.order_refuse_reason_on_shoper_choose);
		noClientCheck.setOnClickListener(this);
		noShoperCheck.setOnClickListener(this);
		noProductCheck.setOnClickListener(this);
		otherEdt = (EditText) v.findViewById(R.id.order_refuse_reason_edt);
		super.setContent(v, 0);
	}

	/**
	 * A CheckBox toggles before its click listener runs, so clicking an already checked box
	 * unchecks it and this code checks it again; once picked, a box can only be replaced by
	 * another.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_refuse_reason_on_product_choose:
			noProductCheck.setChecked(true);
			noClientCheck.setChecked(false);
			noShoperCheck.setChecked(false);
			// Clearing the text keeps the picked reason from being mixed with an earlier typed
			// one; typing later does not uncheck a box.
			otherEdt.setText("");
			break;
		case R.id.order_refuse_reason_on_client_choose:
			noProductCheck.setChecked(false);
			noClientCheck.setChecked(true);
			noShoperCheck.setChecked(false);
			otherEdt.setText("");
			break;
		case R.id.order_refuse_reason_on_shoper_choose:
			noProductCheck.setChecked(false);
			noClientCheck.setChecked(false);
			noShoperCheck.setChecked(true);
			otherEdt.setText("");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checked boxes win over typed text, in the order client, shopper, product; only when none is
	 * checked is the text used, which may be empty.
	 */
	public String getResult(){
		if(noClientCheck.isChecked()){
			result = getContext().getResources().getString(R.string.order_refuse_no_client);
		}
		else if(noShoperCheck.isChecked()){
			result = getContext().getResources().getString(R.string.order_refuse_no_shoper);
		}
		else if(noProductCheck.isChecked()){
			result = getContext().getResources().getString(R.string.order_refuse_no_product);
		}
		else{
			result = otherEdt.getText().toString();
		}
		return result;
	}

}
