/*
 * Hosts the shared login fragment for patients and routes its events. When the fragment asks to
 * sign in, the email and password go to the application-wide login manager, and its Kotlin success
 * and failure lambdas are converted back into the fragment's Guava callback. Other fragment events
 * open registration or password reset on top of this screen. A successful login hands off to the
 * configuration screen and finishes this activity. The toolbar carries a themed help item that
 * opens a web page, and the home item closes the screen.
 */
package com.dalnolio.patientmonitoringapp.onboarding.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.User;
import com.dalnolio.patientkit.common.UserRestAPIHelper;
import com.dalnolio.patientkit.common.WebActivity;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.ActivityUtil;
import com.dalnolio.patientkit.common.util.KeyboardUtil;
import com.dalnolio.patientkit.onboarding.login.LoginFragment;
import com.dalnolio.patientkit.onboarding.resetpassword.ResetPasswordActivity;
import com.dalnolio.patientmonitoringapp.DalnolioApp;
import com.dalnolio.patientmonitoringapp.R;
import com.dalnolio.patientmonitoringapp.configuration.ConfigurationActivity;
import com.dalnolio.patientmonitoringapp.login.LoginManager;
import com.dalnolio.patientmonitoringapp.onboarding.register.RegisterActivity;

import kotlin.Unit;

/**
 * Activity that is started on login flow for patients.
 *
 */
public class LoginActivity extends AppCompatActivity implements LoginFragment.Adapter, LoginFragment.OnEventListener {

    /**
     * Tag under which the login fragment is placed in its container.
     */
    private static final String LOGIN_ACTIVITY = "LoginActivity";

    private Toolbar mToolbar;
    private View mContent;
    private String mRequestTag;
    private LoginManager loginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("app_login_", "created");

        // The skin's theme is set before the layout is inflated so the inflated views pick up its
        // styling.
        setTheme(Skin.getInstance().getThemeId());
        setContentView(R.layout.mpk_login_activity);

        configureView();
        Log.d("app_login_", "content configured");

        // Shared manager taken from the application object; loginWithUser relies on this field
        // being set here.
        loginManager = ((DalnolioApp)getApplication()).getLoginManager();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("app_login_", "item [" + item.toString() + "] selected");
        int itemId = item.getItemId();
        // Home closes the screen and help opens the web page; true is returned for every item,
        // including any that neither branch matches.
        if (itemId == android.R.id.home) {
            finish();
        }else if(itemId == R.id.help_item){
            startHelp();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mpk_login_activity_menu, menu);
        Log.d("app_login_", "menu created");
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // customize help item
        MenuItem helpItem = menu.findItem(R.id.help_item);
        Skin.getInstance().applyThemeToMenuItem(helpItem);

        // The help item is drawn by its own action view, so the click listener is attached to that
        // view directly; this path and the menu path both end in startHelp.
        helpItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startHelp();
            }
        });
        return true;
    }

    @Override
    protected void onDestroy() {
        Log.d("app_login_", "destroyed");
        // Cancels any pending REST request registered under mRequestTag before the activity is
        // torn down.
        UserRestAPIHelper.cancelRequestByTag(mRequestTag);
        super.onDestroy();
    }

    @Override
    public void loginWithUser(@NonNull String email, @NonNull String password, @NonNull FutureCallback<User> callback) {

        // Each lambda returns Unit.INSTANCE because a Java lambda standing in for a Kotlin
        // function returning Unit must supply that value.
        loginManager.signInWithUserAndPass(email, password, user -> {
            callback.onSuccess(user);
            return Unit.INSTANCE;
        }, e -> {
            callback.onFailure(e);
            return Unit.INSTANCE;
        });

    }

    @Override
    public void onRegisterClick() {
        Intent intent = new Intent(this, RegisterActivity.class);
        Log.d("app_login_", "onRegisterClick");
        startActivity(intent);
    }

    @Override
    public void onForgottenPasswordClick(){
        Log.d("app_login_", "onForgottenPasswordClick");
        startActivity(new Intent(this,  ResetPasswordActivity.class));
    }

    @Override
    public void onLoginSuccess() {
        // The configuration screen is started through ActivityUtil and this activity finishes, so
        // back does not return to the login form.
        ActivityUtil.startRootActivity(this, ConfigurationActivity.class);
        finish();
    }

    private void configureView() {
        mContent = findViewById(R.id.login_fragment_container);

        configureActionBar();

        // Puts a fresh LoginFragment into the container under the LOGIN_ACTIVITY tag, then hides
        // the keyboard.
        ActivityUtil.replaceFragment(this, R.id.login_fragment_container,
                LoginFragment.newInstance(), LOGIN_ACTIVITY);
        KeyboardUtil.hideKeyboard(this);

        Log.d("app_login_", "content configured");
    }

    private void configureActionBar(){
        mToolbar = this.findViewById(R.id.mpk_toolbar);
        // The title is blanked and the skin's title appearance applied before the toolbar becomes
        // the support action bar.
        mToolbar.setTitleTextAppearance(getApplicationContext(), Skin.getInstance().getToolbarTitleTheme());
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
    }

    private void startHelp(){
        Log.w("app_login_", "help is going to be started");
        Intent intent = new Intent(LoginActivity.this, WebActivity.class);
        Bundle bundle = new Bundle();
        // Both the help address and its title come from string resources.
        bundle.putString("INTENT_URL", getString(R.string.MPK_HELP_URL));
        bundle.putString("INTENT_TITLE", getString(R.string.MPK_HELP_TITLE));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
