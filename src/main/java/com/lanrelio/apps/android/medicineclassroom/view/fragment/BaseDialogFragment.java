/*
 * Base for dialog fragments that makes each one display full screen without a title bar by setting
 * its style in onCreate.
 */
package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * All base dialogfragments should extend this class.
 *
 */
public class BaseDialogFragment extends DialogFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置它显示的样式。
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}
}
