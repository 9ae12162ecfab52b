// Stand-in: the maker's fad7 library, not served; a toolbar as action bar, and a permissions request.
package haibison.android.fad7;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

public class ActivityWithFragments extends FragmentActivity {
    public static final String EXTRA_USE_TOOLBAR_AS_ACTION_BAR = "haibison.android.fad7.USE_TOOLBAR_AS_ACTION_BAR";

    public interface PermissionsHandler {
        String[] getPermissions();
        CharSequence getPermissionsDetailsMessage();
        CharSequence getUserDenialExplainingMessage();
        boolean shouldFinishWhenRequestingPermissionsNotApproved();
        void onPermissionsApproved();
    }

    public class IntentBuilder {
        public IntentBuilder setUseToolbarAsActionBar() {
            getIntent().putExtra(EXTRA_USE_TOOLBAR_AS_ACTION_BAR, true);
            return this;
        }
    }

    private PermissionsHandler permissionsHandler;

    protected IntentBuilder assignIntentBuilder() {
        return new IntentBuilder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21 && getIntent().getBooleanExtra(EXTRA_USE_TOOLBAR_AS_ACTION_BAR, false)) {
            final LinearLayout root = new LinearLayout(this);
            final Toolbar toolbar = new Toolbar(this);
            root.addView(toolbar);
            setContentView(root);
            setActionBar(toolbar);
        }
    }

    public void setPermissionsHandler(PermissionsHandler handler) {
        permissionsHandler = handler;
        final List<String> missing = new ArrayList<>();
        for (String p : handler.getPermissions())
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        if (missing.isEmpty()) handler.onPermissionsApproved();
        else ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1) return;
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (permissionsHandler.shouldFinishWhenRequestingPermissionsNotApproved()) finish();
                return;
            }
        permissionsHandler.onPermissionsApproved();
    }
}
