/*
 * Holds one process-wide Context in a public static field, null until some caller assigns it.
 */
package downloads;

import android.content.Context;

public class AppContextHolder {

    public static Context context;
}
