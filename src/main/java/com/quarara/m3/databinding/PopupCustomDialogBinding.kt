/*
 * Inflates the dialog layout once and passes its root, header, content and OK views to the private
 * constructor, so inflate is the only way to get the four views.
 */
package com.quarara.m3.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.quarara.m3.R

/**
 * View binding of popup_custom_dialog.xml, in the form the build's view binding generates.
 */
class PopupCustomDialogBinding private constructor(
    val root: LinearLayout,
    val btnOk: Button,
    val tvContent: TextView,
    val tvHeader: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PopupCustomDialogBinding {
            // With no parent and attachToRoot false, the root stays detached until the dialog
            // attaches it, and the cast fails if the layout's root is not a LinearLayout.
            val root = inflater.inflate(R.layout.popup_custom_dialog, null, false) as LinearLayout
            // Each requireViewById call throws if its id is missing from the layout.
            return PopupCustomDialogBinding(
                root,
                root.requireViewById(R.id.btnOk),
                root.requireViewById(R.id.tvContent),
                root.requireViewById(R.id.tvHeader)
            )
        }
    }
}
