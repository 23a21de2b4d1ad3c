/*
 * Turns taps on an inflated grid of digit, delete and done buttons into calls on an optional
 * Listener. The constructor inflates the key layout into this grid, sets the grid's look, then
 * wires each key. Every key first plays a haptic tap and then forwards its event, so keys still
 * vibrate when no listener is set. The wiring depends on the inflated views already being present.
 */
package com.dalnolio.app.ui.feature.numeric.widget

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.ImageButton
import android.widget.TextView
import com.dalnolio.app.R
import com.dalnolio.ext.dp
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.core.context.KoinContextHandler

class NumericKeyboardLayout : GridLayout {
	/**
	 * Digits arrive as one-character strings from "0" to "9". Delete has separate callbacks for a
	 * short press and a long press.
	 */
	interface Listener {
		fun onNumberClicked(number: String)
		fun onDeleteClicked()
		fun onDoneClicked()
		fun onDeleteLongClicked()
	}

	private val styler: Styler by KoinContextHandler.get().inject()

	/**
	 * While this is null, key presses still give haptic feedback but report nothing.
	 */
	var listener: Listener? = null

	@JvmOverloads
	constructor (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
		context,
		attrs,
		defStyleAttr
	) {
		// This must run before initialiseOnClickListeners, because the button lookups search this
		// view's children, and those exist only once the layout is attached here.
		LayoutInflater.from(context).inflate(R.layout.lnummem_numeric_keyboard, this)
		initialiseView()
		initialiseOnClickListeners()
	}


	private fun initialiseView() {
		this.setBackgroundResource(R.color.libui_very_light_grey)
		// With three columns and horizontal orientation, children fill each row left to right,
		// three per row, in the layout's declared order.
		columnCount = 3
		orientation = HORIZONTAL

		val verticalPadding = dp(16).toInt()
		//apply vertical padding
		setPadding(0, verticalPadding, 0, verticalPadding)


	}

	private fun initialiseOnClickListeners() {
		val buttonOne = findViewById<TextView>(R.id.buttonOne)
		buttonOne.setOnClickListenerWithKeyboardFeedback {
			listener?.onNumberClicked("1")
		}

		val buttonTwo = findViewById<TextView>(R.id.buttonTwo)
		buttonTwo.setOnClickListenerWithKeyboardFeedback {
			listener?.onNumberClicked("2")
		}

		val buttonThree = findViewById<TextView>(R.id.buttonThree)
		buttonThree.setOnClickListenerWithKeyboardFeedback {
			listener?.onNumberClicked("3")
		}

		val buttonFour = findViewById<TextView>(R.id.buttonFour)
		buttonFour.setOnClickListenerWithKeyboardFeedback {
			listener?.onNumberClicked("4")
		}

		val buttonFive = findViewById<TextView>(R.id.buttonFive)
		buttonFive.setOnClickListenerWithKeyboardFeedback {
			listener?.onNumberClicked("5")
		}

		val buttonSix = findViewById<TextView>(R.id.buttonSix)
		buttonSix.setOnClickListenerWithKeyboardFeedback {
			listener?.onNumberClicked("6")
		}

		val buttonSeven = findViewById<TextView>(R.id.buttonSeven)
		buttonSeven.setOnClickListenerWithKeyboardFeedback {
			listener?.onNumberClicked("7")
		}


		val buttonEight = findViewById<TextView>(R.id.buttonEight)
		buttonEight.setOnClickListenerWithKeyboardFeedback {
			listener?.onNumberClicked("8")
		}


		val buttonNine = findViewById<TextView>(R.id.buttonNine)
		buttonNine.setOnClickListenerWithKeyboardFeedback {
			listener?.onNumberClicked("9")
		}

		val buttonZero = findViewById<TextView>(R.id.buttonZero)
		buttonZero.setOnClickListenerWithKeyboardFeedback {
			listener?.onNumberClicked("0")
		}

		val buttonDelete = findViewById<ImageButton>(R.id.buttonDelete)
		buttonDelete.setOnClickListenerWithKeyboardFeedback {
			listener?.onDeleteClicked()
		}

		val buttonDone = findViewById<ImageButton>(R.id.buttonDone)

		buttonDone.setOnClickListenerWithKeyboardFeedback {
			listener?.onDoneClicked()
		}

		// Delete gets both a click listener and a long-click listener, so a short press reports
		// onDeleteClicked and a held press reports onDeleteLongClicked.
		buttonDelete.setOnLongClickListenerWithKeyboardFeedback {
			listener?.onDeleteLongClicked()
		}
	}


	/**
	 * The haptic tap plays on the pressed key before the action runs, and the key itself is passed
	 * to the action.
	 */
	private fun View.setOnClickListenerWithKeyboardFeedback(action: (View) -> Unit) {
		this.setOnClickListener {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
			action(this)
		}
	}

	private fun View.setOnLongClickListenerWithKeyboardFeedback(action: (View) -> Unit) {
		this.setOnLongClickListener {
			performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
			action(this)
			// Returning true consumes the long press, so the delete key's click listener does not
			// also fire when the finger lifts.
			true
		}
	}

}
