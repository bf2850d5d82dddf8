// Stand-in for the fuzzproductions RatingBar: the platform's small (indicator) RatingBar showing the given rating.
package com.fuzzproductions.ratingbar

import android.content.Context
import android.util.AttributeSet

class RatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : android.widget.RatingBar(context, attrs, android.R.attr.ratingBarStyleSmall)
