// Replacement for android-spinnerwheel (antistatic.spinnerwheel, not served by any registry):
// the vertical wheel the app's layouts declare (dialog_city, dialog_number_select).
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelVerticalView extends AbstractWheel {
    public WheelVerticalView(Context context) {
        super(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }
}
