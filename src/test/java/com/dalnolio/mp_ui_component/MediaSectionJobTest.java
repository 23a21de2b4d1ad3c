/*
 * Runs the media module through real screens under Robolectric against a CarePlanStandIn server.
 * The photo path goes from module detail through the skipped instructions, the source dialog and
 * AddMediaActivity, then the gallery or camera, a note and submit. It ends when the Photo result
 * reaches the server and ThankYouActivity starts. The video path starts from the Videos card on
 * MainActivity, and the last tests open saved media in DetailActivity. Started intents are taken
 * with nextStarted and rebuilt with buildActivity, results are fed back with receiveResult, and
 * waitFor polls the asynchronous loads and uploads.
 */
package com.dalnolio.mp_ui_component;

import static com.dalnolio.app.careplan.CarePlanStandIn.nextStarted;
import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import com.dalnolio.app.R;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.app.ui.activity.MainActivity;
import com.dalnolio.app.ui.activity.ModuleDetailActivity;
import com.dalnolio.mp_model.ModuleTaskType;
import com.dalnolio.mp_model.Task;
import com.dalnolio.mp_model.TaskScheduleApi;
import com.dalnolio.mp_model.TaskStatus;
import com.dalnolio.mp_model.User;
import com.dalnolio.mp_ui_component.customview.dialogs.DalnolioBottomDialog;
import com.dalnolio.mp_ui_component.customview.dialogs.UploadBottomDialog;
import com.dalnolio.mp_ui_component.customview.sections.media.adapter.MediaObject;
import com.dalnolio.mp_ui_component.customview.sections.media.add.AddMediaActivity;
import com.dalnolio.mp_ui_component.customview.sections.media.add.InstructionActivity;
import com.dalnolio.mp_ui_component.customview.sections.media.detailedview.DetailActivity;
import com.dalnolio.mp_ui_component.customview.sections.media.detailedview.video.VideoDetailsFragment;
import com.dalnolio.mp_ui_component.customview.sections.media.repo.MediaSectionRepo;
import com.dalnolio.mp_ui_component.customview.thankyou.ThankYouActivity;
import java.awt.image.BufferedImage;
import com.fasterxml.jackson.databind.JsonNode;
import java.io.File;
import java.util.List;
import javax.imageio.ImageIO;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The media module's photo from the gallery or the camera, a video with a note from its home card, and the media detail screen. */
@RunWith(RobolectricTestRunner.class)
public class MediaSectionJobTest {
    /**
     * Module config for the Photo module. Photo tests start the server with it, and photoTask
     * repeats its id, about text and order 5.
     */
    private static final String PHOTO_CONFIG = "{ \"id\": \"module-config-photo\", \"moduleId\": \"Photo\","
            + " \"moduleName\": \"Photos\", \"order\": 5, \"status\": \"ENABLED\", \"about\": \"Photos of the wound.\" }";
    /**
     * Started per test and handed to CarePlanStandIn.stop after each test.
     */
    private CarePlanStandIn standIn;
    /**
     * Only the video test builds MainActivity, so stop tears it down only when it was set.
     */
    private ActivityController<MainActivity> main;

    @After
    public void stop() {
        if (main != null) {
            // Takes the activity through pause, stop and destroy in lifecycle order.
            main.pause().stop().destroy();
        }
        CarePlanStandIn.stop(standIn);
    }

    @Test
    public void aPhotoFromTheGalleryWithANoteIsUploadedAndSavedAsATaskResult() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data(PHOTO_CONFIG));
        AddMediaActivity add = openPhotoSource(R.id.secondButtonACTV);
        // The gallery button must start an ACTION_PICK. The test answers it itself with a file
        // URI.
        Intent pick = nextStarted(add);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File image = new File(add.getCacheDir(), "gallery.png");
        // A blank 64 by 48 PNG in the activity's cache folder is what the preview decodes and the
        // upload sends.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", image);
        // Returns the pick result as a gallery would, with the image's file URI as data.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        submitted(add, "Healing well");
    }

    @Test
    public void aPhotoTakenWithTheCameraOnceThePermissionIsGrantedIsUploadedWithItsNote() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data(PHOTO_CONFIG));
        Application app = RuntimeEnvironment.getApplication();
        AddMediaActivity add = openPhotoCamera();

        // The permission button must request CAMERA. The request is read from the shadow so that
        // its code and permissions can be replayed in onRequestPermissionsResult.
        add.findViewById(R.id.btnGivePermission).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(add).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The grant is also made in the shadow application, so any later permission check agrees
        // with the reported result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        add.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        // Skips intents started before the capture, because the permission request counts as a
        // started activity too.
        Intent capture = started(add, MediaStore.ACTION_IMAGE_CAPTURE);
        assertNotNull("the camera is started", capture);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture must write through a FileProvider URI under the app's package. The test
        // writes the photo to the file that URI maps to.
        assertEquals(app.getPackageName() + ".fileprovider", output.getAuthority());
        // the provider's "external_files" path is the app's external files folder
        List<String> segments = output.getPathSegments();
        assertEquals("external_files", segments.get(0));
        // Rebuilds the file from the URI segments after external_files, placed under
        // getExternalFilesDir(null).
        File photo = new File(app.getExternalFilesDir(null), String.join("/", segments.subList(1, segments.size())));
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Answers with no data, since the image already sits at the output path given in
        // EXTRA_OUTPUT.
        shadowOf(add).receiveResult(capture, Activity.RESULT_OK, null);

        submitted(add, "Taken this morning");
    }

    @Test
    public void aRefusedCameraPermissionLeavesThePermissionScreenWithoutStartingTheCamera() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data(PHOTO_CONFIG));
        AddMediaActivity add = openPhotoCamera();

        add.findViewById(R.id.btnGivePermission).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(add).getLastRequestedPermission();
        add.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // Runs pending main-looper work so any reaction to the refusal has happened before the
        // checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Null means no IMAGE_CAPTURE was started, and the permission screen's button is still
        // shown.
        assertNull(started(add, MediaStore.ACTION_IMAGE_CAPTURE));
        assertTrue(add.findViewById(R.id.btnGivePermission).isShown());
    }

    @Test
    public void aVideoWithANoteFromItsHomeCardIsUploadedSavedAndListedInItsMediaSection() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data());
        Application app = RuntimeEnvironment.getApplication();
        // CAMERA is granted before the screens open, so the first intent AddMediaActivity starts
        // is the video capture itself.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        main = Robolectric.buildActivity(MainActivity.class, MainActivity.Companion.getLauncherIntent(app)).setup();
        RecyclerView tasks = main.get().findViewById(R.id.rvTaskList);
        // The home list fills asynchronously from the server, so the card is polled for before its
        // add button is clicked.
        waitFor("the Videos card", () -> tasks.getAdapter() != null && CarePlanStandIn.row(tasks, "Videos") != null);
        CarePlanStandIn.row(tasks, "Videos").findViewById(R.id.btnAdd).performClick();
        waitFor("the source dialog", () -> dialog(main.get()) != null);
        dialog(main.get()).requireView().findViewById(R.id.firstButtonACTV).performClick();
        // AddMediaActivity is built from the intent MainActivity started when the dialog's first
        // button was clicked.
        AddMediaActivity add = Robolectric.buildActivity(AddMediaActivity.class, nextStarted(main.get())).setup().get();
        Intent capture = nextStarted(add);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        File video = new File(add.getCacheDir(), "walk.mp4");
        // These exact bytes are compared with the stored upload further down.
        byte[] recorded = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        java.nio.file.Files.write(video.toPath(), recorded);
        shadowOf(add).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // pvVideo exists only once the preview has been shown.
        waitFor("the video preview", () -> add.findViewById(R.id.pvVideo) != null);

        View submit = add.findViewById(R.id.btnSubmit);
        // Submit stays disabled until a note is typed.
        assertTrue("submit waits for a note", !submit.isEnabled());
        ((TextView) add.findViewById(R.id.etAddNote)).setText("Ten steps");
        submit.performClick();
        // The upload dialog must appear after submit. The server is then polled until exactly one
        // Videos result exists.
        waitFor("the upload dialog", () -> fragment(add, UploadBottomDialog.class) != null);
        waitFor("the Videos result on the server", () -> standIn.results("Videos").size() == 1);
        JsonNode saved = standIn.results("Videos").get(0);
        assertEquals("Ten steps", saved.path("note").asText());
        // The result's s3Object bucket and key locate the uploaded file in the server's storage
        // collection.
        JsonNode file = standIn.server.collection("storage", saved.path("s3Object").path("bucket").asText())
                .get(saved.path("s3Object").path("key").asText());
        assertArrayEquals("the recorded file is uploaded", recorded, file.get("data").binaryValue());
        thankYouOpens(add);

        // Opens the Videos module with the intent openFromHome returns for that card on the home
        // screen.
        ModuleDetailActivity detail = Robolectric.buildActivity(ModuleDetailActivity.class,
                CarePlanStandIn.openFromHome(main.get(), "Videos")).setup().get();
        RecyclerView media = detail.findViewById(R.id.rvMedia);
        waitFor("the video in the media section", () -> media.getAdapter() != null && media.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aSavedPhotoOpensFromTheMediaSectionWithItsDateNoteAndImage() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data(PHOTO_CONFIG));
        Application app = RuntimeEnvironment.getApplication();
        File taken = new File(app.getCacheDir(), "taken.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", taken);
        // The repository comes from Koin, so the photo is saved through the app's own save path
        // without the add screens.
        MediaSectionRepo repo = KoinJavaComponent.get(MediaSectionRepo.class);
        // savePhotoFromCamera is suspending, so runBlocking waits for it. The fresh
        // MutableLiveData passed in is not read afterwards.
        Object saved = BuildersKt.<Object>runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repo.savePhotoFromCamera(
                "module-config-photo", taken.getAbsolutePath(), "Left knee", new MutableLiveData<>(), c));
        // Only an Ok result counts as saved; anything else is printed in the failure message.
        assertTrue(String.valueOf(saved), saved instanceof com.github.michaelbull.result.Ok);

        ModuleDetailActivity detail = openModule(photoTask());
        RecyclerView media = detail.findViewById(R.id.rvMedia);
        waitFor("the saved photo in the media section", () -> media.getAdapter() != null && media.getAdapter().getItemCount() == 2);
        // RecyclerView creates no child views until measured and laid out. A 1080 by 3000 frame
        // makes its rows exist so that they can be clicked.
        media.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        media.layout(0, 0, 1080, 3000);
        for (int i = 0; i < media.getChildCount(); i++) {
            // Only rows of view type 1 are clicked, and the click must start DetailActivity.
            if (media.getChildViewHolder(media.getChildAt(i)).getItemViewType() == 1) {
                media.getChildAt(i).performClick();
            }
        }

        Intent open = nextStarted(detail);
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        DetailActivity shown = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        assertEquals("Left knee", ((TextView) shown.findViewById(R.id.tvNoteText)).getText().toString());
        assertTrue(((TextView) shown.findViewById(R.id.tvDate)).getText().length() > 0);
        // The progress bar is gone once the original photo has downloaded; after that the image
        // view must hold a bitmap.
        waitFor("the original photo downloaded", () -> shown.findViewById(R.id.progressCLPB).getVisibility() == View.GONE);
        assertNotNull(((BitmapDrawable) ((ImageView) shown.findViewById(R.id.photoACIV)).getDrawable()).getBitmap());
    }

    @Test
    public void aVideoOpensInItsDetailsWithItsDateAndNote() {
        // Built without an intent. The video fragment is added by hand with a MediaObject, so this
        // test starts no server.
        DetailActivity shown = Robolectric.buildActivity(DetailActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be looked up right away.
        shown.getSupportFragmentManager().beginTransaction().add(R.id.flMainContainer, VideoDetailsFragment.Companion.newInstance(
                new MediaObject("v1", org.threeten.bp.Instant.ofEpochSecond(1000), "Ten steps", "walk.mp4", "walk.mp4", "file:///walk.mp4", null))).commitNow();
        assertEquals("Ten steps", ((TextView) shown.findViewById(R.id.tvNoteText)).getText().toString());
        assertTrue(((TextView) shown.findViewById(R.id.tvDate)).getText().length() > 0);
    }

    @Test
    public void anEmptyVideoSectionAsksForAVideo() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data());
        ModuleDetailActivity detail = openModule(new Task("module-config-videos", TaskStatus.ENABLED, ModuleTaskType.Videos,
                new TaskScheduleApi(), "", 6, null));
        View empty = detail.findViewById(R.id.clNoMedia);
        // The placeholder turns visible only after the module has loaded, hence the wait.
        waitFor("the empty media placeholder", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No video added yet", ((TextView) empty.findViewById(R.id.tvTitle)).getText().toString());
    }

    /** The photo module's add button, its instructions skipped, then "take photo" from the source dialog. */
    private AddMediaActivity openPhotoCamera() throws Exception {
        // Registers an activity for IMAGE_CAPTURE so that the intent resolves under Robolectric.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.CaptureActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        AddMediaActivity add = openPhotoSource(R.id.firstButtonACTV);
        // Nothing is started before the permission is given; the camera waits on the permission
        // screen.
        assertNull("no camera before the permission", nextStarted(add));
        return add;
    }

    /** The photo module's add button, its instructions skipped, then the source dialog's button. */
    private AddMediaActivity openPhotoSource(int sourceButton) throws Exception {
        ModuleDetailActivity detail = openModule(photoTask());
        detail.findViewById(R.id.btnAdd).performClick();
        // The add button starts InstructionActivity. Its skip result is passed back to the detail
        // screen, which then shows the source dialog.
        Intent instructionIntent = nextStarted(detail);
        InstructionActivity instructions = Robolectric.buildActivity(InstructionActivity.class, instructionIntent).setup().get();
        instructions.findViewById(R.id.tvSkipBtn).performClick();
        // The result code is whatever skipping set on InstructionActivity, returned for the intent
        // that started it.
        shadowOf(detail).receiveResult(instructionIntent, shadowOf(instructions).getResultCode(), null);
        waitFor("the source dialog", () -> dialog(detail) != null);
        dialog(detail).requireView().findViewById(sourceButton).performClick();
        return Robolectric.buildActivity(AddMediaActivity.class, nextStarted(detail)).setup().get();
    }

    /**
     * The preview of the photo handed back, its note typed and submitted: the Photo result with the note reaches the
     * stand-in (both uploads answered 201), then the thank-you screen opens.
     */
    private void submitted(AddMediaActivity add, String note) throws Exception {
        // pbLoading exists only on the preview screen, and once it is gone the photo has loaded.
        waitFor("the preview screen", () -> add.findViewById(R.id.pbLoading) != null);
        waitFor("the photo loaded", () -> add.findViewById(R.id.pbLoading).getVisibility() == View.GONE);
        ((TextView) add.findViewById(R.id.etAddNote)).setText(note);
        add.findViewById(R.id.btnSubmit).performClick();
        waitFor("the photo result on the server", () -> standIn.results("Photo").size() == 1);
        List<JsonNode> saved = standIn.results("Photo");
        // The whole JSON text of the result is searched, so the note may sit in any field.
        assertTrue("the note is saved with the photo: " + saved, saved.get(0).toString().contains(note));
        thankYouOpens(add);
    }

    private static void thankYouOpens(AddMediaActivity add) throws Exception {
        // Polls started intents until one targets ThankYouActivity; each poll takes the next
        // started intent.
        waitFor("the thank-you screen", () -> {
            Intent next = nextStarted(add);
            return next != null && next.getComponent() != null
                    && ThankYouActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /** The first activity started with the given action (the permission request is one too), or null. */
    private static Intent started(Activity activity, String action) {
        // Takes started intents until one has the action, dropping those before it. Returns null
        // once none remain.
        for (Intent next = nextStarted(activity); next != null; next = nextStarted(activity)) {
            if (action.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    private static Task photoTask() {
        return new Task("module-config-photo", TaskStatus.ENABLED, ModuleTaskType.Photo, new TaskScheduleApi(),
                "Photos of the wound.", 5, null);
    }

    private ModuleDetailActivity openModule(Task task) {
        User user = new User();
        // The user id must be the uid the server signed in, so the detail screen loads that user's
        // data.
        user.setId(standIn.uid);
        return Robolectric.buildActivity(ModuleDetailActivity.class,
                ModuleDetailActivity.Companion.getLauncherIntent(RuntimeEnvironment.getApplication(), task, user)).setup().get();
    }

    private static DalnolioBottomDialog dialog(androidx.fragment.app.FragmentActivity screen) {
        DalnolioBottomDialog dialog = fragment(screen, DalnolioBottomDialog.class);
        // A dialog counts only once its view exists, so callers can click its buttons at once.
        return dialog != null && dialog.getView() != null ? dialog : null;
    }

    private static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of the given type in the support fragment manager, or null if
        // there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
