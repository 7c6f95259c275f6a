/*
 * Free-text field for an e-mail address, with no length or input-type limits. validate rejects an
 * empty value and any value that does not fully match the address pattern, each with its own
 * toast.
 */
package com.lanrelio.apps.android.medicineclassroom.view.editviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.lanrelio.apps.android.medicineclassroom.view.EditView;

public class EmailView extends EditView{
    
    private EditText editText;
    
    public EmailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }
    
    private void setup(){
        editText = getEditText();
    }

    @Override
    public boolean validate() {
        boolean bool = false;
        String string = editText.getText().toString();
        if(string == null || string.isEmpty()){
            Toast.makeText(getContext(), "电子邮箱不能为空", Toast.LENGTH_SHORT).show();
        }else{
            if (!editText.getText().toString().matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}")) {
                Toast.makeText(getContext(), "电子邮箱格式不对", Toast.LENGTH_SHORT).show();
            } else {
                bool = true;
            }
        }
        return bool;
    }

}
