/*
 * Numeric field for a six-digit verification code. validate shows a toast and returns false when
 * the field is empty or shorter than six characters.
 */
package com.lanrelio.apps.android.medicineclassroom.view.editviews;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.view.EditView;

public class AuthCodeView extends EditView {

	EditText editText;

	public AuthCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	private void setup() {
		editText = getEditText();
		// With this cap, the length check in validate lets only exactly six characters pass.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public boolean validate() {
		boolean bool = false;
		String string = editText.getText().toString();
		if (string == null || string.isEmpty()) {
			Toast.makeText(getContext(), R.string.insert_auth_code,
					Toast.LENGTH_SHORT).show();
		} else {
			// For example, "12345" has length 5 and gets the auth_code_less toast, while "123456"
			// returns true.
			if (editText.getText().length() < 6) {
				Toast.makeText(getContext(), R.string.auth_code_less,
						Toast.LENGTH_SHORT).show();
			} else {
				bool = true;
			}
		}
		return bool;
	}

}
