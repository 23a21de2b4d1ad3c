/*
 * Holds the app's color palette as a process-wide singleton and applies it to views, menu items
 * and drawables. The constructor fills a string-keyed map from color resources, setColor can
 * override entries at runtime, and resetInstance discards overrides by building a fresh instance.
 * The apply and list methods read colors through color(), mostly the primary color for active
 * tints and the disable text color for inactive states. Palette changes therefore only show on
 * views themed after the change.
 */
package com.dalnolio.patientkit.common.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.util.ColorUtil;

import java.util.HashMap;
import java.util.Map;

public class Skin {

    /**
     * Keys into the colors map. The constructor fills all seven, so color() returns non-null for
     * them unless setColor stored null.
     */
    public static final String defaultPrimaryColorKey = "defaultPrimaryColorKey";
    public static final String defaultBackgroundColorKey = "defaultBackgroundColorKey";
    public static final String defaultTableBackgroundColor = "defaultTableBackgroundColor";
    public static final String defaultPrimaryTextColorKey = "defaultPrimaryTextColorKey";
    public static final String defaultCaptionTextColorKey = "defaultCaptionTextColorKey";
    public static final String defaultNavigationBackgroundColorKey = "defaultNavigationBackgroundColorKey";
    public static final String disableTextColorKey = "disableTextColorKey";

    /**
     * Loads every default key from color resources through PatientKitApplication's application
     * context, so that context must be available at the first getInstance() call.
     */
    protected Skin() {
        Context context = PatientKitApplication.getAppContext();
        colors = new HashMap<>();
        colors.put(defaultPrimaryColorKey, ContextCompat.getColor(context, R.color.mpk_default_primary_color));
        colors.put(defaultBackgroundColorKey, ContextCompat.getColor(context, R.color.mpk_default_background_color));
        colors.put(defaultTableBackgroundColor, ContextCompat.getColor(context, R.color.mpk_default_table_background_color));
        colors.put(defaultPrimaryTextColorKey, ContextCompat.getColor(context, R.color.mpk_default_primary_text_color));
        colors.put(defaultCaptionTextColorKey, ContextCompat.getColor(context, R.color.mpk_default_caption_text_color));
        colors.put(disableTextColorKey, ContextCompat.getColor(context, R.color.mpk_default_disable_text_color));
        colors.put(defaultNavigationBackgroundColorKey, ContextCompat.getColor(context, R.color.mpk_default_navigation_background_color));
    }

    /**
     * Palette keyed by the constants above; setColor may also add other keys.
     */
    private Map<String, Integer> colors;

    private static Skin instance;

    /**
     * Creates the shared instance lazily. The second null check inside the lock stops a thread
     * that waited on the lock from building another Skin.
     */
    public static Skin getInstance() {
        if (instance == null) {
            synchronized (Skin.class) {
                if (instance == null) {
                    instance = new Skin();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the singleton with a fresh Skin, dropping every setColor override; holders of the
     * old instance keep its colors.
     */
    public static void resetInstance() {
        synchronized (Skin.class) {
            instance = new Skin();
        }
    }

    /**
     * Returns null for an unknown key. Callers here that pass the result to an int parameter then
     * throw NullPointerException on unboxing.
     */
    public Integer color(String key) {
        if (colors.containsKey(key)) {
            return colors.get(key);
        }
        return null;
    }

    public void setColor(String key, Integer color) {
        colors.put(key, color);
    }

    public int getThemeId() {
        return R.style.MPK_Theme_PatientKitBase_FullScreen;
    }

    public int getToolbarTitleTheme() {
        return R.style.MPK_TextAppearance_ActionTitle;
    }

    /**
     * SRC_IN keeps the arrow's shape and replaces its color with the primary color.
     */
    public Drawable getBackButton(Context context) {
        final Drawable back = ContextCompat.getDrawable(context, R.drawable.mpk_ic_back_24dp);
        back.setColorFilter(
                color(defaultPrimaryColorKey), PorterDuff.Mode.SRC_IN);
        return back;
    }

    /**
     * A FrameLayout action view is themed through its R.id.text_view child, which gets the primary
     * color and the item's title. Any other item has its icon recolored instead, and an item with
     * neither stays unchanged.
     */
    public void applyThemeToMenuItem(MenuItem menuItem) {
        View actionView = menuItem.getActionView();
        if (actionView instanceof FrameLayout) {
            TextView textView = ((FrameLayout) actionView).findViewById(R.id.text_view);
            if (textView != null) {
                textView.setTextColor(getInstance().color(defaultPrimaryColorKey));
                textView.setText(menuItem.getTitle());
            }
        } else {
            if (menuItem.getIcon() != null) {
                // mutate() gives this item its own drawable state, so the alpha and filter do not
                // spread to other users of the icon resource. Alpha 255 makes it opaque before
                // SRC_ATOP paints the primary color over its visible pixels.
                Drawable newIcon = menuItem.getIcon().mutate();
                newIcon.setAlpha(255);
                newIcon.setColorFilter(color(defaultPrimaryColorKey), PorterDuff.Mode.SRC_ATOP);
                menuItem.setIcon(newIcon);
            }
        }
    }

    public ColorStateList getSwitchColorList() {
        return getSwitchColorList(color(defaultPrimaryColorKey));
    }

    /**
     * The first matching row wins. A disabled switch and an enabled checked switch both get
     * enabledColor, while an enabled unchecked switch falls through to the empty row and gets the
     * disable text color.
     */
    public ColorStateList getSwitchColorList(int enabledColor) {
        return new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_checked},
                new int[]{}
        }, new int[]{
                enabledColor,
                enabledColor,
                color(disableTextColorKey)
        });
    }

    public ColorStateList getSwitchTrackColorList() {
        return getSwitchTrackColorList(color(defaultPrimaryColorKey));
    }

    /**
     * Same rows as getSwitchColorList, with each color at a quarter of its alpha: alpha 255
     * becomes 63 after truncation.
     */
    public ColorStateList getSwitchTrackColorList(int enabledColor) {
        return new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_checked},
                new int[]{}
        }, new int[]{
                ColorUtil.getTransparentColor(enabledColor, 0.25f),
                ColorUtil.getTransparentColor(enabledColor, 0.25f),
                ColorUtil.getTransparentColor(color(disableTextColorKey), 0.25f)
        });
    }

    /**
     * Pressed comes first, so a pressed enabled link gets the quarter-alpha primary color instead
     * of the plain enabled color.
     */
    public ColorStateList getLinkColorList() {
        return new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled}
        }, new int[]{
                ColorUtil.getTransparentColor(color(defaultPrimaryColorKey), 0.25f),
                color(defaultPrimaryColorKey),
                color(disableTextColorKey)
        });
    }

    /**
     * The empty row catches every unselected state and gives it the caption color.
     */
    public ColorStateList getTabLayoutColorList() {
        return new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
        }, new int[]{
                color(defaultPrimaryColorKey),
                color(defaultCaptionTextColorKey)
        });
    }

    public void applyThemeToTextView(TextView textView, int enabledColor) {
        textView.setTextColor(enabledColor);
    }

    public void applyDefaultThemeToTextView(TextView textView) {
        textView.setTextColor(color(defaultPrimaryColorKey));
    }

    public void applyThemeToTextInputLayout(TextInputLayout textInputLayout) {
        applyThemeToEditText(textInputLayout.getEditText());
    }

    /**
     * Reads the primary color from the current singleton rather than this instance, then uses it
     * for the background tint, selection highlight and hint color.
     */
    public void applyThemeToEditText(EditText editText) {

        final int primaryColor = getInstance().color(defaultPrimaryColorKey);
        Drawable editTextDrawable = editText.getBackground();
        DrawableCompat.setTint(editTextDrawable, primaryColor);
        editText.setBackground(editTextDrawable);
        editText.setHighlightColor(primaryColor);
        editText.setHintTextColor(primaryColor);

    }

    public void applyThemeToSeekBar(SeekBar seekBar) {
        seekBar.getProgressDrawable().setColorFilter(color(defaultPrimaryColorKey), PorterDuff.Mode.SRC_ATOP);
        seekBar.getThumb().setColorFilter(color(defaultPrimaryColorKey), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * On API 21 and above the progress tint list colors the progress drawable. Below that only the
     * indeterminate drawable is recolored, with MULTIPLY blending it with the primary color.
     */
    public void applyThemeToProgressBar(ProgressBar progressBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setProgressTintList(ColorStateList.valueOf(color(defaultPrimaryColorKey)));
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(color(defaultPrimaryColorKey), PorterDuff.Mode.MULTIPLY);
        }
    }

    public void applyDefaultThemeToCheckBox(CheckBox checkBox) {
        setCheckBoxColor(checkBox, color(defaultPrimaryColorKey), color(disableTextColorKey));
    }

    public void applyThemeToCheckBox(CheckBox checkBox, int enabledColor) {
        setCheckBoxColor(checkBox, enabledColor, color(disableTextColorKey));
    }

    /**
     * The first row matches unchecked and the second checked, so unchecked boxes get disableColor
     * and checked boxes get enabledColor.
     */
    public void setCheckBoxColor(CheckBox checkBox, int enabledColor, int disableColor) {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},
        };
        int[] colors = new int[]{disableColor, enabledColor};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);
    }

    public void applyDefaultThemeToRadioButton(RadioButton radioButton) {
        setRadioButtonColor(radioButton, color(defaultPrimaryColorKey), color(disableTextColorKey));
    }

    public void applyThemeToRadioBox(RadioButton radioButton, int enabledColor) {
        setRadioButtonColor(radioButton, enabledColor, color(disableTextColorKey));
    }

    /**
     * Rows match in order, so the empty row must stay last: checked buttons get enabledColor and
     * every other state gets disableColor.
     */
    private void setRadioButtonColor(RadioButton radioButton, int enabledColor, int disableColor) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{},
        };
        int[] colors = new int[]{enabledColor, disableColor};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        CompoundButtonCompat.setButtonTintList(radioButton, colorStateList);
    }

    /**
     * Makes the image drawable fully opaque and paints the primary color over its visible pixels
     * with SRC_ATOP.
     */
    public void applyThemeToOImageView(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        drawable.setAlpha(255);
        drawable.setColorFilter(color(defaultPrimaryColorKey), PorterDuff.Mode.SRC_ATOP);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Same recoloring as applyThemeToOImageView, applied to the group's background drawable.
     */
    public void applyThemeToViewGroupBackground(ViewGroup viewGroup) {
        Drawable backgroundDrawable = viewGroup.getBackground();
        backgroundDrawable.setAlpha(255);
        backgroundDrawable.setColorFilter(color(defaultPrimaryColorKey), PorterDuff.Mode.SRC_ATOP);
        viewGroup.setBackground(backgroundDrawable);
    }
}
