/*
 * Wraps a Material TextInputLayout and its TextInputEditText, inflated from a view binding, into
 * one configurable field driven by XML attributes. Construction reads the attributes, inflates the
 * views, applies input type, drawables, hint, helper text and line count, then installs focus and
 * text listeners. Focus changes and text edits both go through updateBackground, which restores or
 * removes the edit text's own background and re-pads it so the hint sits correctly. Error text is
 * kept both locally and on the Material layout, and it decides whether an unfocused field drops
 * its background.
 */
package com.mividor.sprayer.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

import androidx.core.content.res.ResourcesCompat
import androidx.transition.TransitionManager

import com.google.android.material.textfield.TextInputEditText
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ViewTextInputLayoutBinding

import kotlin.math.roundToInt

/**
 * A FrameLayout that is also its own TextWatcher; initView registers it on the inner edit text so
 * every edit refreshes background and padding.
 */
class TextInputLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), TextWatcher {

    private var isMultiLine = false
    private var isPicker = false
    private var inputType = -1
    private var helperText = -1
    private var linesCount = 1
    private var hint = -1
    private var drawableRight: Int = 0
    private var drawableLeft: Int = 0
    private var isFirstLetterCap = false
    /**
     * Local copy of the error text; setError keeps it in step with the Material layout's error.
     */
    private var errorText: String? = null
    /**
     * The edit text's original background, captured in initFocus before it is cleared, and put
     * back whenever the field gains focus.
     */
    private lateinit var defaultBackground: Drawable

    private lateinit var binding: ViewTextInputLayoutBinding
    lateinit var grpTextInputLayout: com.google.android.material.textfield.TextInputLayout
    lateinit var grpTextInputRoot: ViewGroup
    lateinit var editTextInput: TextInputEditText

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            s?.toString()?.let {
                if (it.isNotEmpty()) {
                    if (editTextInput.inputType == InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS) {
                        editTextInput.inputType = InputType.TYPE_CLASS_TEXT
                    }
                } else {
                    editTextInput.inputType = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                }
            }
        }
    }

    /**
     * Runs after every text change, so padding is recomputed whenever the field switches between
     * empty and non-empty.
     */
    override fun afterTextChanged(s: Editable?) {
        updateBackground(editTextInput.hasFocus())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    init {
        initView(attrs, defStyleAttr, defStyleRes)
    }

    /**
     * Property form of getError and setError, for callers that read or assign `error`.
     */
    var error: String?
        @JvmName("errorProperty") get() = getError()
        @JvmName("errorProperty") set(value) = setError(value)

    fun getError(): String? = errorText

    /**
     * Refreshes the background after the error changes: an unfocused field showing an error keeps
     * whatever background it currently has.
     */
    fun setError(value: String?) {
        errorText = value
        grpTextInputLayout.error = value
        updateBackground(editTextInput.hasFocus())
    }

    /**
     * Enabled state is pushed to the inner views as well, since they take their own touches.
     * Disabling also drops focus so no caret or keyboard stays on a disabled field.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        this.isClickable = enabled
        editTextInput.isEnabled = enabled
        grpTextInputLayout.isEnabled = enabled
        editTextInput.isClickable = enabled
        grpTextInputLayout.isClickable = enabled
        if (!enabled) {
            editTextInput.clearFocus()
            grpTextInputLayout.setBoxBackgroundColorResource(R.color.gray_db)
            editTextInput.setTextColor(ResourcesCompat.getColor(resources, R.color.gray_610, null))
        } else {
            grpTextInputLayout.setBoxBackgroundColorResource(R.color.text_input_selector)
            editTextInput.setTextColor(ResourcesCompat.getColor(resources, R.color.black_text, null))
        }
    }

    /**
     * The order matters. Attributes are read before the views exist, and the views must be
     * inflated before the lateinit references are used. initFocus captures defaultBackground
     * before the text listener can call updateBackground.
     */
    private fun initView(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        readParameters(attrs, defStyleAttr, defStyleRes)
        inflateLayoutCustom()
        applyParameters()
        initFocus()
        fixPosition()
        editTextInput.addTextChangedListener(this)
    }

    private fun applyParameters() {
        // inputType was read from the attributes with a TYPE_CLASS_TEXT default; TYPE_NULL also
        // makes the field non-clickable just below.
        editTextInput.inputType = inputType
        if (isPasswordInputType(editTextInput.inputType)) {
            grpTextInputLayout.isPasswordVisibilityToggleEnabled = true
        }
        editTextInput.isClickable = inputType != InputType.TYPE_NULL
        if (drawableRight != 0 || drawableLeft != 0) {
            editTextInput.setCompoundDrawablesWithIntrinsicBounds(
                drawableLeft, 0, drawableRight, 0
            )
            // Extra padding separates a left drawable from the text; a right drawable alone gets
            // none.
            if (drawableLeft != 0) {
                editTextInput.compoundDrawablePadding =
                    resources.getDimension(R.dimen.edit_text_drawable_padding_start).roundToInt()
            }
        }
        // readParameters falls back to R.string.blank rather than -1, so after construction this
        // branch runs and the helper line is enabled even when no helper attribute was given.
        if (helperText != -1) {
            grpTextInputLayout.isHelperTextEnabled = true
            grpTextInputLayout.helperText = editTextInput.context.getString(helperText)
        }
        grpTextInputLayout.hint = editTextInput.context.getString(hint)
        editTextInput.maxLines = linesCount
        editTextInput.minLines = linesCount
        // Picker fields hide the caret but stay focusable; on focus, initFocus clicks the view
        // instead of opening the keyboard.
        if (isPicker) {
            editTextInput.isCursorVisible = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                editTextInput.focusable = FOCUSABLE
            }
        }
        if (isMultiLine) {
            // While the field has focus, the parent is asked not to intercept touches, so a drag
            // scrolls the text inside the field and not an enclosing scroll container. An
            // ACTION_SCROLL event gives interception back and is consumed. Returning false leaves
            // normal handling to the edit text.
            editTextInput.setOnTouchListener { v: View, event: MotionEvent ->
                if (editTextInput.hasFocus()) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    when (event.action) {
                        MotionEvent.ACTION_SCROLL -> {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                            return@setOnTouchListener true
                        }
                    }
                }
                return@setOnTouchListener false
            }
        }
    }

    private fun initFocus() {
        // Must run before the background is nulled below, otherwise the original drawable would be
        // lost.
        defaultBackground = editTextInput.background
        editTextInput.setOnFocusChangeListener { _, hasFocus ->
            updateBackground(hasFocus)
            updatePasswordEye(hasFocus)
            if (hasFocus) {
                if (isPicker) {
                    // Forwards focus to any click listener set on the edit text, which is how a
                    // picker opens without typing.
                    editTextInput.callOnClick()
                } else {
                    val inputMethodManager =
                        editTextInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    inputMethodManager?.showSoftInput(editTextInput, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        }
        editTextInput.background = null
    }

    /**
     * Tints the password toggle blue while focused and gray otherwise, and only for password-type
     * fields.
     */
    private fun updatePasswordEye(hasFocus: Boolean) {
        if (isPasswordInputType(inputType)) {
            val colorResId = if (hasFocus) R.color.blue else R.color.eye_gray
            grpTextInputLayout.passwordVisibilityToggleDrawable?.setTint(
                ResourcesCompat.getColor(
                    grpTextInputLayout.context.resources, colorResId, null
                )
            )
        }
    }

    /**
     * Waits for the first pre-draw in which the layout has a real height, then removes itself and
     * sets the initial padding. Returning false cancels that one draw so the frame is not drawn
     * with the old padding.
     */
    private fun fixPosition() {
        grpTextInputLayout.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (grpTextInputLayout.height > 0) {
                    grpTextInputLayout.viewTreeObserver.removeOnPreDrawListener(this)
                    updateHintPosition(
                        editTextInput.hasFocus(),
                        !editTextInput.text.isNullOrEmpty(), false
                    )
                    return false
                }
                return true
            }
        })
    }

    /**
     * Attributes are read by position in R.styleable.TextInputLayoutView. The array is recycled in
     * finally, so it is released even if a read throws.
     */
    private fun readParameters(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.TextInputLayoutView, defStyleAttr, defStyleRes
        )
        try {
            isMultiLine = typedArray.getBoolean(6, false)
            linesCount = typedArray.getInt(8, 1)
            inputType = typedArray.getInt(
                4, InputType.TYPE_CLASS_TEXT
            )
            hint = typedArray.getResourceId(3, R.string.blank)
            helperText = typedArray.getResourceId(0, R.string.blank)
            drawableRight = typedArray.getResourceId(2, 0)
            drawableLeft = typedArray.getResourceId(1, 0)
            isPicker = typedArray.getBoolean(7, false)
            isFirstLetterCap = typedArray.getBoolean(5, false)
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * The work is posted to the view's message queue, so it runs after the current layout pass
     * instead of inside it. When animate is true, a delayed transition animates the padding
     * change.
     */
    private fun updateHintPosition(hasFocus: Boolean, hasText: Boolean, animate: Boolean) {
        post {
            val paddingStart = resources.getDimension(R.dimen.edit_text_padding_start).roundToInt()
            val paddingEnd = resources.getDimension(R.dimen.edit_text_padding_end).roundToInt()
            val paddingTop = resources.getDimension(R.dimen.edit_text_padding_top).roundToInt()
            val paddingBottom = resources.getDimension(R.dimen.edit_text_padding_bottom).roundToInt()
            val additionalBottomPadding = resources.getDimension(R.dimen.text_input_additional_bottom_padding).roundToInt()
            val multilineTopPadding = resources.getDimension(R.dimen.text_input_multiline_top_padding).roundToInt()

            if (animate) {
                TransitionManager.beginDelayedTransition(grpTextInputLayout)
            }

            // A focused or filled field uses normal padding, with extra top padding for multi-line
            // fields. An empty, unfocused field gets extra bottom padding instead, which shifts
            // the text area for the resting hint.
            if (hasFocus || hasText) {
                if (isMultiLine) {
                    editTextInput.setPadding(
                        paddingStart, paddingTop + multilineTopPadding, paddingEnd, paddingBottom
                    )
                } else {
                    editTextInput.setPadding(
                        paddingStart, paddingTop, paddingEnd, paddingBottom
                    )
                }
            } else {
                editTextInput.setPadding(
                    paddingStart, paddingTop, paddingEnd, paddingBottom + additionalBottomPadding
                )
            }
        }
    }

    private fun inflateLayoutCustom() {
        // Attaching to this view (the third argument is true) makes the inflated root a child of
        // this FrameLayout.
        binding = ViewTextInputLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        grpTextInputRoot = binding.grpTextInputRoot
        editTextInput = binding.editTextInput
        grpTextInputLayout = binding.grpTextInputLayout
    }

    /**
     * Keeps only the class and variation bits, so flags such as no-suggestions do not matter. For
     * example, TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD is 0x81, and it still matches
     * after any flag bits are masked off.
     */
    internal fun isPasswordInputType(inputType: Int): Boolean {
        val variation = inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)
        return (variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation == (InputType.TYPE_CLASS_NUMBER
                or InputType.TYPE_NUMBER_VARIATION_PASSWORD))
    }

    /**
     * Padding always follows the edit text's actual focus; only the background uses the argument.
     * Focus restores the saved background. When unfocused, the background is cleared only if no
     * error is shown, so an error keeps the current one.
     */
    private fun updateBackground(hasFocus: Boolean) {
        updateHintPosition(editTextInput.hasFocus(), !editTextInput.text.isNullOrEmpty(), false)
        if (hasFocus) {
            editTextInput.background = defaultBackground
        } else if (grpTextInputLayout.error.isNullOrEmpty()) {
            editTextInput.background = null
        }
    }

    /**
     * Calls updateBackground with false, so afterwards the background is cleared unless an error
     * is showing, whatever the current focus.
     */
    fun setText(text: String) {
        editTextInput.setText(text)
        updateBackground(false)
    }
}
