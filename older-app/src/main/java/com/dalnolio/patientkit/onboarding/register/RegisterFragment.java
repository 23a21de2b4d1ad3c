/*
 * Collects email, name, password with its confirmation, and a code for a new account, and enables
 * register only when every check in checkAndEnableTheRegisterButton passes. A click first shows an
 * agree-terms dialog. Agreeing calls register(), which hides the keyboard, disables the button,
 * shows progress and passes the field text to the host-supplied Adapter. Its callback leads to
 * onRegisterSuccess, whose confirmation dialog action re-enables the button and notifies the
 * listener, or to onRegisterFailed, which shows the error. The usePassword flag, read in onStart
 * and by every check, decides whether the password field is shown and required.
 */
package com.dalnolio.patientkit.onboarding.register;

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

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.style.EditText;
import com.dalnolio.patientkit.common.style.RoundedRectTextButton;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.common.util.KeyboardUtil;
import com.dalnolio.patientkit.common.util.StringUtil;

import java.util.concurrent.Callable;

public class RegisterFragment extends Fragment {
    /**
     * Raised from the success dialog's action rather than as soon as the adapter reports success.
     */
    public interface OnEventListener {
        void onRegisterSuccess();
    }

    public interface Adapter {
        void registerForUser(String userName, String password, String code, String patientName, FutureCallback<Void> callback);
    }

    private OnEventListener mEventListener;

    // / <summary>adapter / business logic object</summary>
    private Adapter mAdapter;

    private EditText mEmailEditText;
    private EditText mNameEditText;
    private EditText mPasswordEditText;
    private EditText mVerifyPasswordEditText;
    private EditText mCodeEditText;
    private TextInputLayout mEmailInputTextLayout;
    private TextInputLayout mNameInputTextLayout;
    private TextInputLayout mPasswordInputTextLayout;
    private TextInputLayout mCodeInputTextLayout;
    private RoundedRectTextButton mRegisterButton;
    private MaterialDialog mProgressDialog;
    private MaterialDialog mAgreeTermsDialog;
    private ImageView mLogoImageView;
    /**
     * Holds the listener that onStart added so onStop can remove that same instance; it is null
     * while stopped.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    /**
     * Cached field text, written by the watchers on each change and null until that field is first
     * edited.
     */
    private String mEmailString;
    private String mNameString;
    private String mPasswordString;
    private String mVerifyPasswordString;
    private String mCodeString;
    /**
     * True by default. When false, onStart hides the password layout and an empty password pair no
     * longer blocks the button.
     */
    private boolean usePassword = true;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All views and listeners are wired here, so every view field is set before onStart reads
        // the password layout and the logo.
        View view = inflater.inflate(R.layout.mpk_register_fragment, container, false);

        this.mLogoImageView = view.findViewById(R.id.logo_image_view);
        this.mEmailInputTextLayout = view.findViewById(R.id.input_email);
        this.mNameInputTextLayout = view.findViewById(R.id.input_name);
        this.mPasswordInputTextLayout = view.findViewById(R.id.input_password);
        this.mCodeInputTextLayout = view.findViewById(R.id.input_code);
        this.mEmailEditText = view.findViewById(R.id.email);
        this.mEmailEditText.setShowTooltip(false);
        this.mNameEditText = view.findViewById(R.id.name);
        this.mNameEditText.setShowTooltip(false);
        this.mPasswordEditText = view.findViewById(R.id.password);
        this.mPasswordEditText.setShowTooltip(false);
        this.mVerifyPasswordEditText = view.findViewById(R.id.verify_password);
        this.mVerifyPasswordEditText.setShowTooltip(false);
        this.mCodeEditText = view.findViewById(R.id.code);
        this.mCodeEditText.setShowTooltip(false);
        this.mRegisterButton = view.findViewById(R.id.btn_register);

        view.setBackgroundColor(Skin.getInstance().color("defaultBackgroundColorKey"));

        Skin.getInstance().applyThemeToTextInputLayout(this.mEmailInputTextLayout);
        Skin.getInstance().applyThemeToTextInputLayout(this.mPasswordInputTextLayout);
        Skin.getInstance().applyThemeToTextInputLayout(this.mNameInputTextLayout);
        Skin.getInstance().applyThemeToTextInputLayout(this.mCodeInputTextLayout);

        // Stays disabled until a text change makes all four checks pass.
        mRegisterButton.setEnabled(false);

        mRegisterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tryToRegister();
            }
        });

        // Each watcher caches its field's text before rechecking, since the check reads the cached
        // strings.
        mEmailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEmailString = String.valueOf(s);
                checkAndEnableTheRegisterButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mNameString = String.valueOf(s);
                checkAndEnableTheRegisterButton();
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
                checkAndEnableTheRegisterButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mVerifyPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mVerifyPasswordString = String.valueOf(s);
                checkAndEnableTheRegisterButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mCodeString = String.valueOf(s);
                checkAndEnableTheRegisterButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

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
                    + " must implement RegisterFragment$Adapter and RegisterFragment$OnEventListener");
        }
        // inject implementations
        mAdapter = (Adapter) context;
        mEventListener = (OnEventListener) context;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Applies usePassword once per start; a later setUsePassword call only shows here at the
        // next start.
        mPasswordInputTextLayout.setVisibility(this.usePassword ? View.VISIBLE : View.GONE);

        // hide the logo while the soft keyboard takes up the screen
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // r will be populated with the coordinates of your view + any Appearance padding
                getView().getWindowVisibleDisplayFrame(r);

                int screenHeight = getView().getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                Log.v("app_register_", String.valueOf(keypadHeight));

                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    // keyboard is opened
                    mLogoImageView.setVisibility(View.GONE);
                } else {
                    // keyboard is closed
                    mLogoImageView.setVisibility(View.VISIBLE);
                }
            }
        };
        getView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // removeGlobalOnLayoutListener is the older name of removeOnGlobalLayoutListener. Clearing
        // the field afterwards means each start registers one fresh listener and each stop removes
        // it.
        if (getView() != null && mGlobalLayoutListener != null) {
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
        }
        mGlobalLayoutListener = null;
    }

    // / <summary>lifecycle method (implements fragments de-attachments)</summary>
    @Override
    public void onDetach() {
        super.onDetach();
        // loosing the injections
        mAdapter = null;
    }

    /**
     * The email must be non-empty and match Patterns.EMAIL_ADDRESS; the code needs at least 4
     * characters and the name at least 3. The button is enabled only if all four checks and the
     * password check hold.
     */
    public void checkAndEnableTheRegisterButton() {
        boolean emailValid = false;
        if (!StringUtil.isEmpty(mEmailString))
            emailValid = Patterns.EMAIL_ADDRESS.matcher(mEmailString).matches();

        // Password starts as valid only when it is not required, so if either password field is
        // still empty, this check alone blocks the button only when usePassword is true.
        boolean passwordValid = !this.usePassword;
        if (!StringUtil.isEmpty(mPasswordString) && !StringUtil.isEmpty(mVerifyPasswordString)) {
            // When both password fields are filled they must match exactly, and with usePassword
            // true a match shorter than 6 is then rejected. For example, "abc12"/"abc12" fails and
            // "abc123"/"abc123" passes. With usePassword false the length rule is skipped, so
            // "ab"/"ab" passes but "ab"/"ac" fails.
            passwordValid = mPasswordString.equals(mVerifyPasswordString);

            if (mPasswordString.length() < 6 && this.usePassword) {

                if (!StringUtil.isEmpty(mPasswordString))
                    if (mPasswordString.length() < 6)
                        passwordValid = false;

            }
        }

        // For example, "123" fails and "1234" passes.
        boolean codeValid = false;
        if (!StringUtil.isEmpty(mCodeString))
            if (mCodeString.length() < 4)
                codeValid = false;
            else
                codeValid = true;

        // The length is read from the edit text itself once the cached name is non-empty. For
        // example, "Al" fails and "Ali" passes.
        boolean nameValid = false;
        if (!StringUtil.isEmpty(mNameString))
            if (mNameEditText.length() < 3)
                nameValid = false;
            else
                nameValid = true;

        mRegisterButton.setEnabled(passwordValid && emailValid && nameValid && codeValid);
    }

    /**
     * Puts a terms dialog in front of registration. The first Callable, given after the agree and
     * disagree labels, calls register(), and the second does nothing, so declining leaves the form
     * unchanged with the button still enabled.
     */
    private void tryToRegister() {
        this.mAgreeTermsDialog = DialogUtil.createTakeActionPermissionDialog(this.getActivity(),
                this.getString(R.string.MPK_GENERAL_AGREE_TERMS_TITLE),
                R.string.MPK_GENERAL_AGREE_TERMS_MESSAGE,
                this.getString(R.string.MPK_GENERAL_AGREE),
                this.getString(R.string.MPK_GENERAL_DISAGREE),
                new Callable() {
                    @Override
                    public Void call() throws Exception {
                        register();
                        return null;
                    }
                },
                new Callable() {
                    @Override
                    public Void call() throws Exception {
                        return null;
                    }
                });
        this.mAgreeTermsDialog.show();
    }

    /**
     * Reads the live field text, so the password field's content is sent even when usePassword is
     * false and its layout is hidden. The button stays disabled until the success dialog action or
     * onRegisterFailed enables it again.
     */
    private void register() {

        Log.d("app_register_", "register called.");

        // clears keyboard if required before doing anything else
        KeyboardUtil.hideKeyboard(getActivity());

        mRegisterButton.setEnabled(false);

        // show progress
        mProgressDialog = DialogUtil.createProgressDialog(this.getContext(), getResources().getString(R.string.MPK_REGISTER_REGISTERING_LABEL), new Callable() {
            @Override
            public Void call() throws Exception {
                return null;
            }
        });

        mProgressDialog.show();

        String email = mEmailEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();
        String code = mCodeEditText.getText().toString();
        String name = mNameEditText.getText().toString();

        mAdapter.registerForUser(email, password, code, name, new FutureCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                onRegisterSuccess();
            }

            @Override
            public void onFailure(Throwable t) {
                // The localised message becomes the body of the failure alert.
                onRegisterFailed(t.getLocalizedMessage());
            }
        });
    }

    // must be run on UI thread
    @UiThread
    public void onRegisterSuccess() {
        // Dismisses progress, then shows the success dialog. Re-enabling the button and notifying
        // the listener happen only when that dialog's Callable runs, so leaving the screen waits
        // for it.
        mProgressDialog.dismiss();

        String successTitle = this.getString(R.string.MPK_REGISTER_SUCCESS_TITLE);
        String successMessage = this.getString(R.string.MPK_REGISTER_SUCCESS_MESSAGE);

        // inform the UI
        MaterialDialog userCreatedDialog = DialogUtil.createAlertDialog(this.getContext(), successTitle, successMessage, new Callable() {
            @Override
            public Void call() throws Exception {
                mRegisterButton.setEnabled(true);
                mEventListener.onRegisterSuccess();
                return null;
            }
        });

        userCreatedDialog.show();
    }

    // must be run on UI thread
    @UiThread
    public void onRegisterFailed(String localizedMessage) {
        // Shows an alert titled with the failure string and re-enables the button right away so
        // the user can edit the form and retry.
        mProgressDialog.dismiss();

        String loginFailedDialogMessage = localizedMessage;

        MaterialDialog loginFailedDialog = DialogUtil.createAlertDialog(this.getContext(), this.getString(R.string.MPK_REGISTER_FAILED_MESSAGE), loginFailedDialogMessage, new Callable() {
            @Override
            public Void call() throws Exception {
                return null;
            }
        });

        loginFailedDialog.show();

        mRegisterButton.setEnabled(true);
    }

    /**
     * Call this before the fragment starts for the password layout to match. Each check reads the
     * flag again, so a change also takes effect at the next text change.
     */
    public void setUsePassword(boolean usePassword) {
        this.usePassword = usePassword;
    }
}
