/*
 * Setup contract for screens: parameterless initView and initData callbacks.
 */
package cn.evranor.fruitseller.interf;

public interface BaseViewInterface {
	void initView();
	void initData();
}
