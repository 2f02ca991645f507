/*
 * Withdrawal reminder settings: two toggles write the voice and vibrate flags into AppContext and
 * show their stored values when the screen opens.
 */
package cn.evranor.fruitseller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;

import com.zcw.togglebutton.ToggleButton;

/**
 * 提现提醒
 */
public class GetCrashRemindFragment extends BaseFragment {

	@InjectView(R.id.tip_voice)
	ToggleButton toggleVoice;
	@InjectView(R.id.tip_vibrate)
	ToggleButton toggleShake;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_getcrash_remind,
				container, false);
		ButterKnife.inject(this, view);
		initView(view);
		return view;
	}

	@Override
	public void initView(View view) {
		
		// Each toggle writes straight through to AppContext on change, so there is no separate
		// save step.
		toggleVoice.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				AppContext.setVoiceFlag(on);
			}
		});
		
		toggleShake.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				// The vibrate toggle writes through setShadeFlag and is read back with
				// getShadeFlag below.
				AppContext.setShadeFlag(on);
			}
		});
		// Stored values only switch toggles on; a false flag leaves the toggle in whatever state
		// the widget starts in.
		boolean shakeIsOn = AppContext.getShadeFlag();
		boolean voiceIsOn = AppContext.getVoiceFlag();
		if (shakeIsOn) {
			toggleShake.setToggleOn();
		}
		if (voiceIsOn) {
			toggleVoice.setToggleOn();
		}
	}
	
}
