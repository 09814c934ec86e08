/*
 * Outlines the main screen's search bar while a watched view has focus. The stroke takes the hint
 * text color on focus and turns transparent on blur. The same logic serves NewsTopicBasedActivity
 * through NewsSearchFocusListener.
 */
package app.base

import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import com.melletix.hottidings.MainActivity
import com.melletix.hottidings.R
import com.google.android.material.card.MaterialCardView

class SearchFocusListener(private val mainActivity: MainActivity) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) = with(mainActivity) {
        findViewById<MaterialCardView>(R.id.searchBar).setStrokeColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (hasFocus) R.color.colorTextHint else android.R.color.transparent
                )
            )
        )
    }
}
