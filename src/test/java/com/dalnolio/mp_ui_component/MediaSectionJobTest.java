package com.dalnolio.mp_ui_component;

import static com.dalnolio.app.careplan.CarePlanStandIn.nextStarted;
import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.dalnolio.app.R;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.app.ui.activity.ModuleDetailActivity;
import com.dalnolio.mp_model.ModuleTaskType;
import com.dalnolio.mp_model.Task;
import com.dalnolio.mp_model.TaskScheduleApi;
import com.dalnolio.mp_model.TaskStatus;
import com.dalnolio.mp_model.User;
import com.dalnolio.mp_ui_component.customview.dialogs.DalnolioBottomDialog;
import com.dalnolio.mp_ui_component.customview.sections.media.add.AddMediaActivity;
import com.dalnolio.mp_ui_component.customview.sections.media.add.InstructionActivity;
import com.dalnolio.mp_ui_component.customview.thankyou.ThankYouActivity;
import com.fasterxml.jackson.databind.JsonNode;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The photo module: instructions, a photo from the gallery with a note, upload, task result, thank-you screen. */
@RunWith(RobolectricTestRunner.class)
public class MediaSectionJobTest {
    private CarePlanStandIn standIn;

    @After
    public void stop() {
        CarePlanStandIn.stop(standIn);
    }

    @Test
    public void aPhotoFromTheGalleryWithANoteIsUploadedAndSavedAsATaskResult() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data("{ \"id\": \"module-config-photo\", \"moduleId\": \"Photo\","
                + " \"moduleName\": \"Photos\", \"order\": 5, \"status\": \"ENABLED\", \"about\": \"Photos of the wound.\" }"));
        User user = new User();
        user.setId(standIn.uid);
        Task task = new Task("module-config-photo", TaskStatus.ENABLED, ModuleTaskType.Photo, new TaskScheduleApi(),
                "Photos of the wound.", 5, null);
        ModuleDetailActivity detail = Robolectric.buildActivity(ModuleDetailActivity.class,
                ModuleDetailActivity.Companion.getLauncherIntent(RuntimeEnvironment.getApplication(), task, user)).setup().get();

        detail.findViewById(R.id.btnAdd).performClick();
        Intent instructionIntent = nextStarted(detail);
        InstructionActivity instructions = Robolectric.buildActivity(InstructionActivity.class, instructionIntent).setup().get();
        instructions.findViewById(R.id.tvSkipBtn).performClick();
        shadowOf(detail).receiveResult(instructionIntent, shadowOf(instructions).getResultCode(), null);
        waitFor("the source dialog", () -> dialog(detail) != null);
        dialog(detail).requireView().findViewById(R.id.secondButtonACTV).performClick();

        Intent addIntent = nextStarted(detail);
        AddMediaActivity add = Robolectric.buildActivity(AddMediaActivity.class, addIntent).setup().get();
        Intent pick = nextStarted(add);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File image = new File(add.getCacheDir(), "gallery.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", image);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitFor("the preview screen", () -> add.findViewById(R.id.pbLoading) != null);
        waitFor("the picked photo loaded", () -> add.findViewById(R.id.pbLoading).getVisibility() == View.GONE);

        ((TextView) add.findViewById(R.id.etAddNote)).setText("Healing well");
        add.findViewById(R.id.btnSubmit).performClick();
        waitFor("the photo result on the server", () -> standIn.results("Photo").size() == 1);
        List<JsonNode> saved = standIn.results("Photo");
        assertTrue("the note is saved with the photo: " + saved, saved.get(0).toString().contains("Healing well"));
        waitFor("the thank-you screen", () -> {
            Intent next = nextStarted(add);
            return next != null && ThankYouActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    private static DalnolioBottomDialog dialog(ModuleDetailActivity detail) {
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DalnolioBottomDialog && fragment.getView() != null) {
                return (DalnolioBottomDialog) fragment;
            }
        }
        return null;
    }
}
