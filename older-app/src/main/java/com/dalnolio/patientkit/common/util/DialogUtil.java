package com.dalnolio.patientkit.common.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.style.Skin;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Builder for a MaterialDialog. So that look and feel is not duplicated across Views, this class provides methods that
 * build {@link com.afollestad.materialdialogs.MaterialDialog}s and keep their appearance in line with the skin.
 */
public class DialogUtil {

    /**
     * Creates a MaterialDialog with an OK button to dismiss. Optional title and message can be provided and optional callable.
     *
     * @param context used to create MaterialDialog
     * @param title of alert view. Pass null if not required.
     * @param message within alert view. Pass null if not required.
     * @param callable to carry out when alert dismissed
     * @return alert MaterialDialog
     */
    public static MaterialDialog createAlertDialog(Context context, String title, String message, Callable callable) {
        // The button colours set below are taken from the skin, so this dialog matches the others
        // built in this class.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText(android.R.string.ok)
                .onPositive((dialog, which) -> {
                    // The callable is called without a null check, so a null callable throws
                    // inside this try and is then ignored. Pressing OK still dismisses the dialog.
                    try {
                        callable.call();
                    } catch (Exception e) {
                        // Ignore exceptions and do nothing
                    }
                });
        builder.buttonRippleColor(Skin.getInstance().color("defaultPrimaryColorKey"));
        builder.titleColor(Skin.getInstance().color("defaultPrimaryTextColorKey"));
        builder.contentColor(Skin.getInstance().color("defaultCaptionTextColorKey"));
        builder.widgetColor(Skin.getInstance().color("defaultPrimaryColorKey"));
        builder.positiveColor(Skin.getInstance().color("defaultPrimaryColorKey"));
        MaterialDialog dialog = builder.build();
        // The dialog cannot be dismissed by touching outside it or pressing back, so OK is the
        // only way to close it and the callable always gets its chance to run.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Creates a non-cancelable "please wait" dialog with an indeterminate progress indicator.
     *
     * @param context used to create MaterialDialog
     * @param title of the dialog
     * @param callable not used
     * @return progress MaterialDialog
     */
    public static MaterialDialog createProgressDialog(Context context, String title, Callable callable) {
        // The callable parameter is never read. Because the dialog cannot be cancelled, the caller
        // must dismiss it when the work is done.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(R.string.MPK_PLEASE_WAIT)
                .progress(true, 0);
        builder.titleColor(Skin.getInstance().color("defaultPrimaryTextColorKey"));
        builder.contentColor(Skin.getInstance().color("defaultCaptionTextColorKey"));
        builder.widgetColor(Skin.getInstance().color("defaultPrimaryColorKey"));
        MaterialDialog dialog = builder.build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Create a take action dialog with positive and negative buttons.
     *
     * @param context used to create MaterialDialog
     * @param title of the dialog
     * @param content string resource id (Integer) or text (String), or null for no content
     * @param positiveText text of the positive button
     * @param negativeText text of the negative button
     * @param positiveCallback called when the positive button is pressed
     * @param negativeCallback called when the negative button is pressed
     * @return take action MaterialDialog
     */
    public static MaterialDialog createTakeActionPermissionDialog(Context context,
                                                                  String title,
                                                                  Object content,
                                                                  String positiveText,
                                                                  String negativeText,
                                                                  @NonNull final Callable positiveCallback,
                                                                  @NonNull final Callable negativeCallback) {

        // The positive text set here is replaced below by positiveText, so the final label always
        // comes from the caller.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .positiveText(android.R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Any exception thrown by the callback is ignored, and the library's
                        // default auto-dismiss still closes the dialog.
                        try {
                            positiveCallback.call();
                        } catch (Exception e) {
                            // Ignore exceptions and do nothing
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        try {
                            negativeCallback.call();
                        } catch (Exception e) {
                            // Ignore exceptions and do nothing
                        }
                    }
                });
        // Content may be a string resource id or a literal string. Any other non-null type fails
        // the String cast with a ClassCastException.
        if (content != null) {
            if (content instanceof Integer) {
                // The true flag lets the resource text keep HTML formatting, and linkColor below
                // styles any links in it.
                builder.content((int) content, true);
            } else {
                builder.content((String) content);
            }
        }
        builder.positiveText(positiveText);
        builder.negativeText(negativeText);
        builder.buttonRippleColor(Skin.getInstance().color("defaultPrimaryColorKey"));
        builder.titleColor(Skin.getInstance().color("defaultPrimaryTextColorKey"));
        builder.contentColor(Skin.getInstance().color("defaultCaptionTextColorKey"));
        builder.widgetColor(Skin.getInstance().color("defaultPrimaryColorKey"));
        builder.negativeColor(Skin.getInstance().color("defaultPrimaryColorKey"));
        builder.linkColor(Skin.getInstance().getLinkColorList());
        // The positive button is deliberately red rather than using the skin colour, which marks
        // this action as distinct from the others.
        builder.positiveColor(Color.RED);
        MaterialDialog dialog = builder.build();
        // With outside touch and back disabled, the user must pick a button, so exactly one of the
        // two callbacks runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * Creates a date picker dialog.
     *
     * @param context used to create MaterialDialog
     * @param currentTime date shown initially, or null
     * @param minDate lower bound in milliseconds, or null
     * @param maxDate upper bound in milliseconds, or null
     * @param futureCallback receives the chosen date
     * @return date picker MaterialDialog
     */
    public static MaterialDialog createDatePickerDialog(Context context,
                                                        Calendar currentTime,
                                                        Long minDate,
                                                        Long maxDate,
                                                        @NonNull FutureCallback<Date> futureCallback) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(context.getString(R.string.MPK_CHOOSE_DATE_TITLE))
                .customView(R.layout.mpk_date_dialog_layout, false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        try {
                            // DatePicker months are zero based, the same as Calendar months, so
                            // the month is passed through with no offset.
                            DatePicker datePicker = dialog.getCustomView().findViewById(R.id.mpk_date_picker);
                            int day = datePicker.getDayOfMonth();
                            int month = datePicker.getMonth();
                            int year = datePicker.getYear();
                            Calendar calendar = Calendar.getInstance();
                            // Only year, month and day are set, so the resulting Date keeps the
                            // current time of day.
                            calendar.set(year, month, day);
                            // Errors from the picker or from the caller's callback are ignored,
                            // and onFailure is never called.
                            futureCallback.onSuccess(calendar.getTime());
                        } catch (Exception e) {
                            //Ignore exceptions
                        }

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            //Ignore exceptions
                        }
                    }
                });

        builder.positiveText(context.getString(R.string.MPK_DONE_BUTTON_TEXT));
        builder.negativeText(context.getString(R.string.MPK_GENERAL_CANCEL));
        setDialogColours(builder);
        MaterialDialog dialog = builder.build();
        // The picker exists only after build(), so the bounds and start date must be applied here
        // rather than on the builder.
        DatePicker datePicker = dialog.getCustomView().findViewById(R.id.mpk_date_picker);

        //Set boundaries if present
        if (minDate != null) {
            // The bounds are applied before the start date, so a start date outside the range is
            // clamped by the picker.
            datePicker.setMinDate(minDate);
        }
        if (maxDate != null) {
            datePicker.setMaxDate(maxDate);
        }

        // set start date on picker if supplied
        if (currentTime != null) {
            // Calendar.DATE is the day of the month, which is the third argument updateDate
            // expects.
            datePicker.updateDate(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DATE));
        }

        return dialog;
    }


    /**
     * Uses the Android Time Picker. This will dismiss itself once a button is pressed.
     *
     * @param context used to create MaterialDialog
     * @param futureCallback receives today's date at the chosen time
     * @return time picker MaterialDialog
     */
    public static MaterialDialog createTimePickerDialog(Context context, FutureCallback<Date> futureCallback) {

        // Unlike the alert dialogs, this one stays cancelable, so back or an outside touch closes
        // it without calling the callback.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(context.getString(R.string.MPK_CHOOSE_TIME_TITLE))
                .customView(R.layout.mpk_time_dialog_layout, false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        try {
                            TimePicker timePicker = dialog.getCustomView().findViewById(R.id.mpk_time_picker);
                            int hour;
                            int minutes;
                            // getHour and getMinute exist only from API 23. Older versions need
                            // the deprecated getters, which return Integer values that are unboxed
                            // here.
                            if (Build.VERSION.SDK_INT >= 23) {
                                hour = timePicker.getHour();
                                minutes = timePicker.getMinute();
                            } else {
                                hour = timePicker.getCurrentHour();
                                minutes = timePicker.getCurrentMinute();
                            }

                            // Use the current date with the chosen hour and minute.
                            Calendar calendar = Calendar.getInstance();
                            // Seconds and milliseconds are kept from the current time, so two
                            // picks of the same hour and minute can give different Dates.
                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                            calendar.set(Calendar.MINUTE, minutes);

                            futureCallback.onSuccess(new Date(calendar.getTimeInMillis()));
                            dialog.dismiss();

                        } catch (Exception e) {
                            //Ignore exceptions
                        }

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            //Ignore exceptions
                        }
                    }
                })
                .positiveText(context.getString(R.string.MPK_DONE_BUTTON_TEXT))
                .negativeText(context.getString(R.string.MPK_GENERAL_CANCEL));
        setDialogColours(builder);
        return builder.build();
    }

    /**
     * Sets the material dialog colours to match those set in the skin.
     * @param builder to apply the colours to
     */
    public static void setDialogColours(MaterialDialog.Builder builder) {
        // The positive colour set here is the skin primary colour, unlike the red used in the
        // permission dialog.
        builder.buttonRippleColor(Skin.getInstance().color("defaultPrimaryColorKey"));
        builder.titleColor(Skin.getInstance().color("defaultPrimaryTextColorKey"));
        builder.contentColor(Skin.getInstance().color("defaultCaptionTextColorKey"));
        builder.widgetColor(Skin.getInstance().color("defaultPrimaryColorKey"));
        builder.negativeColor(Skin.getInstance().color("defaultPrimaryColorKey"));
        builder.linkColor(Skin.getInstance().getLinkColorList());
        builder.positiveColor(Skin.getInstance().color("defaultPrimaryColorKey"));
    }

}
