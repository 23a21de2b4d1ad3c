/*
 * Collects an email and a new password entered twice, enables the reset button only while the
 * input is valid, and submits it through the host activity. Text watchers copy each field into a
 * string field and rerun the validation on every change. A click on the button disables it, shows
 * a progress dialog, and hands the values to the host's Adapter. The Adapter's callback then leads
 * to onResetSuccess or onResetFailed. onAttach requires the host to implement both interfaces, and
 * onDetach clears them. A layout listener hides the logo while the soft keyboard is open.
 */
package com.dalnolio.patientkit.onboarding.resetpassword;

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

import javax.annotation.Nullable;

public class ResetPasswordFragment extends Fragment {
	private EditText mEmailEditText;
	private EditText mPasswordEditText;
	private EditText mVerifyPasswordEditText;
	private RoundedRectTextButton mResetButton;
	private ImageView mLogoImageView;
	/**
	 * A new dialog is created for each submission, and both outcome handlers dismiss it.
	 */
	private MaterialDialog mProgressDialog;

	/**
	 * Each of these stays null until its field first changes; validation reads these copies rather
	 * than the views.
	 */
	private String mEmailString;
	private String mPasswordString;
	private String mVerifyPasswordString;

	private Adapter mAdapter;
	private OnEventListener mEventListener;

	public interface OnEventListener {
		void onResetPasswordSuccess();
	}

	public interface Adapter {
		void resetPassword(final String email, final String password, final FutureCallback<Void> resultCallback);
	}

	public static ResetPasswordFragment newInstance() {
		return new ResetPasswordFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mpk_reset_password_fragment, container, false);
		Log.d("app_reset_password_", "ResetPasswordFragment created");

		bindView(view);
		Log.d("app_reset_password_", "ResetPasswordFragment configured");

		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Fails as soon as the fragment attaches, so a host that lacks either interface cannot
		// reach a later null-adapter call.
		if (!(context instanceof Adapter) || !(context instanceof OnEventListener)) {
			throw new RuntimeException(context.toString() + " must implement ResetPasswordFragment$Adapter and ResetPasswordFragment$OnEventListener");
		}

		mAdapter = (Adapter) context;
		mEventListener = (OnEventListener) context;

		Log.d("app_reset_password_", "ResetPasswordFragment attached");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d("app_reset_password_", "ResetPasswordFragment started");

		final ResetPasswordFragment fragment = this;
		// Runs on every layout pass, so the logo follows the keyboard as it opens and closes.
		getView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
			final Rect r = new Rect();
			fragment.getView().getWindowVisibleDisplayFrame(r);
			int screenHeight = fragment.getView().getRootView().getHeight();
			Log.v("app_reset_password_", "screen height : [" + String.valueOf(screenHeight) + "]");
			// r.bottom is the position above soft keypad or device button.
			int keypadHeight = screenHeight - r.bottom;
			Log.v("app_reset_password_", "keyboard height : [" + String.valueOf(keypadHeight) + "]");

			// The keyboard counts as open above 15% of the root height. With a height of 1920 the
			// limit is 288, so 820 hides the logo and 120 shows it.
			if (keypadHeight > screenHeight * 0.15) {
				Log.v("app_reset_password_", "keyboard is up");
				fragment.mLogoImageView.setVisibility(View.GONE);
			} else {
				Log.v("app_reset_password_", "keyboard is down");
				fragment.mLogoImageView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.d("app_reset_password_", "ResetPasswordFragment de-attached");
		// Cleared so the fragment keeps no reference to an activity it has left.
		mAdapter = null;
		mEventListener = null;
	}

	public void checkAndEnableTheLoginButton() {
		boolean isValid = false;
		// Both the email and password checks must pass for the button to be enabled.
		boolean isValidEmail = !StringUtil.isEmpty(mEmailString) && Patterns.EMAIL_ADDRESS.matcher(mEmailString).matches();
		// The two entries must match and be at least 6 characters. For example, "abc12" fails and
		// "abc123" typed twice passes.
		boolean isValidPasswords = !StringUtil.isEmpty(mPasswordString)
				&& !StringUtil.isEmpty(mVerifyPasswordString)
				&& mPasswordString.equals(mVerifyPasswordString)
				&& mPasswordString.length() >= 6;

		isValid = isValidPasswords && isValidEmail;
		mResetButton.setEnabled(isValid);
	}

	private void bindView(View view) {

		TextInputLayout emailContainer = view.findViewById(R.id.input_email);
		TextInputLayout passwordContainerLayout = view.findViewById(R.id.input_password);

		mEmailEditText = view.findViewById(R.id.email);
		mEmailEditText.setShowTooltip(false);

		mPasswordEditText = view.findViewById(R.id.newPassword);
		mPasswordEditText.setShowTooltip(false);

		mVerifyPasswordEditText = view.findViewById(R.id.verifyPassword);
		mVerifyPasswordEditText.setShowTooltip(false);

		mResetButton = view.findViewById(R.id.btn_reset);
		mLogoImageView = view.findViewById(R.id.logo_image_view);

		// apply color theme
		view.setBackgroundColor(Skin.getInstance().color("defaultBackgroundColorKey"));
		Skin.getInstance().applyThemeToTextInputLayout(emailContainer);
		Skin.getInstance().applyThemeToTextInputLayout(passwordContainerLayout);

		// The button starts disabled because every field is empty until a watcher runs validation.
		mResetButton.setEnabled(false);
		mResetButton.setOnClickListener((View v) -> {
			resetPassword();
		});

		mEmailEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// onTextChanged fires on each edit, so the button state follows every keystroke.
				mEmailString = String.valueOf(s);
				checkAndEnableTheLoginButton();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mPasswordEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mPasswordString = String.valueOf(s);
				checkAndEnableTheLoginButton();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mVerifyPasswordEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mVerifyPasswordString = String.valueOf(s);
				checkAndEnableTheLoginButton();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public void resetPassword() {
		Log.d("app_reset_password_", "resetPassword called.");

		KeyboardUtil.hideKeyboard(getActivity());
		// Disabled while the request is in flight so a second tap cannot send a duplicate request.
		mResetButton.setEnabled(false);

		mProgressDialog = DialogUtil.createProgressDialog(getContext(),
				getResources().getString(R.string.MPK_RESET_PASSWORD_RESETTING), () -> null);
		mProgressDialog.show();

		// Only the first password is sent; the verify field served only the equality check.
		String email = mEmailEditText.getText().toString();
		String password = mPasswordEditText.getText().toString();
		mAdapter.resetPassword(email, password, new FutureCallback<Void>() {
			@Override
			public void onSuccess(@Nullable Void result) {
				onResetSuccess();
			}

			@Override
			public void onFailure(Throwable t) {
				Log.v("app_reset_password_", "Reset password failed [" + t.getMessage() + "]", t);
				// The message passed on may be null for a throwable that has none.
				onResetFailed(t.getMessage());
			}
		});
	}

	@UiThread
	public void onResetSuccess() {
		mProgressDialog.dismiss();
		mResetButton.setEnabled(true);
		// The host then shows the confirmation dialog and finishes when it is acknowledged.
		mEventListener.onResetPasswordSuccess();
	}

	@UiThread
	public void onResetFailed(String message) {
		mProgressDialog.dismiss();
		Log.d("app_reset_password_", "Reset password failed [" + message + "]");

		DialogUtil.createAlertDialog(getContext(),
				getContext().getResources().getString(R.string.MPK_RESET_PASSWORD_FAILED_MESSAGE), message, () -> null).show();

		// Re-enabled so the user can edit the input and try again.
		mResetButton.setEnabled(true);
	}
}
