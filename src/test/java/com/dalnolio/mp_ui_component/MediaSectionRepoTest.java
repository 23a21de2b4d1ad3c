package com.dalnolio.mp_ui_component;

import static com.dalnolio.mp_ui_component.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import androidx.lifecycle.MutableLiveData;
import com.dalnolio.mp_model.PhotoResultValue;
import com.dalnolio.mp_model.TaskResult;
import com.dalnolio.mp_networking.repo.modules.ModulesApi;
import com.dalnolio.mp_networking.repo.storage.DownloadUrlAPI;
import com.dalnolio.mp_ui_component.customview.sections.media.repo.impl.MediaSectionRepoImpl;
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.converter.WordsRecallTestModelToTaskConverter;
import com.dalnolio.mp_ui_component.data.converter.RetrievePrimitiveResponseToTaskResultConverter;
import com.dalnolio.mp_ui_component.data.converter.TaskRequestToRetrievePrimitiveRequestConverter;
import com.dalnolio.mp_ui_component.data.converter.TaskResultToPrimitiveCreateConverter;
import com.dalnolio.mp_ui_component.data.remote.TaskResultRemoteDataSource;
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepoImpl;
import com.dalnolio.mp_utils.object_store.impl.DeploymentObjectStoreRepository;
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository;
import com.dalnolio.mp_utils.object_store.impl.TaskResultObjectStoreRepository;
import com.github.michaelbull.result.Err;
import com.github.michaelbull.result.Result;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * A photo with a note is uploaded (original and thumbnail) to the storage bucket, saved as a Photo task
 * result on the server and in the cache, and its original is found again by its signed URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MediaSectionRepoTest {
    private static final String BUCKET = "patient-media";

    private StandInSession session;
    private TaskResultObjectStoreRepository local;
    private MediaSectionRepoImpl media;

    @Before
    public void setUp() throws Exception {
        session = new StandInSession();
        local = new TaskResultObjectStoreRepository(session.store);
        TaskResultRemoteDataSource remote = new TaskResultRemoteDataSource(session.api(ModulesApi.class),
                new TaskResultToPrimitiveCreateConverter("Robolectric", BUCKET,
                        new DeploymentObjectStoreRepository(session.store), "region"),
                new RetrievePrimitiveResponseToTaskResultConverter(new TaskObjectStoreRepository(session.store)),
                new WordsRecallTestModelToTaskConverter(), new TaskRequestToRetrievePrimitiveRequestConverter(), session.users);
        media = new MediaSectionRepoImpl(session.storageApi(DownloadUrlAPI.class), session.preferences, session.app,
                new TaskResultRepoImpl(remote, local), local, BUCKET);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private Result<Boolean, ?> upload(MutableLiveData<Integer> progress) throws Exception {
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        return await((s, c) -> media.savePhotoFromGallery("module-config-photo", photo, "Left knee", progress, c));
    }

    @Test
    public void aPhotoIsUploadedAndSavedAsATaskResult() throws Exception {
        MutableLiveData<Integer> progress = new MutableLiveData<>();
        assertTrue(upload(progress).component1());

        Map<String, ObjectNode> stored = session.server.collection("storage", BUCKET);
        assertEquals(2, stored.size());
        Result<List<TaskResult>, ?> photos = await((s, c) -> media.retrievePhotos(c));
        assertEquals(1, photos.component1().size());
        PhotoResultValue value = (PhotoResultValue) photos.component1().get(0).getBody();
        assertEquals("Left knee", value.getNote());
        assertTrue(stored.containsKey(value.getUrlOriginal()));
        assertTrue(stored.containsKey(value.getUrlThumbnail()));
        assertTrue(value.getUrlOriginal().startsWith("user/" + session.uid + "/Photo/"));

        String url = await((s, c) -> media.downloadUrl(value.getUrlOriginal(), BUCKET, c));
        assertEquals(session.server.baseUrl() + "storage/v1beta/file/" + BUCKET + "/" + java.net.URLEncoder.encode(value.getUrlOriginal(), "UTF-8"), url);
    }

    @Test
    public void aFailedUploadSavesNoResult() throws Exception {
        session.server.stop();
        Result<Boolean, ?> result = upload(new MutableLiveData<>());

        assertTrue(result instanceof Err);
        assertEquals(Integer.valueOf(0), local.getTaskResultsCount("Photo").component1());
    }
}
