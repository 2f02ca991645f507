/*
 * Dialog for cancelling a purchase order: two reason check boxes that behave like radio buttons,
 * plus a free-text field. getResult returns the checked reason's string, or the typed text when
 * neither box is checked.
 */
package cn.evranor.fruitseller.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.evranor.fruitseller.R;

public class PurchaseOrderCancleDialog extends CommonDialog implements View.OnClickListener{

	private CheckBox noProductCheck;
	private CheckBox noClientCheck;
	private EditText otherEdt;
	private String result = "";
	public PurchaseOrderCancleDialog(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context){
		View v = getLayoutInflater().inflate(R.layout.dialog_purchase_order_cancle, null);
		noProductCheck = (CheckBox) v.findViewById(R.id.order_cancle_reason_on_product_choose);
		noClientCheck = (CheckBox) v.findViewById(R.id.order_cancle_reason_on_client_choose);
		noClientCheck.setOnClickListener(this);
		noProductCheck.setOnClickListener(this);
		otherEdt = (EditText) v.findViewById(R.id.order_cancle_reason_edt);
		super.setContent(v, 0);
	}

	@Override
	public void onClick(View v) {
		// Clicking either box checks only that box and clears the text; clicking a checked box
		// leaves it checked, because this code sets it again after the toggle.
		switch (v.getId()) {
		case R.id.order_cancle_reason_on_product_choose:
			noProductCheck.setChecked(true);
			noClientCheck.setChecked(false);
			otherEdt.setText("");
			break;
		case R.id.order_cancle_reason_on_client_choose:
			noProductCheck.setChecked(false);
			noClientCheck.setChecked(true);
			otherEdt.setText("");
			break;
		default:
			break;
		}
	}
	
	/**
	 * noClientCheck is tested first; noProductCheck yields R.string.order_cancle_no_user; with
	 * neither checked the typed text is returned, possibly "".
	 */
	public String getResult(){
		if(noClientCheck.isChecked()){
			result = getContext().getResources().getString(R.string.order_cancle_no_client);
		}
		else if(noProductCheck.isChecked()){
			result = getContext().getResources().getString(R.string.order_cancle_no_user);
		}
		else{
			result = otherEdt.getText().toString();
		}
		return result;
	}

}
