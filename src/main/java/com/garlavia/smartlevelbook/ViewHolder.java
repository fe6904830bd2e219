/*
 * Groups one row's widgets: a TextView editTextNo, five EditTexts and an int ref, with no methods.
 */
package com.garlavia.smartlevelbook;

import android.widget.EditText;
import android.widget.TextView;

public class ViewHolder {
    TextView editTextNo;
    EditText editTextBs;
    EditText editTextIh;
    EditText editTextFs;
    EditText editTextGh;
    EditText editTextMemo;

    int ref;
}
