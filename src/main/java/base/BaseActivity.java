/*
 * Reads the activity's back dispatcher once, during field initialisation, and keeps it for
 * subclasses.
 */
package base;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AppCompatActivity;

/**
 * AppCompatActivity whose back dispatcher subclasses call to leave the screen.
 */
public class BaseActivity extends AppCompatActivity {
    public OnBackPressedDispatcher backDispatcher = getOnBackPressedDispatcher();
}
