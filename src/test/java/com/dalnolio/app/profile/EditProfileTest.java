package com.dalnolio.app.profile;

import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.dalnolio.app.R;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.app.data.remote.ProfileRemoteDataSource;
import com.dalnolio.app.profile.ui.fragment.ProfileFragment;
import com.dalnolio.app.ui.activity.editprofile.EditProfileActivity;
import com.dalnolio.app.ui.activity.editprofile.EditProfileAdapter;
import com.dalnolio.app.ui.activity.editprofile.EditProfileField;
import com.dalnolio.app.ui.activity.editprofile.picker.date.DatePickerActivity;
import com.dalnolio.mp_model.User;
import com.dalnolio.mp_ui_kit.basiccomponent.date_picker.CustomDatePicker;
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView;
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository;
import com.github.michaelbull.result.Ok;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile tab opens edit profile; its fields are saved to the backend stand-in or refused by their validators. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    private CarePlanStandIn user;
    private EditProfileActivity editProfile;
    private RecyclerView fields;

    @Before
    public void openEditProfileFromTheProfileTab() throws Exception {
        user = CarePlanStandIn.start(CarePlanStandIn.data());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProfileFragment()).commitNow();
        TextView name = host.findViewById(R.id.tvUserName);
        waitFor("the profile tab to show the user", () -> name.getText().toString().startsWith("Pat"));

        host.findViewById(R.id.tvProfileSection).performClick();
        // Robolectric only records activities started from another activity; the test builds the
        // next one from the recorded intent.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), opened.getComponent().getClassName());
        editProfile = Robolectric.buildActivity(EditProfileActivity.class, opened).setup().get();
        fields = editProfile.findViewById(R.id.rvFields);
        waitFor("the fields", () -> fields.getAdapter().getItemCount() > 0);
    }

    @After
    public void stopServer() {
        CarePlanStandIn.stop(user);
    }

    private com.fasterxml.jackson.databind.node.ObjectNode profile() {
        return user.server.collection(user.uid, "profile").get(user.uid);
    }

    /** The input of the field with this id, bound with every row laid out. */
    private TextInputView input(String id) {
        // Laid out again on every call, 20000 pixels tall, so that every field row has a bound
        // holder when it is looked up.
        fields.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        fields.layout(0, 0, 1080, 20000);
        List<EditProfileField> items = ((EditProfileAdapter) fields.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(id)) {
                return fields.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tivTextInput);
            }
        }
        throw new AssertionError("no field " + id + " in " + items);
    }

    /** Picks 1 May 1990 in the date picker the birth date row opens, and hands the result back. */
    private void pickBirthDate() {
        input("dateOfBirth").performClick();
        Intent pickDate = shadowOf(editProfile).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(DatePickerActivity.class, pickDate).setup().get();
        ((CustomDatePicker) picker.findViewById(R.id.datePicker)).updateDate(1990, Calendar.MAY, 1);
        picker.findViewById(R.id.btnSave).performClick();
        // The result goes back against the same intent that was started, so edit profile matches
        // it to its request.
        shadowOf(editProfile).receiveResult(pickDate, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void theChangedNamesAndPickedBirthDateAreSavedToTheServerAndTheLocalUser() throws Exception {
        pickBirthDate();
        input("givenName").setText("Grace");
        input("familyName").setText("Hopper");
        editProfile.findViewById(R.id.tvSave).performClick();
        waitFor("the saved profile to close the screen", editProfile::isFinishing);

        assertEquals("Grace", profile().path("givenName").asText());
        assertEquals("Hopper", profile().path("familyName").asText());
        assertEquals("1990-05-01", profile().path("dateOfBirth").asText());
        // getUserData returns a Result; the cast to Ok makes an error result fail the test with a
        // ClassCastException.
        User stored = ((Ok<User>) KoinJavaComponent.get(UserObjectStoreRepository.class).getUserData()).getValue();
        assertEquals("Grace", stored.getName().getGivenName());
    }

    @Test
    public void anUpdateSendsTheUsersOwnPhoneNumberNotTheEmergencyOne() throws Exception {
        User pat = ((Ok<User>) KoinJavaComponent.get(UserObjectStoreRepository.class).getUserData()).getValue();
        pat.setPhone("+441632960001");
        pat.setEmergencyPhoneNumber("+441632960999");
        // Calls the remote data source directly, through await for the suspend call, with a user
        // whose own and emergency numbers differ, so the record shows which one was sent.
        Object sent = CarePlanStandIn.await((scope, c) -> KoinJavaComponent.get(ProfileRemoteDataSource.class).updateUserProfile(pat, c));
        assertTrue(String.valueOf(sent), sent instanceof Ok);
        assertEquals("+441632960001", profile().path("phoneNumber").asText());
    }

    @Test
    public void anEmptyFirstNameIsRefusedAndNothingIsSent() {
        // The same birth date and family name as in the saving test are filled in, so the refusal
        // rests on the given name alone.
        pickBirthDate();
        input("familyName").setText("Hopper");
        TextInputView givenName = input("givenName");
        givenName.setText("");

        assertEquals(editProfile.getString(R.string.validation_first_name, "1"), String.valueOf(givenName.getError()));
        editProfile.findViewById(R.id.tvSave).performClick();
        assertFalse(editProfile.isFinishing());
        assertEquals("Pat", profile().path("givenName").asText());
        assertTrue(profile().path("updateDateTime").isMissingNode());
    }
}
