/*
 * Contract for showing a WaitDialog with default text, a string resource or given text, and for
 * hiding it.
 */
package cn.evranor.fruitseller.ui.dialog;

public interface DialogControl {

	/**
	 * 获取提示Dialog
	 */
	WaitDialog showWaitDialog();

	/**
	 * 根据资源ID显示提示Dialog
	 */
	WaitDialog showWaitDialog(int resid);
	
	/**
	 * 根据文本显示提示Dialog
	 */
	WaitDialog showWaitDialog(String text);
	
	/**
	 * 隐藏提示Dialog
	 */
	void hideWaitDialog();
}
