package info.selvatia.android.inputmethod.latin;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The help screen that HelpActivityRef holds; it has no content of its own and nothing starts it.
 */
public class HelpActivity extends AppCompatActivity {
}
