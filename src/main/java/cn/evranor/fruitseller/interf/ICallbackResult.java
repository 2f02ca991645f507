/*
 * Single-method callback that hands an untyped Object result back to its caller.
 */
package cn.evranor.fruitseller.interf;

public interface ICallbackResult {
	public void OnBackResult(Object backResult);
}
