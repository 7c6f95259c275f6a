/*
 * Text field for an identity number, capped at 18 characters. validate shows a toast and returns
 * false when the field is empty or shorter than 18, so only exactly 18 characters pass.
 */
package com.lanrelio.apps.android.medicineclassroom.view.editviews;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.view.EditView;

public class IDView extends EditView {

	private EditText editText;

	public IDView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	private void setup() {
		editText = getEditText();
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
	}

	@Override
	public boolean validate() {
		boolean bool = false;
		String string = editText.getText().toString();
		if (string == null || string.isEmpty()) {
			Toast.makeText(getContext(), "身份证号不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// Only the length is checked; the characters themselves are not inspected, so any 18
			// characters return true.
			if (editText.getText().length() < 18) {
				Toast.makeText(getContext(), "身份证位数不正确", Toast.LENGTH_SHORT).show();
			} else {
				bool = true;
			}
		}
		return bool;
	}
}
