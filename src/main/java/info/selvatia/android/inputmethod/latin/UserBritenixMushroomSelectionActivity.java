/*
 * Finds other apps' activities for the intercept action and replace category and lists their
 * labels. It starts the tapped one with this activity's replace_key text and, when that app
 * answers with OK, finishes with the text it returned.
 */
package info.selvatia.android.inputmethod.latin;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed apps that answer the pick-a-text request (replace_key in, replace_key out),
 * starts the one the user taps and returns the text it gives.
 */
public class UserBritenixMushroomSelectionActivity extends AppCompatActivity
        implements AdapterView.OnItemClickListener {
    static final String ACTION_INTERCEPT = "com.adamrocker.android.simeji.ACTION_INTERCEPT";
    static final String CATEGORY_REPLACE = "com.adamrocker.android.simeji.REPLACE";
    /**
     * Kept in step with the label list: index n of the list view is index n here.
     */
    private final List<ActivityInfo> mApps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent query = new Intent(ACTION_INTERCEPT).addCategory(CATEGORY_REPLACE);
        List<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo info : getPackageManager().queryIntentActivities(query, 0)) {
            // This app answers the same request; picking it here would only open it again.
            if (!getPackageName().equals(info.activityInfo.packageName)) {
                mApps.add(info.activityInfo);
                labels.add(info.loadLabel(getPackageManager()));
            }
        }
        // With no other app found, the screen closes after a toast, before any content is set.
        if (mApps.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.mushroom_not_found, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ACTION_INTERCEPT).addCategory(CATEGORY_REPLACE);
        // An explicit intent to the tapped activity that still carries the same action and
        // category, so it sees the same request.
        intent.setClassName(mApps.get(position).packageName, mApps.get(position).name);
        // Passes on whatever text this activity was started with; a missing extra sends null.
        intent.putExtra("replace_key", getIntent().getStringExtra("replace_key"));
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; a cancelled or empty answer leaves the list open so
        // another app can be picked.
        if (resultCode == RESULT_OK && data != null) {
            Intent result = new Intent();
            result.putExtra("replace_key", data.getStringExtra("replace_key"));
            setResult(RESULT_OK, result);
            finish();
        }
    }
}
