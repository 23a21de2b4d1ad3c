/*
 * Custom view that shows a medication list and passes select and add actions to callbacks supplied
 * by its host. Construction inflates the layout, styles it, wires the add row and asks the
 * injected MedicationViewModel to load medications. The LiveData results are observed only after a
 * LifecycleOwner is attached. Saves and deletes go through the view model, and their outcomes
 * update the adapter, show a Snackbar on failure, or open NoConnectionActivity when there is no
 * network.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.dalnolio.State
import com.dalnolio.ext.setHorizontalMargin
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.offline.NoConnectionActivity
import com.dalnolio.mp_ui_component.customview.sections.base.SectionView
import com.dalnolio.mp_ui_component.customview.sections.medication.adapters.MedicationsAdapter
import com.dalnolio.mp_ui_component.customview.sections.medication.model.MedicationModel
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import kotlinx.android.synthetic.main.view_mediaction.view.*
import org.koin.core.context.KoinContextHandler

class MedicationSectionView @JvmOverloads constructor(
    context: Context,
    val onMedicationSelected: (MedicationModel) -> Unit,
    private val onAddNewMedication: (Unit) -> Unit,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    BaseConstraintLayout<MedicationModel, MedicationViewModel>(context, attrs, defStyle), SectionView {

    override lateinit var title: String
    override lateinit var type: String

    companion object {
        const val ADD_MEDICATION_QUESTIONNAIRE_REQUEST_CODE = 12
        const val ADD_MEDICATION_REQUEST_CODE = 10
    }

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access must come from a single thread.
     * Here that access is the init block on the constructing thread.
     */
    override val viewModel: MedicationViewModel by KoinContextHandler.get().inject(mode = LazyThreadSafetyMode.NONE)

    /**
     * Remembers the clicked row so that a later successful delete knows which adapter position to
     * remove.
     */
    private val medicationsAdapter = MedicationsAdapter { medication, position ->
        onMedicationSelected(medication)
        selectedPosition = position
    }

    /**
     * Stays -1 until a row is clicked. It is overwritten on every click, so deleteMedication
     * assumes the medication being deleted is the one clicked last.
     */
    private var selectedPosition: Int = -1

    init {
        inflate(context, R.layout.view_mediaction, this)
        updateStyle()
        initListeners()
        getMedicationsList()

    }

    private fun initListeners() {
        llAddMedication.setOnClickListener {
            onAddNewMedication(Unit)
        }
    }

    private fun getMedicationsList() {
        viewModel.getMedications()
    }

    fun deleteMedication(medication: MedicationModel?) {
        // A null argument is replaced with a default MedicationModel, so the view model is always
        // called.
        viewModel.deleteMedication(medication ?: MedicationModel())
    }

    fun addNewMedication(medication: MedicationModel?) {
        viewModel.saveMedication(medication ?: MedicationModel())
    }

    private fun observerData(lifecycleOwner: LifecycleOwner) {
        viewModel.getMedicationsData.observe(lifecycleOwner, Observer {
            // Any non-success state yields an empty list, which clears the rows shown.
            val data = if (it is State.Success) it.data else listOf()
            // The layout manager and adapter are reassigned on every emission, not once at setup.
            rvMedications.layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false
            )
            rvMedications.visibility = View.VISIBLE
            medicationsAdapter.setData(data)
            rvMedications.adapter = medicationsAdapter
        })

        // A successful save appends the returned model to the adapter. Any other State that is not
        // handled below is ignored.
        viewModel.getAddedMedication.observe(lifecycleOwner, Observer {
            when (it) {
                is State.Success -> medicationsAdapter.addMedication(it.data)
                is State.Failure -> {
                    showSnackbar(R.string.add_medication_error)
                }
                is State.NoNetworkFailure -> {
                    NoConnectionActivity.open(context)
                }
                else -> Unit
            }
        })

        viewModel.getDeletedMedication.observe(lifecycleOwner, Observer {
            when (it) {
                is State.Success -> medicationsAdapter.deleteMedication(selectedPosition)
                is State.Failure -> {
                    showSnackbar(R.string.delete_medication_error)
                }
                is State.NoNetworkFailure -> {
                    NoConnectionActivity.open(context)
                }
                else -> Unit
            }
        })
    }

    private fun showSnackbar(messageResId: Int) {
        Snackbar.make(this, messageResId, Snackbar.LENGTH_SHORT)
            .setHorizontalMargin(R.dimen.libui_text_size_default)
            .show()
    }

    /**
     * Each call registers a new set of observers on the view model's LiveData, so repeated calls
     * with live owners would handle every result more than once.
     */
    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observerData(lifecycleOwner)
    }

}
