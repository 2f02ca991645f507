/*
 * Asks the server for release info and, when the parsed version code is above the installed one,
 * shows a cancelable dialog whose download button opens the download URL. With isShowMsg true, a
 * wait dialog covers the request and the user hears back when there is no update or the request
 * fails; with false those messages are skipped. Both callbacks first dismiss any wait dialog.
 */
package cn.evranor.fruitseller.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.bean.Update;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.ui.dialog.CommonDialog;
import cn.evranor.fruitseller.ui.dialog.DialogHelper;
import cn.evranor.fruitseller.ui.dialog.WaitDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

/**
 * 检查新版本：有新版本时提示下载；isShowMsg为true时（手动检查）显示进度和结果
 */
public class UpdateManager {

	private Context mContext;
	private boolean isShow;
	private WaitDialog mWaitDialog;

	public UpdateManager(Context context, boolean isShowMsg) {
		this.mContext = context;
		this.isShow = isShowMsg;
	}

	public void checkUpdate() {
		if (isShow) {
			// Only manual checks create the wait dialog, and hideWaitDialog skips it while it is
			// null.
			mWaitDialog = DialogHelper.getWaitDialog(mContext, "正在获取新版本信息...");
			mWaitDialog.show();
		}
		EvranorApi.checkUpdate(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				hideWaitDialog();
				// A null parse result is treated the same as no newer version.
				Update update = Update.parseJson(new ByteArrayInputStream(responseBody));
				// For example, server code 12 against installed 11 shows the dialog; equal codes
				// do not.
				if (update != null && update.getVersionCode() > AppContext.getInstance().getPackageInfo().versionCode) {
					showUpdateInfo(update);
				} else if (isShow) {
					AppContext.showToast("已经是最新版本了");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				hideWaitDialog();
				if (isShow) {
					AppContext.showToast("网络异常，无法获取新版本信息");
				}
			}
		});
	}

	private void hideWaitDialog() {
		if (mWaitDialog != null) {
			mWaitDialog.dismiss();
		}
	}

	private void showUpdateInfo(final Update update) {
		CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(mContext);
		dialog.setTitle("发现新版本：" + update.getVersionName());
		dialog.setMessage(update.getUpdateLog());
		// A null listener makes the cancel button simply dismiss the dialog, through
		// CommonDialog.setButton.
		dialog.setNegativeButton(R.string.cancle, null);
		dialog.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dismissing is needed here, because CommonDialog does not close itself when a
				// listener is given.
				dialog.dismiss();
				// ACTION_VIEW lets the system choose an app, such as a browser, to handle the URL.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getDownloadUrl())));
			}
		});
		dialog.show();
	}
}
