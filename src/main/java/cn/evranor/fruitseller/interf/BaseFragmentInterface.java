/*
 * Setup contract for fragments: initView receives the root View, initData loads data.
 */
package cn.evranor.fruitseller.interf;

import android.view.View;

public interface BaseFragmentInterface {
    void initView(View view);
    void initData();
}
