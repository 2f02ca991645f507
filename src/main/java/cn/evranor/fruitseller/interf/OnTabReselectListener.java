/*
 * Listener with a single no-argument callback, onTabReselect, and no other members.
 */
package cn.evranor.fruitseller.interf;

public interface OnTabReselectListener {
    public void onTabReselect();
}
