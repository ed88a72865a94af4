/*
 * A plain Dialog that only forwards its Context to the superclass.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;

public class ActionDialog extends Dialog {

    public ActionDialog(Context context) {
        super(context);
    }
}
