package info.selvatia.android.inputmethod.latin;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The help screen that HelpActivityRef holds; the first commit gives it no content and nothing
 * starts it.
 */
public class HelpActivity extends AppCompatActivity {
}
