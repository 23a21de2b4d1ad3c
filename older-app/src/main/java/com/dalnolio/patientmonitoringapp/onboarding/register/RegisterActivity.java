/*
 * Hosts the shared registration fragment and backs it with the application-wide login manager.
 * During creation the manager is fetched before the fragment is built, because the fragment is
 * told whether to offer a password field from canLogInWithPassword. When the fragment submits,
 * registerForUser passes the details to signUp and reports a Void result through the fragment's
 * callback. On registration success the activity just finishes, returning to whatever started it.
 * The toolbar shows a themed back icon and the same help menu as the login screen.
 */
package com.dalnolio.patientmonitoringapp.onboarding.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.common.UserRestAPIHelper;
import com.dalnolio.patientkit.common.WebActivity;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.ActivityUtil;
import com.dalnolio.patientkit.common.util.KeyboardUtil;
import com.dalnolio.patientkit.onboarding.register.RegisterFragment;
import com.dalnolio.patientmonitoringapp.DalnolioApp;
import com.dalnolio.patientmonitoringapp.R;
import com.dalnolio.patientmonitoringapp.login.LoginManager;

import kotlin.Unit;

/**
 * Activity that contains RegisterFragment
 *
 */
public class RegisterActivity extends AppCompatActivity implements RegisterFragment.Adapter, RegisterFragment.OnEventListener {

    private Toolbar mToolbar;
    private View mContent;
    private String mRequestTag;

    private LoginManager loginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(Skin.getInstance().getThemeId());
        setContentView(R.layout.mpk_register_activity);

        mContent = findViewById(R.id.register_fragment_container);

        configureActionBar();

        // Must be fetched before the fragment is created, since setUsePassword below reads from
        // it.
        loginManager = ((DalnolioApp) getApplication()).getLoginManager();

        RegisterFragment registerFragment = RegisterFragment.newInstance();
        registerFragment.setUsePassword(loginManager.canLogInWithPassword());

        ActivityUtil.replaceFragment(this, R.id.register_fragment_container,
                registerFragment, "RegisterActivity");
        KeyboardUtil.hideKeyboard(this);
    }

    private void configureActionBar(){
        mToolbar = this.findViewById(R.id.mpk_toolbar);
        mToolbar.setTitleTextAppearance(getApplicationContext(), Skin.getInstance().getToolbarTitleTheme());
        mToolbar.setTitle("");

        // Unlike the login screen, this toolbar shows the skin's back icon; a tap on it arrives in
        // onOptionsItemSelected as android.R.id.home and finishes the activity.
        mToolbar.setNavigationIcon(Skin.getInstance().getBackButton(this));

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mpk_login_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home finishes the activity and help opens the web page; true is returned for every item.
        if (itemId == android.R.id.home) {
            finish();
        }else if(itemId == R.id.help_item){
            startHelp();
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // customize help item
        MenuItem helpItem = menu.findItem(R.id.help_item);
        Skin.getInstance().applyThemeToMenuItem(helpItem);

        // The help item uses a custom action view, so its clicks are wired here as well as through
        // onOptionsItemSelected.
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
        // Cancels any pending REST request registered under mRequestTag before teardown.
        UserRestAPIHelper.cancelRequestByTag(mRequestTag);
        super.onDestroy();
    }

    /**
     * Public here, unlike the login screen's version; the help address is a fixed string rather
     * than a resource, while the title still comes from resources.
     */
    public void startHelp(){
        Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_URL", "https://forms.example/to/help");
        bundle.putString("INTENT_TITLE", getString(R.string.MPK_HELP_TITLE));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void registerForUser(String email, String userName, String phoneNumber, String password, FutureCallback<Void> callback) {
        // Only phone number, email, user name and password are supplied; the second and third
        // arguments are null. The created user handed to the success lambda is dropped and the
        // fragment receives null for its Void result.
        loginManager.signUp(
                phoneNumber, null, null, email,
                userName, password, user -> {
                    callback.onSuccess(null);
                    return Unit.INSTANCE;
                }, e -> {
                    callback.onFailure(e);
                    return Unit.INSTANCE;
                }
        );
    }

    @Override
    public void onRegisterSuccess() {
        // Registration success only closes this screen, so the user returns to whatever started
        // it, such as the login screen.
        finish();
    }
}
