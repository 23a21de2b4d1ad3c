/*
 * Runs MediaSectionRepo from Koin against the server that CarePlanStandIn starts, using await to
 * turn each callback-style call into a Result. One test stops the server before a photo upload. It
 * expects an Err and zero Photo results in the local task-result store. The other test saves a
 * signature and expects the returned name to be a key in the server's storage collection for the
 * bucket that Koin provides as BUCKET. Each test starts its own CarePlanStandIn, and tearDown
 * stops it, so nothing carries over between tests.
 */
package com.dalnolio.mp_ui_component;

import static com.dalnolio.app.careplan.CarePlanStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import androidx.lifecycle.MutableLiveData;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.mp_ui_component.customview.sections.media.repo.MediaSectionRepo;
import com.dalnolio.mp_utils.object_store.impl.TaskResultObjectStoreRepository;
import com.github.michaelbull.result.Err;
import com.github.michaelbull.result.Ok;
import com.github.michaelbull.result.Result;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.qualifier.QualifierKt;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

/** A photo whose upload fails is saved neither on the server nor in the app's cache. */
@RunWith(RobolectricTestRunner.class)
public class MediaSectionRepoTest {
    private CarePlanStandIn standIn;

    @After
    public void tearDown() {
        CarePlanStandIn.stop(standIn);
    }

    @Test
    public void aFailedUploadSavesNoResult() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data());
        // The repo is fetched only after start, the same order every test here keeps.
        MediaSectionRepo media = KoinJavaComponent.get(MediaSectionRepo.class);
        // The server stops after the repo exists, so the only step that can fail is the upload
        // itself.
        standIn.server.stop();

        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        // await gives the lambda a value c to pass as the call's last argument. The new
        // MutableLiveData is an argument the call needs, and the test never reads it.
        Result<Boolean, ?> result = await((s, c) -> media.savePhotoFromGallery("module-config-photo", photo, "Left knee",
                new MutableLiveData<>(), c));

        assertTrue(result instanceof Err);
        TaskResultObjectStoreRepository local = KoinJavaComponent.get(TaskResultObjectStoreRepository.class);
        // A count of zero Photo results shows that the failed upload left nothing in the local
        // store. component1 reads the count out of the Result.
        assertEquals(Integer.valueOf(0), local.getTaskResultsCount("Photo").component1());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSavedSignatureNamesTheObjectItWasUploadedAs() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data());
        MediaSectionRepo media = KoinJavaComponent.get(MediaSectionRepo.class);

        Bitmap signature = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Result<String, ?> result = await((s, c) -> media.saveSignature(signature, c));

        assertTrue(result.toString(), result instanceof Ok);
        String bucket = KoinJavaComponent.get(String.class, QualifierKt.named("BUCKET"));
        // The Ok value must be a key in the bucket's storage collection on the server, which ties
        // the returned name to the stored object.
        assertTrue(standIn.server.collection("storage", bucket).containsKey(((Ok<String>) result).getValue()));
    }
}
