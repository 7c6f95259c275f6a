/*
 * Number-only text field for an age, capped at three characters. validate reports an empty value
 * with a toast and returns false; any non-empty value passes.
 */
package com.lanrelio.apps.android.medicineclassroom.view.editviews;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.view.EditView;

public class AgeView extends EditView {

	private EditText editText;

	public AgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	private void setup() {
		editText = getEditText();
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public boolean validate() {
		boolean bool = false;
		// Only emptiness is checked here, so "0" and "999" both return true.
		String string = editText.getText().toString();
		if (string == null || string.isEmpty()) {
			Toast.makeText(getContext(), "年龄不能为空", Toast.LENGTH_SHORT).show();
		} else {
			bool = true;
		}
		return bool;
	}
}
