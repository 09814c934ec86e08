// Stand-in for Play In-App Review's ReviewInfo: the grant that launchReviewFlow takes.
package com.google.android.play.core.review

class ReviewInfo internal constructor()
