/*
 * Masked password field limited to 16 characters. validate checks, in order, that the field is
 * non-empty, at least six characters long, and made only of characters the pattern allows. It
 * shows a toast for the first check that fails and returns true only when all three pass.
 */
package com.lanrelio.apps.android.medicineclassroom.view.editviews;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.view.EditView;

public class CharsPwdView extends EditView {

	private EditText editText;

	public CharsPwdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	private void setup() {
		editText = getEditText();
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		editText.setInputType(InputType.TYPE_NULL);
		editText.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		// This call replaces the TYPE_NULL set above, leaving a text field with the password
		// variation, and the transformation method set between the two calls masks the text.
		editText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@Override
	public boolean validate() {
		boolean bool = false;
		String string = editText.getText().toString();
		if (string == null || string.isEmpty()) {
			Toast.makeText(getContext(), R.string.insert_chars_pwd,
					Toast.LENGTH_SHORT).show();
		} else {
			if (editText.getText().length() < 6) {
				Toast.makeText(getContext(), R.string.chars_pwd_less,
						Toast.LENGTH_SHORT).show();
			} else {
				// This check is reached only with 6 to 16 characters, so a failure here means a
				// disallowed character. For example, "abc-123" passes the length check but fails
				// here on '-'.
				if (!editText.getText().toString()
						.matches("^[0-9,a-z,A-Z,_]{6,16}$")) {
					Toast.makeText(getContext(),
							R.string.chars_pwd_must_num_or_letter,
							Toast.LENGTH_SHORT).show();
				} else {
					bool = true;
				}
			}
		}
		return bool;
	}
}
