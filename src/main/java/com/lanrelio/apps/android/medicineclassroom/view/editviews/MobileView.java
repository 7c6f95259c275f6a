/*
 * Numeric field for a mobile number, capped at 11 digits. validate shows a toast and returns false
 * when the field is empty or shorter than 11, so only exactly 11 digits pass.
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

public class MobileView extends EditView {

	EditText editText;

	public MobileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	private void setup() {
		editText = getEditText();
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public boolean validate() {
		boolean bool = false;
		String string = editText.getText().toString();
		if (string == null || string.isEmpty()) {
			Toast.makeText(getContext(), R.string.insert_mobile_num,
					Toast.LENGTH_SHORT).show();
		} else {
			// For example, "0123456789" has 10 digits and gets the mobile_num_less toast, while
			// the input filter keeps longer entries out.
			if (editText.getText().length() < 11) {
				Toast.makeText(getContext(), R.string.mobile_num_less,
						Toast.LENGTH_SHORT).show();
			} else {
				bool = true;
			}
		}
		return bool;
	}

}
