/*
 * Outlines the news screen's search bar while a watched view has focus. The stroke takes the hint
 * text color on focus and turns transparent when focus leaves. The logic matches
 * SearchFocusListener but looks the bar up in NewsTopicBasedActivity.
 */
package app.base

import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import com.melletix.hottidings.NewsTopicBasedActivity
import com.melletix.hottidings.R
import com.google.android.material.card.MaterialCardView

class NewsSearchFocusListener(private val newsActivity: NewsTopicBasedActivity) :
    View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) = with(newsActivity) {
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
