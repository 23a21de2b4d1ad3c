/*
 * Shows a login form with email and password fields. The login button is enabled only while the
 * email matches the platform email pattern and the password has at least six characters. The host
 * context must implement both nested interfaces: onAttach captures it as the adapter and event
 * listener, and onDetach clears both. A login click hides the keyboard, disables the button, shows
 * a progress dialog and passes the field text to the adapter. The adapter's callback leads to
 * onLoginSuccess or onLoginFailed, and each of them dismisses that dialog and re-enables the
 * button. From onStart on, a layout listener hides the logo whenever the soft keyboard takes more
 * than 15% of the root view's height.
 */
package com.dalnolio.patientkit.onboarding.login;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.User;
import com.dalnolio.patientkit.common.style.EditText;
import com.dalnolio.patientkit.common.style.RoundedRectTextButton;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.common.util.KeyboardUtil;
import com.dalnolio.patientkit.common.util.StringUtil;

import java.util.concurrent.Callable;

import javax.annotation.Nullable;

public class LoginFragment extends Fragment {
    /**
     * Navigation events sent to the host: two come straight from clicks and onLoginSuccess is
     * raised only after the user has been stored.
     */
    public interface OnEventListener {
        void onForgottenPasswordClick();
        void onRegisterClick();
        void onLoginSuccess();
    }

    public interface Adapter {
        void loginWithUser(String userName, String password, FutureCallback<User> callback);
    }

    private OnEventListener mEventListener;

    // / <summary>adapter / business logic object</summary>
    private Adapter mAdapter;

    private EditText mEmailEditText;
    private EditText mPasswordEditText;
    private TextInputLayout mEmailInputTextLayout;
    private TextInputLayout mPasswordInputTextLayout;
    private RoundedRectTextButton mLoginButton;
    private RoundedRectTextButton mRegisterButton;
    private TextView mForgottenLink;
    private MaterialDialog mProgressDialog;
    private ImageView mLogoImageView;

    /**
     * Latest text of each field, copied by the text watchers on every change and null until that
     * field is first edited. Only the button check reads these, while login() reads the fields
     * themselves.
     */
    private String mEmailString;
    private String mPasswordString;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mpk_login_fragment, container, false);
        Log.d("app_login_", "LoginFragment created");

        this.bindView(view);
        Log.d("app_login_", "LoginFragment configured");
        return view;
    }

    // / <summary>lifecycle method (implements fragments attachments)</summary>
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The same context must implement both interfaces, otherwise attaching fails with a
        // RuntimeException naming that context.
        if (!(context instanceof Adapter) || !(context instanceof OnEventListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement LoginFragment$Adapter and LoginFragment$OnEventListener");
        }
        // inject implementations
        mAdapter = (Adapter) context;
        mEventListener = (OnEventListener) context;
        Log.d("app_login_", "LoginFragment attached");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("app_login_", "LoginFragment started");

        // hide the logo while the soft keyboard takes up the screen
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // r will be populated with the coordinates of your view + any Appearance padding
                getView().getWindowVisibleDisplayFrame(r);

                int screenHeight = getView().getRootView().getHeight();
                Log.v("app_login_", "screen height : [" + String.valueOf(screenHeight) + "]");
                // This is the height below the visible frame. For a root view 2000 high, r.bottom
                // 1200 gives 800, which is above the 300 threshold, so the logo is hidden.
                // r.bottom 1900 gives 100, so a small strip such as system buttons still counts as
                // the keyboard being down.
                int keyboardHeight = screenHeight - r.bottom;

                Log.v("app_login_", "keyboard height : [" + String.valueOf(keyboardHeight) + "]");

                if (keyboardHeight > screenHeight * 0.15) {
                    Log.v("app_login_", "keyboard is up");
                    mLogoImageView.setVisibility(View.GONE);
                } else {
                    Log.v("app_login_", "keyboard is down");
                    mLogoImageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // / <summary>lifecycle method (implements fragments de-attachments)</summary>
    @Override
    public void onDetach() {
        super.onDetach();
        // loosing the injections
        Log.d("app_login_", "LoginFragment de-attached");
        mAdapter = null;
        mEventListener = null;
    }

    /**
     * Recomputes the button state from the cached strings. The email must be non-empty and match
     * Patterns.EMAIL_ADDRESS, and the password must be non-empty with at least 6 characters. For
     * example, "abc12" leaves the button disabled and "abc123" enables it, given a valid email.
     */
    public void checkAndEnableTheLoginButton() {
        boolean emailValid = false;
        if (!StringUtil.isEmpty(mEmailString))
            emailValid = Patterns.EMAIL_ADDRESS.matcher(mEmailString).matches();

        boolean passwordValid = false;
        if (!StringUtil.isEmpty(mPasswordString))
            if (mPasswordString.length() < 6)
                passwordValid = false;
            else
                passwordValid = true;

        mLoginButton.setEnabled(passwordValid && emailValid);
    }

    private void register() {
        mEventListener.onRegisterClick();
    }

    /**
     * Called from onCreateView, so the view fields it assigns exist before onStart or any click or
     * text listener reads them.
     */
    private void bindView(View v) {
        this.mEmailInputTextLayout = v.findViewById(R.id.input_email);
        this.mPasswordInputTextLayout = v.findViewById(R.id.input_password);
        this.mEmailEditText = v.findViewById(R.id.email);
        this.mEmailEditText.setShowTooltip(false);
        this.mPasswordEditText = v.findViewById(R.id.password);
        this.mPasswordEditText.setShowTooltip(false);
        this.mLoginButton = v.findViewById(R.id.btn_login);
        this.mRegisterButton = v.findViewById(R.id.btn_register);
        this.mForgottenLink = v.findViewById(R.id.link_forgotten_password);
        this.mLogoImageView = v.findViewById(R.id.logo_image_view);

        v.setBackgroundColor(Skin.getInstance().color("defaultBackgroundColorKey"));

        Skin.getInstance().applyThemeToTextInputLayout(this.mEmailInputTextLayout);
        Skin.getInstance().applyThemeToTextInputLayout(this.mPasswordInputTextLayout);

        // Starts disabled because both cached strings are still null; only a text change can turn
        // it on.
        mLoginButton.setEnabled(false);

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                login();
            }
        });

        mRegisterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                register();
            }
        });
        mRegisterButton.setTintColor(getResources().getColor(R.color.mpk_green_color), true);

        mForgottenLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mEventListener.onForgottenPasswordClick();
            }
        });

        mEmailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caches the text before checking, because checkAndEnableTheLoginButton reads the
                // cached field and not the view.
                mEmailString = String.valueOf(s);
                checkAndEnableTheLoginButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPasswordString = String.valueOf(s);
                checkAndEnableTheLoginButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mForgottenLink.setTextColor(Skin.getInstance().color("defaultPrimaryColorKey"));
    }

    /**
     * Sends the live field text to the adapter. The button stays disabled until one of the two
     * handlers runs, so further clicks do nothing while a request is pending.
     */
    public void login() {
        Log.d("app_login_", "login called.");

        // clears keyboard if required before doing anything else
        KeyboardUtil.hideKeyboard(getActivity());

        mLoginButton.setEnabled(false);

        // show progress
        mProgressDialog = DialogUtil.createProgressDialog(this.getContext(), getResources().getString(R.string.MPK_LOGIN_AUTHENTICATING_LABEL), new Callable() {
            @Override
            public Void call() throws Exception {
                return null;
            }
        });

        mProgressDialog.show();

        String email = mEmailEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();

        mAdapter.loginWithUser(email, password, new FutureCallback<User>() {
            @Override
            public void onSuccess(@Nullable User user) {
                onLoginSuccess(user);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.v("app_login_", "Login failed [" + t.getMessage() + "]", t);

                // The exception's plain message becomes the body of the failure alert.
                onLoginFailed(t.getMessage());
            }
        });
    }

    // must be run on UI thread
    @UiThread
    public void onLoginSuccess(User user ) {
        // Reads the identifier and auth token from user, so the user passed in must not be null.
        // The user is stored in the application before the listener is told, so the next screen
        // can already find it.
        mProgressDialog.dismiss();

        mLoginButton.setEnabled(true);

        PatientKitApplication.storeUser(user.getUserIdentifier(), user.getAuthToken());
        mEventListener.onLoginSuccess();
    }

    // must be run on UI thread
    @UiThread
    public void onLoginFailed(String localisedMessage ) {

        // Dismisses progress, then shows an alert titled with the localised failure string and the
        // given message as its body. The button is re-enabled so the user can retry with the same
        // input.
        mProgressDialog.dismiss();

        Log.d("app_login_", "Login failed [" + localisedMessage + "]");

        String loginFailedDialogMessage = localisedMessage;

        MaterialDialog loginFailedDialog = DialogUtil.createAlertDialog(this.getContext(), this.getContext().getResources().getString(R.string.MPK_LOGIN_FAILED_MESSAGE), loginFailedDialogMessage,  new Callable() {
            @Override
            public Void call() throws Exception {
                return null;
            }
        });
        loginFailedDialog.show();

        mLoginButton.setEnabled(true);
    }
}
