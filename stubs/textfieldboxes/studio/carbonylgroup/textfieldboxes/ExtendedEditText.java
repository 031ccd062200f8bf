/*
 * Stand-in for TextFieldBoxes' ExtendedEditText (studio.carbonylgroup.textfieldboxes), served
 * only by JitPack: a plain EditText, as the delivery request form reads and sets its text.
 */
package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class ExtendedEditText extends AppCompatEditText {

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
