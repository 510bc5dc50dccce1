// Stand-in for the AwesomeDialog library, which no registry serves: an AppCompat AlertDialog with an
// icon, a title, a body and two buttons, each set by the calls below.
package com.example.awesomedialog

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

class AwesomeDialog private constructor(context: Context) : AlertDialog(context) {
    internal val iconView = ImageView(context)
    internal val titleView = TextView(context)
    internal val bodyView = TextView(context)
    internal val positiveButton = Button(context)
    internal val negativeButton = Button(context)
    internal val content = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        listOf(iconView, titleView, bodyView, positiveButton, negativeButton).forEach(::addView)
    }

    init {
        setView(content)
    }

    companion object {
        fun build(activity: Activity) = AwesomeDialog(activity)
    }
}

fun AwesomeDialog.title(text: String, font: Typeface?, color: Int) = apply {
    titleView.text = text
    titleView.setTypeface(font, Typeface.BOLD)
    titleView.setTextColor(color)
}

fun AwesomeDialog.body(text: String, font: Typeface?, color: Int) = apply {
    bodyView.text = text
    bodyView.typeface = font
    bodyView.setTextColor(color)
}

fun AwesomeDialog.icon(icon: Int) = apply { iconView.setImageResource(icon) }

fun AwesomeDialog.background(background: Int) = apply { content.setBackgroundResource(background) }

fun AwesomeDialog.onPositive(text: String, background: Int, textColor: Int, action: () -> Unit) =
    apply { showButton(positiveButton, text, background, textColor, action) }

fun AwesomeDialog.onNegative(text: String, background: Int, textColor: Int, action: () -> Unit) =
    apply { showButton(negativeButton, text, background, textColor, action) }

/** Shows the button with its text and colours; a tap runs the action and closes the dialog. */
private fun AwesomeDialog.showButton(button: Button, text: String, background: Int, textColor: Int, action: () -> Unit) {
    button.text = text
    button.setBackgroundResource(background)
    button.setTextColor(textColor)
    button.setOnClickListener {
        action()
        dismiss()
    }
}
