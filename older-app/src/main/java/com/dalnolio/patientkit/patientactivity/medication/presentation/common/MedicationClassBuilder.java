/*
 * Wires medication presenters to their use cases, interactors and shared MessageBuilder by hand
 * through static methods. Each public provide method first stores the given Context, then builds a
 * new presenter and new use cases on every call. The two interactors and the MessageBuilder are
 * created lazily in static fields and reused by every presenter until cleanUp clears them. Because
 * MessageBuilder captures the Context stored when it is first created, later Contexts have no
 * effect on it until cleanUp runs.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.common;

import android.content.Context;

import com.dalnolio.patientkit.patientactivity.medication.data.api.MedicationActivitiesApi;
import com.dalnolio.patientkit.patientactivity.medication.data.api.MedicationApi;
import com.dalnolio.patientkit.patientactivity.medication.data.interactors.MedicationActivitiesInteractor;
import com.dalnolio.patientkit.patientactivity.medication.data.interactors.MedicationActivitiesInteractorImpl;
import com.dalnolio.patientkit.patientactivity.medication.data.interactors.MedicationsInteractor;
import com.dalnolio.patientkit.patientactivity.medication.data.interactors.MedicationsInteractorImpl;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases.GetMedicationActivitiesUseCaseImpl;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases.TakeOrUndoTakeMedicationActivityUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases.TakeOrUndoTakeMedicationActivityUseCaseImpl;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases.TakePrnMedicationActivityUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases.TakePrnMedicationActivityUseCaseImpl;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.AddMedicationUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.AddMedicationUseCaseImpl;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.DeleteMedicationUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.DeleteMedicationUseCaseImpl;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.EditMedicationUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.EditMedicationUseCaseImpl;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.GetMedicationsUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.GetMedicationsUseCaseImpl;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.RestartMedicationUseCaseImpl;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.StopMedicationUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.StopMedicationUseCaseImpl;
import com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.AddOrEditMedicationMVP;
import com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.AddOrEditMedicationPresenter;
import com.dalnolio.patientkit.patientactivity.medication.presentation.medicationActivities.MedicationActivitiesMVP;
import com.dalnolio.patientkit.patientactivity.medication.presentation.medicationActivities.MedicationActivitiesPresenter;
import com.dalnolio.patientkit.patientactivity.medication.presentation.medicationInfo.MedicationInfoMVP;
import com.dalnolio.patientkit.patientactivity.medication.presentation.medicationInfo.MedicationInfoPresenter;
import com.dalnolio.patientkit.patientactivity.medication.presentation.medicationLists.activeMedications.ActiveMedicationsMVP;
import com.dalnolio.patientkit.patientactivity.medication.presentation.medicationLists.activeMedications.ActiveMedicationsPresenter;
import com.dalnolio.patientkit.patientactivity.medication.presentation.medicationLists.stoppedMedications.StoppedMedicationPresenter;
import com.dalnolio.patientkit.patientactivity.medication.presentation.medicationLists.stoppedMedications.StoppedMedicationsMVP;
import com.dalnolio.patientkit.patientactivity.medication.presentation.takePrn.TakePrnMVP;
import com.dalnolio.patientkit.patientactivity.medication.presentation.takePrn.TakePrnPresenter;

import org.greenrobot.eventbus.EventBus;

public class MedicationClassBuilder {
    /**
     * Read only when the MessageBuilder is first created, which makes it the reason every public
     * provide method sets it before building anything.
     */
    private static Context context;

    /**
     * Lazily created and shared by every use case built from here, so all presenters act through
     * the same interactor instances.
     */
    private static MedicationActivitiesInteractor medicationActivitiesInteractor;
    private static MedicationsInteractor medicationsInteractor;
    private static MessageBuilder messageBuilder;

    /**
     * The context must be stored first, because the providers called on the next line may create
     * the MessageBuilder.
     */
    public static ActiveMedicationsMVP.Presenter provideActiveMedicationsPresenter(Context context) {
        MedicationClassBuilder.context = context;
        return new ActiveMedicationsPresenter(provideGetMedicationUseCase(), provideStopMedicationUseCase(), provideDeleteMedicationUseCase(), provideMessageBuilder());
    }

    public static StoppedMedicationsMVP.Presenter provideStoppedMedicationsPresenter(Context context) {
        MedicationClassBuilder.context = context;
        // Builds the restart use case directly rather than through a provider method. It is still
        // new on each call but uses the cached medications interactor.
        RestartMedicationUseCaseImpl addMedicationUseCase = new RestartMedicationUseCaseImpl(provideMedicationsInteractor());
        return new StoppedMedicationPresenter(provideGetMedicationUseCase(), provideDeleteMedicationUseCase(), addMedicationUseCase, provideMessageBuilder());
    }

    public static MedicationInfoMVP.Presenter provideMedicationInfoPresenter(Context context) {
        MedicationClassBuilder.context = context;
        // No MessageBuilder is passed here, but provideGetMedicationUseCase creates one if none
        // exists, so the context is still stored first.
        return new MedicationInfoPresenter(provideGetMedicationUseCase());
    }

    public static MedicationActivitiesMVP.Presenter provideMedicationActivitiesPresenter(Context context) {
        MedicationClassBuilder.context = context;
        GetMedicationActivitiesUseCaseImpl getMedicationActivitiesUseCase = new GetMedicationActivitiesUseCaseImpl(provideMedicationActivitiesInteractor());
        // Mixes both interactors: the get and take use cases use the activities interactor, while
        // stop and delete use the medications interactor.
        return new MedicationActivitiesPresenter(getMedicationActivitiesUseCase, provideStopMedicationUseCase(), provideDeleteMedicationUseCase(), provideTakeMedicationUseCase(), provideMessageBuilder());
    }

    public static TakePrnMVP.Presenter provideTakePrnPresenter(Context context) {
        MedicationClassBuilder.context = context;
        return new TakePrnPresenter(provideGetMedicationUseCase(), provideTakePrnMedicationAcitivityUseCase(), provideMessageBuilder());
    }

    public static AddOrEditMedicationMVP.Presenter provideAddOrEditMedicationPresenter(Context context, String medicationID, AddOrEditMedicationMVP.View view) {
        MedicationClassBuilder.context = context;
        // medicationID and view are handed straight to the presenter. The same get, add and edit
        // use cases are built here as for the other screens.
        return new AddOrEditMedicationPresenter(medicationID, provideGetMedicationUseCase(), provideAddMedicationUseCase(), provideEditMedicationUseCase(), provideMessageBuilder(), view);
    }

    /**
     * Each call returns a new use case wrapping the shared medications interactor and the shared
     * MessageBuilder.
     */
    private static GetMedicationsUseCase provideGetMedicationUseCase() {
        return new GetMedicationsUseCaseImpl(provideMedicationsInteractor(), provideMessageBuilder());
    }

    private static DeleteMedicationUseCase provideDeleteMedicationUseCase() {
        return new DeleteMedicationUseCaseImpl(provideMedicationsInteractor());
    }

    private static StopMedicationUseCase provideStopMedicationUseCase() {
        return new StopMedicationUseCaseImpl(provideMedicationsInteractor());
    }

    private static TakeOrUndoTakeMedicationActivityUseCase provideTakeMedicationUseCase() {
        return new TakeOrUndoTakeMedicationActivityUseCaseImpl(provideMedicationActivitiesInteractor());
    }

    private static TakePrnMedicationActivityUseCase provideTakePrnMedicationAcitivityUseCase() {
        // The only use case here that is given both interactors.
        return new TakePrnMedicationActivityUseCaseImpl(provideMedicationsInteractor(), provideMedicationActivitiesInteractor());
    }

    private static AddMedicationUseCase provideAddMedicationUseCase() {
        return new AddMedicationUseCaseImpl(provideMedicationsInteractor());
    }

    private static EditMedicationUseCase provideEditMedicationUseCase() {
        return new EditMedicationUseCaseImpl(provideMedicationsInteractor());
    }

    /**
     * The first call fixes which Context the MessageBuilder uses. Later calls return that same
     * instance even if a provide method has since stored a different Context.
     */
    private static MessageBuilder provideMessageBuilder() {
        if (messageBuilder == null) {
            messageBuilder = new MessageBuilder(context);
        }

        return messageBuilder;
    }

    /**
     * Created once with its own MedicationApi and the process-wide default EventBus. It also
     * forces creation of the MessageBuilder.
     */
    private static MedicationsInteractor provideMedicationsInteractor() {
        if (medicationsInteractor == null) {
            medicationsInteractor = new MedicationsInteractorImpl(new MedicationApi(), EventBus.getDefault(), provideMessageBuilder());
        }

        return medicationsInteractor;
    }

    private static MedicationActivitiesInteractor provideMedicationActivitiesInteractor() {
        if (medicationActivitiesInteractor == null) {
            medicationActivitiesInteractor = new MedicationActivitiesInteractorImpl(new MedicationActivitiesApi(), EventBus.getDefault(), provideMessageBuilder());
        }

        return medicationActivitiesInteractor;
    }

    /**
     * Drops every cached object and the Context, so the next provide call rebuilds them with the
     * Context it is given. Presenters built earlier keep references to the old instances.
     */
    public static void cleanUp() {
        medicationsInteractor = null;
        medicationActivitiesInteractor = null;
        messageBuilder = null;
        context = null;
    }
}
