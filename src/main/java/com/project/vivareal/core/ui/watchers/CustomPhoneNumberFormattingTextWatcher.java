/*
 * Formats phone input as the user types: the platform watcher formats first, then a length cap for
 * mobile or land-line is applied once five characters exist, and an opening parenthesis at index 0
 * and a closing one at index 3 wrap the two-character area code.
 */
package com.project.vivareal.core.ui.watchers;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.widget.EditText;

import com.project.vivareal.core.common.PhoneUtil;

/**
 * Com o metodo afterTextChanged alterado para colocar o parenteses no código de area
 * e limitar o tamanho do campo conforme o tipo de telefone (celular ou fixo).
 */

public class CustomPhoneNumberFormattingTextWatcher extends PhoneNumberFormattingTextWatcher {

    /**
     * Caps for the whole edited text, parentheses included: 14 for land-line, 15 for mobile.
     */
    private static final int LENGTH_OF_FORMATTED_LAND_LINE_PHONE = 14;
    private static final int LENGTH_OF_FORMATTED_MOBILE_PHONE = 15;
    private EditText editTextPhone;

    public CustomPhoneNumberFormattingTextWatcher(EditText editTextPhone) {
        super();
        this.editTextPhone = editTextPhone;
    }

    public CustomPhoneNumberFormattingTextWatcher(EditText editTextPhone, String countryCode) {
        super(countryCode);
        this.editTextPhone = editTextPhone;
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        if (s == null) return;
        super.afterTextChanged(s);

        // From five characters on, any existing filters are replaced by one LengthFilter whenever
        // the field's length differs from the cap for its kind.
        if (s.length() >= 5) {
            boolean resetFilterMobile = (PhoneUtil.isMobilePhoneNumber(s.toString()) && editTextPhone != null && editTextPhone.length() != LENGTH_OF_FORMATTED_MOBILE_PHONE);
            boolean resetFilterLandLine = (editTextPhone != null && editTextPhone.length() != LENGTH_OF_FORMATTED_LAND_LINE_PHONE);

            if(resetFilterMobile || resetFilterLandLine){
                editTextPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PhoneUtil.isMobilePhoneNumber(s.toString()) ? LENGTH_OF_FORMATTED_MOBILE_PHONE : LENGTH_OF_FORMATTED_LAND_LINE_PHONE)});
            }
        }

        // The character checks mean a pass over text that is already wrapped inserts nothing.
        // Example: "1198" becomes "(1198", then ")" at index 3 gives "(11)98".
        if(s.length() > 0 && s.charAt(0) != '(') {
            s.insert(0, "(");
        }

        if(s.length() >= 4 && s.charAt(3) != ')') {
            s.insert(3, ")");
        }
    }
}
