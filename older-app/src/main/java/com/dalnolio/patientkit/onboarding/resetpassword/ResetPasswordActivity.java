/*
 * Hosts the password-reset screen: it applies the skin theme and layout, sets up a toolbar with a
 * back icon, and places a ResetPasswordFragment in its container. The fragment handles input and
 * calls back into this activity through its Adapter and OnEventListener interfaces. resetPassword
 * builds a request and starts it through UserRestAPIHelper, keeping the returned tag so onDestroy
 * can cancel it. onResetPasswordSuccess shows a dialog whose confirmation closes the activity. The
 * help menu item opens a WebActivity with the help page.
 */
package com.dalnolio.patientkit.onboarding.resetpassword;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.User;
import com.dalnolio.patientkit.common.UserRestAPIHelper;
import com.dalnolio.patientkit.common.WebActivity;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.ActivityUtil;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.common.util.KeyboardUtil;

import java.util.concurrent.Callable;

public class ResetPasswordActivity extends AppCompatActivity
        implements ResetPasswordFragment.Adapter, ResetPasswordFragment.OnEventListener {

    private View mContent;
    private Toolbar mToolbar;
    private String mRequestTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("app_reset_password_", "created");
        // The theme must be set before setContentView, otherwise the inflated views would not pick
        // up the skin's styling.
        setTheme(Skin.getInstance().getThemeId());
        setContentView(R.layout.mpk_reset_password_activity);

        configureView();
        Log.d("app_reset_password_", "content configured");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mpk_login_activity_menu, menu);
        Log.d("app_reset_password_", "menu created");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("app_reset_password_", "item [" + item.toString() + "] selected");

        int id = item.getItemId();

        // The home id is the toolbar navigation icon that configureActionBar installs, so pressing
        // it closes the screen.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.help_item) {
            startHelp();
        }
        // Returns true for every item, so selections that match neither branch are still treated
        // as handled.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem helpMenuItem = menu.findItem(R.id.help_item);
        Skin.getInstance().applyThemeToMenuItem(helpMenuItem);
        // Clicks on a custom action view do not reach onOptionsItemSelected, so the same help
        // action is wired directly here.
        helpMenuItem.getActionView().setOnClickListener((View v) -> {
            startHelp();
        });
        return true;
    }

    @Override
    protected void onDestroy() {
        Log.d("app_reset_password_", "destroyed");
        // Cancels the request whose tag resetPassword stored, so its callback is not delivered to
        // a fragment whose activity is gone.
        UserRestAPIHelper.cancelRequestByTag(mRequestTag);
        super.onDestroy();
    }

    @Override
    public void onResetPasswordSuccess() {
        // The activity finishes only when the user confirms the "check mail" dialog, not as soon
        // as the request succeeds.
        DialogUtil.createAlertDialog(this,
                getString(R.string.MPK_RESET_PASSWORD_RESET_LABEL),
                getString(R.string.MPK_RESET_PASSWORD_CHECK_MAIL_MESSAGE),
                new Callable() {
                    @Override
                    public Object call() throws Exception {
                        finish();
                        return null;
                    }
                }).show();
    }


    @Override
    public void resetPassword(final String email, final String password, final FutureCallback<Void> resultCallback) {
        // Combines the email and password from the fragment with the fixed value "patient" as the
        // third argument.
        User.ResetPasswordRequest resetPasswordRequest = new User.ResetPasswordRequest(email, password, "patient");

        Log.d("app_reset_password_", "resetPassword called");
        // Each call overwrites the tag, so only the most recent request is the one onDestroy
        // cancels.
        mRequestTag = UserRestAPIHelper.resetPassword(resetPasswordRequest, resultCallback);
    }

    private void configureView() {
        mContent = findViewById(R.id.reset_password_fragment_container);
        configureActionBar();

        // reset password fragment
        ResetPasswordFragment resetPasswordFragment = ResetPasswordFragment.newInstance();
        // Attaching the fragment runs its onAttach check, which requires this activity to
        // implement both fragment interfaces.
        ActivityUtil.replaceFragment(this, R.id.reset_password_fragment_container, resetPasswordFragment, "ResetPasswordFragment");

        KeyboardUtil.hideKeyboard(this);
        Log.d("app_reset_password_", "content configured");
    }

    private void configureActionBar() {
        mToolbar = findViewById(R.id.mpk_toolbar);
        mToolbar.setTitleTextAppearance(getApplicationContext(), Skin.getInstance().getToolbarTitleTheme());
        // The title is blanked so the toolbar shows only the navigation icon and menu.
        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(Skin.getInstance().getBackButton(this));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void startHelp() {
        Log.w("app_reset_password_", "help is going to be started");
        Intent nextActivity = new Intent(this, WebActivity.class);
        Bundle bundle = new Bundle();
        // The help page address and title are passed as extras under the keys INTENT_URL and
        // INTENT_TITLE.
        bundle.putString("INTENT_URL", this.getString(R.string.MPK_HELP_URL));
        bundle.putString("INTENT_TITLE", this.getString(R.string.MPK_HELP_TITLE));
        nextActivity.putExtras(bundle);
        this.startActivity(nextActivity);
    }
}
