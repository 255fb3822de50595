// Stand-in for the currency text-field library that the mortgage form's layout uses (no registry
// here serves it): an EditText whose amount is read back as a number.
package currencyedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.text.NumberFormat;
import java.text.ParsePosition;

public class CurrencyEditText extends EditText {

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The amount typed, read in the default locale's number format after dropping any currency
     * sign or space; 0 when there is none.
     */
    public double getCurrencyDouble() {
        String amount = getText().toString().replaceAll("[^0-9.,-]", "");
        Number number = NumberFormat.getNumberInstance().parse(amount, new ParsePosition(0));
        return number == null ? 0 : number.doubleValue();
    }
}
