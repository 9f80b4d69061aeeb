/*
 * Shows a popup that fills the screen width, with a header, a message and an OK button. Call
 * show() first, which runs onCreate and inflates the binding; setup() can only run after that.
 */
package com.quarara.m3

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import com.quarara.m3.databinding.PopupCustomDialogBinding

class CustomDialog(activity: Activity) : Dialog(activity) {
    init {
        // Back presses and outside touches cannot close the dialog, so the user can only close it
        // with the OK button.
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Assigned in onCreate; reading it before the dialog is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PopupCustomDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = PopupCustomDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnOk.setOnClickListener {
            dismiss()
        }
        // Runs after setContentView so the window spans the full width while its height follows
        // the content.
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    fun setup(
        title: String,
        message: String,
        callBackConfirmedAction: () -> Unit,
    ) {
        // An empty title keeps the header text defined in the layout.
        if (title.isNotEmpty()) {
            binding.tvHeader.text = title
        }
        if (message.isNotEmpty()) {
            // Long messages are cut to 150 characters
            binding.tvContent.text = if (message.length > 150) {
                // A 200-character message shows its first 150 characters plus "...", 153 in all.
                message.substring(0, 150) + "..."
            } else {
                message
            }
        }
        // Replaces the plain dismiss listener from onCreate, so OK runs the callback before
        // closing.
        binding.btnOk.setOnClickListener {
            callBackConfirmedAction()
            dismiss()
        }
    }
}
