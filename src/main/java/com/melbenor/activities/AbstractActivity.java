package com.melbenor.activities;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.melbenor.R;

/**
 * This class provides Activities that don't have list
 * 
 */
public abstract class AbstractActivity extends Activity {
	protected ProgressDialog progressDialog;
	private KeyguardManager.KeyguardLock kLock;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The feature must be requested before setContentView, or the custom title cannot be
		// applied.
		boolean customTitle = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(getLayoutId());

		// Only when the custom title was granted is the title bar layout installed.
		if (customTitle) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.xi_titlebar_default);
		}

		kLock = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE))
				.newKeyguardLock(KEYGUARD_SERVICE);
		// The keyguard is disabled while an activity of this type lives; onDestroy re-enables it.
		kLock.disableKeyguard();

		// Subclasses returning null from getTitleText leave the title text untouched.
		setTitleText(getTitleText());
		loadContent();
	}

	@Override
	public void onDestroy() {
		kLock.reenableKeyguard();
		super.onDestroy();
	}

	public abstract int getLayoutId();

	public String getTitleText() {
		return null;
	}

	public abstract void loadContent();

	/**
	 * Sets the text of the TextView on the custom titlebar.
	 * 
	 * @param titleText
	 *          the text to show
	 */
	public final void setTitleText(final String titleText) {
		// A null text or a layout without the title bar view is ignored.
		if (titleText != null) {
			final TextView titleTextView = (TextView) findViewById(R.id.titlebar_text);
			if (titleTextView != null) {
				titleTextView.setText(titleText);
			}
		}
	}

	public final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * loadContent runs in onCreate and again in every onResume, so it must tolerate being called
	 * twice on first start.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		loadContent();
	}
}
